/*
 * Checks the two row adapters and the log helper directly, with no activity running. Each adapter
 * is built over ten names and asked for a row with a null convertView, so every row is freshly
 * inflated into a throwaway parent.
 */
package com.gallanex.girlvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The two row adapters and the log helper. */
@RunWith(RobolectricTestRunner.class)
public class OtherPartsTest {
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Ten names, although only the first nine rows have their backgrounds checked below.
	 */
	final ArrayList<String> names = new ArrayList<String>(Arrays.asList("r0", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9"));

	@Test
	public void modifyingVoiceRowsGetNamesAndBackgrounds() {
		Adapter_modifying_voice adapter = new Adapter_modifying_voice(context, 0, names);
		// The expected background for each position in turn: position 0 uses an edit-text style,
		// positions 1 to 7 use layout styles that skip 6, and position 8 uses a second edit-text
		// style.
		int[] backgrounds = { R.drawable.edit_text_style_1, R.drawable.layout_back_style_2, R.drawable.layout_back_style_3,
				R.drawable.layout_back_style_4, R.drawable.layout_back_style_5, R.drawable.layout_back_style_7,
				R.drawable.layout_back_style_8, R.drawable.layout_back_style_9, R.drawable.edit_text_style_2 };
		for (int i = 0; i < 9; i++) {
			View row = adapter.getView(i, null, new FrameLayout(context));
			assertEquals("r" + i, ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
			// getCreatedFromResId tells which drawable resource the background was inflated from.
			assertEquals(backgrounds[i], shadowOf(row.findViewById(R.id.relMainnnn22).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void voiceFileHistoryRowsGetNames() {
		adapter_voice_file_history adapter = new adapter_voice_file_history(context, 0, names);
		View row = adapter.getView(3, null, new FrameLayout(context));
		// The row's root view must carry the rel88 id.
		assertEquals(R.id.rel88, row.getId());
		assertEquals("r3", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
	}

	@Test
	public void logStringLogsAtInfoUnderTag() {
		ApplicationTag.logString("hello");
		// The first entry under the "AudioRecorder" tag must be the message, logged at INFO level.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("AudioRecorder").get(0);
		assertEquals(Log.INFO, item.type);
		assertEquals("hello", item.msg);
	}
}
