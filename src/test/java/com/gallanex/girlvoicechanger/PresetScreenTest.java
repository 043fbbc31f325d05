/*
 * Drives the preset screen by clicks: playing the recording at a preset's rate, saving it under a
 * name, sharing it and leaving, plus the screen's public calls. setUp writes a patterned recording
 * to AudioRecorder/myvoice.mp3 before launch and registers a TrackWrites listener; tearDown
 * removes that listener. Playback finishes later than the click, so tests poll with waitFor. Save
 * and back hand work to SharedPreferenceClass through an intent with an "Id" extra, and
 * runNextStarted starts it by hand. The static helpers are also used by SavedVoicesScreenTest.
 */
package com.gallanex.girlvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playing, saving, sharing and leaving on the preset screen, and its public calls. */
@RunWith(RobolectricTestRunner.class)
public class PresetScreenTest {
	/**
	 * 4000 bytes with a pattern rather than zeros, so a byte comparison catches truncation,
	 * reordering or a different source file.
	 */
	final byte[] recording = new byte[4000];
	TrackWrites played;
	Modifying_Voice_Activity activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < recording.length; i++) {
			// The cast wraps: for example i = 40 gives 280, stored as 24.
			recording[i] = (byte) (i * 7);
		}
		FileUtils.writeByteArrayToFile(new File(Environment.getExternalStorageDirectory(), "AudioRecorder/myvoice.mp3"), recording);
		// The listener is registered before launch so no AudioTrack write is missed.
		played = new TrackWrites();
		activity = LaunchTest.launch(Modifying_Voice_Activity.class);
		grid = activity.findViewById(R.id.listView1);
	}

	@After
	public void tearDown() {
		played.close();
	}

	/**
	 * Polls up to 1500 times with 10 ms sleeps, about 15 seconds. Each pass idles the main looper
	 * so results posted from other threads, such as toasts, can land. The final idle and assert
	 * fail the test if the condition never held.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Only rows that were laid out exist as grid children, so a position must be on screen after
	 * setup.
	 */
	View preset(int position, int viewId) {
		return grid.getChildAt(position).findViewById(viewId);
	}

	/**
	 * Saves the current recording through the first preset's save icon. It replaces the suggested
	 * name in the dialog, confirms with textView1, then idles so the follow-up work runs.
	 */
	void save(String name) {
		preset(0, R.id.imageView9).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(name);
		dialog.findViewById(R.id.textView1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric records a started activity but does not run it. This asserts the target class
	 * and its "Id" extra, then runs that activity so its preference work happens.
	 */
	static void runNextStarted(android.app.Activity from, String id) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(SharedPreferenceClass.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("Id"));
		Robolectric.buildActivity(SharedPreferenceClass.class, next).setup();
	}

	/**
	 * The preferences file that holds the saved slots under keys nameN and valueN.
	 */
	static SharedPreferences slots() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferenceClass", 0);
	}

	@Test
	public void playPresetAtItsRate() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "AudioRecorder/myvoice.mp3");
		// With the file removed, the click should end in a toast that starts with "fILE NOT
		// FOUND:", matched with exactly that casing.
		file.delete();
		((TextView) preset(2, R.id.textView1)).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("fILE NOT FOUND:"));
		FileUtils.writeByteArrayToFile(file, recording);
		((TextView) preset(2, R.id.textView1)).performClick();
		waitFor(() -> played.count() == 1);
		// Preset 2 plays the whole file through one AudioTrack at a 14499 sample rate.
		assertEquals(14499, played.tracks.get(0).getSampleRate());
		assertArrayEquals(recording, played.writes.get(0));
		// The clicked preset's name takes the highlight colour and the first preset loses it.
		assertEquals(Color.parseColor("#F75E69"), ((TextView) preset(2, R.id.textView1)).getCurrentTextColor());
		assertEquals(Color.parseColor("#363636"), ((TextView) preset(0, R.id.textView1)).getCurrentTextColor());

		// Clicking a preset's picture also plays it; preset 4 plays at 14222.
		preset(4, R.id.ImageView07).performClick();
		waitFor(() -> played.count() == 2);
		assertEquals(14222, played.tracks.get(1).getSampleRate());
		assertArrayEquals(recording, played.writes.get(1));
	}

	@Test
	public void saveCopiesRecordingAndFillsFreeSlots() throws Exception {
		preset(0, R.id.imageView9).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog suggests "My voice into " followed by the preset's name.
		assertEquals("My voice into Small Baby Voice Type",
				((EditText) dialog.findViewById(R.id.editText1)).getText().toString());
		((EditText) dialog.findViewById(R.id.editText1)).setText("mine");
		dialog.findViewById(R.id.textView1).performClick();
		assertFalse(dialog.isShowing());
		assertArrayEquals(recording, FileUtils.readFileToByteArray(LaunchTest.savedVoice("mine")));
		DataBaseClass db = new DataBaseClass(activity);
		assertEquals("[mine]", db.GetFileNames().toString());
		// A single record is written, with preset 0's value 18500 kept as text.
		assertEquals("[18500]", db.GetFileValues().toString());
		// The first save fills slot 0 and the next save fills slot 1, the first slot still free.
		runNextStarted(activity, "storedata");
		assertEquals("File saved successfuly", ShadowToast.getTextOfLatestToast());
		assertEquals("mine", slots().getString("name0", null));
		assertEquals(18500, slots().getInt("value0", 0));

		save("second");
		runNextStarted(activity, "storedata");
		assertEquals("second", slots().getString("name1", null));
		assertEquals(18500, slots().getInt("value1", 0));

		// An empty name is rejected with a toast: no activity starts, no record is added and no
		// ".mp3" file appears.
		save("");
		assertEquals("Sorry, File could not save, because you have not enter file name properly.",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(2, db.GetFileNames().size());
		assertFalse(LaunchTest.savedVoice("").exists());
	}

	@Test
	public void shareSendsRecordingThroughFileProvider() throws Exception {
		preset(0, R.id.imageView7).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Without the read-grant flag, the receiving app could not open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// The URI must use the provider authority the app declares, and its path must end with the
		// recording's location.
		assertEquals("com.smartpioneer.musicplayer.callvoicechanger.provider", uri.getAuthority());
		assertTrue(uri.getPath().endsWith("/AudioRecorder/myvoice.mp3"));
		// Reading through the content resolver goes through the provider's openFile, which shows
		// that the URI leads back to the same bytes.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			assertArrayEquals(recording, IOUtils.toByteArray(in));
		}
	}

	@Test
	public void backLoadsSavedVoiceListAndCloses() {
		save("one");
		runNextStarted(activity, "storedata");
		save("two");
		runNextStarted(activity, "storedata");
		// Back must finish the screen and start SharedPreferenceClass with "savedvoicelist". That
		// run fills NeutralObject with the slots' names and values in slot order.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		runNextStarted(activity, "savedvoicelist");
		NeutralObject obj = NeutralObject.getInstance();
		assertArrayEquals(new String[] { "one", "two" }, obj.getVoiceFileNames());
		assertArrayEquals(new int[] { 18500, 18500 }, obj.getVoiceFileValues());
		// Both slots hold 18500. After two "deleting_file" runs and a fresh "savedvoicelist" run,
		// the test expects the loaded name list to be empty.
		obj.SetDeleting_value(18500);
		for (String id : new String[] { "deleting_file", "deleting_file", "savedvoicelist" }) {
			Robolectric.buildActivity(SharedPreferenceClass.class, new Intent().putExtra("Id", id)).setup();
		}
		assertEquals(0, obj.getVoiceFileNames().length);

		Modifying_Voice_Activity other = LaunchTest.launch(Modifying_Voice_Activity.class);
		// The first child of the grid's parent is clicked, and that click must finish this second
		// launch of the screen.
		ViewGroup screen = (ViewGroup) other.findViewById(R.id.listView1).getParent();
		screen.getChildAt(0).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publicCallsChangePitchDialogAndPictures() throws Exception {
		// sp is private, so the SoundPool is read by reflection.
		Field spField = Modifying_Voice_Activity.class.getDeclaredField("sp");
		spField.setAccessible(true);
		String root = Environment.getExternalStorageDirectory().getPath();
		activity.ChangePitch("low");
		// The SoundPool plays a path only once its load is reported complete. "low" then plays the
		// recording at rate 0.5 and sets FileValue to 10.
		shadowOf((SoundPool) spField.get(activity)).notifyPathLoaded(root + "/AudioRecorder/myvoice.mp3", true);
		assertEquals(0.5f, shadowOf((SoundPool) spField.get(activity)).getPathPlaybacks(root + "/AudioRecorder/myvoice.mp3").get(0).rate, 0);
		assertEquals(10, activity.FileValue);
		save("kept");
		// After a save, "high" plays the most recently saved file in AudioRecorder2 at rate 1.2
		// and sets FileValue to 20.
		activity.ChangePitch("high");
		shadowOf((SoundPool) spField.get(activity)).notifyPathLoaded(root + "/AudioRecorder2/kept.mp3", true);
		assertEquals(1.2f, shadowOf((SoundPool) spField.get(activity)).getPathPlaybacks(root + "/AudioRecorder2/kept.mp3").get(0).rate, 0);
		assertEquals(20, activity.FileValue);

		((TextView) preset(1, R.id.textView1)).performClick();
		waitFor(() -> played.count() == 1);
		// While a preset plays, show_dialog shows this message, and its neutral button stops the
		// AudioTrack.
		activity.show_dialog();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your's record voice is playing", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, played.tracks.get(0).getPlayState());

		Modifying_Voice_Activity.CustomListAdapter adapter = activity.adapter;
		// An unknown picture name falls back to the "us" drawable.
		Bitmap fallback = ((BitmapDrawable) adapter.getDrawableId_From_Image_Name(activity, "no_such_picture")).getBitmap();
		Bitmap us = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.us)).getBitmap();
		assertTrue(us.sameAs(fallback));
		Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.BLUE);
		// A 40 by 40 square comes back at 100 by 100 with rounded corners: the pixel at (1, 1) is
		// fully transparent while the centre keeps the source colour.
		Bitmap round = adapter.getRoundedRectBitmap(square, 100);
		assertEquals(100, round.getWidth());
		assertEquals(100, round.getHeight());
		assertEquals(0, Color.alpha(round.getPixel(1, 1)));
		assertEquals(Color.BLUE, round.getPixel(50, 50));
	}
}
