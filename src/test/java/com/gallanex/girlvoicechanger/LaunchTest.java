/*
 * Launches screens the way a launcher does, then checks what the preset grid and the saved voices
 * list show. The launch helper first asks the package manager for this app's MAIN/LAUNCHER
 * activities and asserts that the requested class is one of them. It then builds that activity
 * from the same intent, drives it through setup and idles the main looper, so work posted during
 * startup has run before any assertion. The launch and savedVoice helpers are shared with the
 * other screen tests.
 */
package com.gallanex.girlvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts each launcher entry as a launcher does. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Generic so that callers get the concrete activity type back without a cast.
	 */
	static <T extends Activity> T launch(Class<T> cls) {
		// setPackage limits resolution to this app's own activities, so a launcher entry that
		// belongs to another package cannot satisfy the check.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> names = new ArrayList<String>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			names.add(info.activityInfo.name);
		}
		// The message is the list of entries that were found, so a failure shows which classes the
		// manifest does declare as launcher entries.
		assertTrue(names.toString(), names.contains(cls.getName()));
		// Copying main keeps the launcher action and category. setClass pins the component, and
		// setup() runs create, start, resume and makes the activity visible.
		T activity = Robolectric.buildActivity(cls, new Intent(main).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
		// Runs tasks queued on the main looper during startup, such as toasts or list updates,
		// before the caller asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * A saved voice lives as "<name>.mp3" in the AudioRecorder2 folder. Callers pass a throwaway
	 * name like "x" when they only need that folder.
	 */
	static File savedVoice(String name) {
		return new File(Environment.getExternalStorageDirectory(), "AudioRecorder2/" + name + ".mp3");
	}

	@Test
	public void presetScreenShowsTwelvePresetsWithPictures() {
		Activity activity = launch(Modifying_Voice_Activity.class);
		AbsListView grid = activity.findViewById(R.id.listView1);
		assertEquals(12, grid.getAdapter().getCount());
		String[] expected = { "Small Baby Voice Type", "Ten Years Kid Voice Type", "Teen Age Girl Voice Type",
				"School Girl Voice", "Young Girl Voice", "Hot Girl Voice", "Office Girl Voice Type",
				"Aged Woman Voice", "Alien & Prank Voice", "Slowly Talking Woman", "Fast Speaking Woman",
				"Man Talking Voice Type" };
		for (int i = 0; i < 12; i++) {
			android.view.View row = grid.getAdapter().getView(i, null, grid);
			TextView name = row.findViewById(R.id.textView1);
			assertEquals(expected[i], name.getText().toString());
			// At launch only the first preset's name carries the highlight colour and the other
			// eleven use the plain one.
			assertEquals(Color.parseColor(i == 0 ? "#F75E69" : "#363636"), name.getCurrentTextColor());
			ImageView picture = row.findViewById(R.id.ImageView07);
			assertEquals(100, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void savedVoicesScreenListsVoicesWhoseFilesExist() throws Exception {
		// The records are written before launch because the list screen reads them while it
		// starts. "gone" gets a record but no file.
		DataBaseClass db = new DataBaseClass(RuntimeEnvironment.getApplication());
		db.AddFile("first", "14222");
		db.AddFile("gone", "18500");
		db.AddFile("second", "10");
		savedVoice("x").getParentFile().mkdirs();
		savedVoice("first").createNewFile();
		savedVoice("second").createNewFile();

		Activity activity = launch(Application_voice_record_list_activity.class);
		AbsListView list = activity.findViewById(R.id.listView1);
		// Only the voices whose file exists reach the list. The expected database contents show
		// the record without a file removed, while names and values stay paired by index (first
		// with 14222, second with 10).
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("first", list.getAdapter().getItem(0));
		assertEquals("second", list.getAdapter().getItem(1));
		assertEquals("[first, second]", db.GetFileNames().toString());
		assertEquals("[14222, 10]", db.GetFileValues().toString());
	}

	@Test
	public void savedVoicesScreenWithNoneSavedSaysSo() throws Exception {
		launch(Application_voice_record_list_activity.class);
		// With no saved record, the screen reports it in a toast. Launching also leaves both the
		// AudioRecorder and AudioRecorder2 folders in place.
		assertEquals("Sorry, There is no record voice found", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "AudioRecorder").isDirectory());
		assertTrue(savedVoice("x").getParentFile().isDirectory());
	}
}
