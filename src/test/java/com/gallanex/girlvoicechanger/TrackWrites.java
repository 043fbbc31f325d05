/*
 * Records each AudioTrack write that Robolectric reports, keeping the track and a copy of its
 * bytes at the same index. The methods are synchronized because writes can come from a playback
 * thread while a test polls count. close must run so the listener does not outlive its test.
 */
package com.gallanex.girlvoicechanger;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAudioTrack;

/** Keeps each AudioTrack write, with its track, while it listens. */
class TrackWrites implements ShadowAudioTrack.OnAudioDataWrittenListener {
	final List<AudioTrack> tracks = new ArrayList<AudioTrack>();
	final List<byte[]> writes = new ArrayList<byte[]>();

	TrackWrites() {
		ShadowAudioTrack.addAudioDataListener(this);
	}

	@Override
	public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
		tracks.add(track);
		// Copied because the array passed in may be reused after the callback returns.
		writes.add(data.clone());
	}

	synchronized int count() {
		return writes.size();
	}

	void close() {
		ShadowAudioTrack.removeAudioDataListener(this);
	}
}
