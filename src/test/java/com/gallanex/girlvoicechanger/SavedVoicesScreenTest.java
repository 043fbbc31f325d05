/*
 * Tests the saved voices list. setUp gives each of three voices a database record, a file with its
 * own contents and a preference slot, then launches the screen. Rows are reached only after idling
 * the looper, so pending list changes have been applied. Row clicks, the picture, the popup menu
 * and a long press are driven, and the results are checked on AudioTrack writes, SoundPool
 * playbacks, the database, files, slots and share intents.
 */
package com.gallanex.girlvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Playing, deleting and sharing on the saved voices screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedVoicesScreenTest {
	final String[] names = { "alpha", "beta", "gamma" };
	/**
	 * Values are stored as text and parsed for the slots. In these tests 14222 and 15800 play
	 * through an AudioTrack at that sample rate, while 10 plays through the SoundPool at rate 0.5.
	 */
	final String[] values = { "14222", "10", "15800" };
	TrackWrites played;
	Application_voice_record_list_activity activity;
	ListView list;
	DataBaseClass db;

	@Before
	public void setUp() throws Exception {
		db = new DataBaseClass(RuntimeEnvironment.getApplication());
		for (int i = 0; i < names.length; i++) {
			db.AddFile(names[i], values[i]);
			FileUtils.writeByteArrayToFile(LaunchTest.savedVoice(names[i]), bytes(i));
			// each saved voice also holds a preference slot, as the preset screen's save leaves it
			NeutralObject.getInstance().StoreData(names[i], Integer.parseInt(values[i]));
			// Each "storedata" run stores the pair just given to NeutralObject, so voice i ends up
			// in slot i.
			Intent store = new Intent().putExtra("Id", "storedata");
			Robolectric.buildActivity(SharedPreferenceClass.class, store).setup();
		}
		// Registered before launch so no write is missed.
		played = new TrackWrites();
		activity = LaunchTest.launch(Application_voice_record_list_activity.class);
		list = activity.findViewById(R.id.listView1);
	}

	@After
	public void tearDown() {
		played.close();
	}

	/**
	 * Each seed gives a different length (3000, 3100, 3200) and multiplier (3, 4, 5), so a byte
	 * check tells which file was played.
	 */
	static byte[] bytes(int seed) {
		byte[] b = new byte[3000 + seed * 100];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (i * (seed + 3));
		}
		return b;
	}

	View row(int position, int viewId) {
		// Idles first so a list change made by an earlier step, such as a delete, has reached the
		// children.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position).findViewById(viewId);
	}

	PopupMenu openMenu(int position) {
		row(position, R.id.imageView1).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	void choose(PopupMenu menu, int itemId) {
		// Calls the menu's item listener directly with the chosen item, just as a user's tap on
		// that entry would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
	}

	Uri sharedUri() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.smartpioneer.musicplayer.callvoicechanger.provider", uri.getAuthority());
		return uri;
	}

	@Test
	public void playSavedVoiceAtItsStoredValue() throws Exception {
		row(0, R.id.TextView01).performClick();
		PresetScreenTest.waitFor(() -> played.count() == 1);
		assertEquals(14222, played.tracks.get(0).getSampleRate());
		assertArrayEquals(bytes(0), played.writes.get(0));
		assertEquals(Color.parseColor("#F75E69"), ((TextView) row(0, R.id.TextView01)).getCurrentTextColor());

		row(1, R.id.ImageView01).performClick();
		// The picture click shows a progress dialog while the sound loads, so the wait is for it
		// to close.
		PresetScreenTest.waitFor(() -> !activity.progressDialog.isShowing());
		Field spField = Application_voice_record_list_activity.class.getDeclaredField("sp");
		spField.setAccessible(true);
		String beta = LaunchTest.savedVoice("beta").getPath();
		SoundPool pool = (SoundPool) spField.get(activity);
		// a sound played before its load completes is silent, so it plays on the load's completion
		assertTrue(shadowOf(pool).getPathPlaybacks(beta).isEmpty());
		// Completing the load triggers the pending play for beta, whose value 10 plays at rate
		// 0.5.
		shadowOf(pool).notifyPathLoaded(beta, true);
		assertEquals(0.5f, shadowOf(pool).getPathPlaybacks(beta).get(0).rate, 0);

		// With gamma's file gone, clicking it must finish the screen and drop its record, while
		// the other two records remain.
		LaunchTest.savedVoice("gamma").delete();
		row(2, R.id.TextView01).performClick();
		PresetScreenTest.waitFor(activity::isFinishing);
		assertEquals("[alpha, beta]", db.GetFileNames().toString());
	}

	@Test
	public void deleteRemovesFileRecordRowAndSlot() throws Exception {
		PopupMenu menu = openMenu(0);
		assertEquals("Delete", menu.getMenu().findItem(R.id.like_id).getTitle().toString());
		assertEquals("Share", menu.getMenu().findItem(R.id.share_id).getTitle().toString());
		// The like_id entry is the one titled Delete.
		choose(menu, R.id.like_id);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete it?", shadowOf(ask).getMessage().toString());
		// Confirming removes the file, the record and the row, then starts "deleting_file". That
		// run zeroes slot 0's value and leaves slot 1 at 10.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LaunchTest.savedVoice("alpha").exists());
		assertEquals("[beta, gamma]", db.GetFileNames().toString());
		assertEquals(2, list.getAdapter().getCount());
		PresetScreenTest.runNextStarted(activity, "deleting_file");
		assertEquals(0, PresetScreenTest.slots().getInt("value0", -1));
		assertEquals(10, PresetScreenTest.slots().getInt("value1", -1));

		choose(openMenu(1), R.id.like_id);
		// The negative button cancels the delete: gamma's file and row stay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LaunchTest.savedVoice("gamma").exists());
		assertEquals(2, list.getAdapter().getCount());

		// After the delete, gamma sits at position 1 and still plays its own bytes at 15800, so
		// rows and values stay aligned.
		row(1, R.id.TextView01).performClick();
		PresetScreenTest.waitFor(() -> played.count() == 1);
		assertEquals(15800, played.tracks.get(0).getSampleRate());
		assertArrayEquals(bytes(2), played.writes.get(0));
	}

	@Test
	public void shareFromMenuAndLongPress() {
		choose(openMenu(1), R.id.share_id);
		assertTrue(sharedUri().getPath().endsWith("/AudioRecorder2/beta.mp3"));

		// A long press on position 2 shares gamma, just as the menu's Share entry does.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		assertTrue(sharedUri().getPath().endsWith("/AudioRecorder2/gamma.mp3"));
	}
}
