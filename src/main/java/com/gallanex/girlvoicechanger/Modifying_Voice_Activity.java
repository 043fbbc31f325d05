/*
 * Shows twelve voice presets in a grid, plays the last recording back at the sample rate of the
 * tapped preset, and saves a renamed copy along with that rate. Each row's label, image and rate
 * sit at the same index in voice_type_lst, image_lst and frequency_lst. Tapping a row's image or
 * label calls PlayFile, which on a worker task reads the recording into music the first time only,
 * builds a new AudioTrack at the preset rate and streams those bytes through play_in_background.
 * Tapping a row's save icon stores its rate in FileValue and opens the rename dialog, whose save
 * button runs SaveFile and then CallStoreDataClass. Playing the same samples at a higher rate
 * raises both pitch and speed.
 */
package com.gallanex.girlvoicechanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class Modifying_Voice_Activity extends Activity {
	private SoundPool sp;
	/**
	 * Id returned by SoundPool.play in ChangePitch; it stays 0 until a load completes and plays,
	 * and go_back and onBackPressed skip part of their stopping while it is 0.
	 */
	private int stream_id = 0;
	private AudioTrack at;
	/**
	 * Computed once, on the first read, for 8000 Hz mono 16-bit, and then reused for every
	 * AudioTrack whatever its rate.
	 */
	private int minBufferSize;
	GridView lv;
	CustomListAdapter adapter;
	NeutralObject obj = NeutralObject.getInstance();
	/**
	 * Whole recording file as raw bytes, read once and kept for every later play.
	 */
	byte[] music;
	private boolean pop = true;
	protected String FileName;
	/**
	 * Set by SaveFile; once true, ChangePitch loads the saved copy named FileName instead of the
	 * default recording.
	 */
	private boolean saved_file;
	ProgressDialog progressDialog;
	ArrayList<String> voices_lst = new ArrayList<String>();
	DataBaseClass db = new DataBaseClass(this);

	/**
	 * 0 means the recording has not been read yet; the first read raises it to 1, and a missing
	 * file resets it to 0 so the next tap tries again.
	 */
	int program_status = 0;
	boolean clicked_list_item = false;
	/**
	 * Rate saved with a file name: the last rate played, the rate of the row whose save icon was
	 * tapped, or the value 10 or 20 set by ChangePitch.
	 */
	int FileValue = 11025;

	int baby_freq = 18500;
	int ten_year_freq = 15800;
	int sixteen_year_freq = 14499;
	int twenty_five_year_freq = 13999;
	int thirty_five_year_freq = 13155;
	int original_freq = 12522;
	int prank_freq = 7500;
	ArrayList<String> voice_type_lst = new ArrayList<String>();
	ArrayList<Integer> frequency_lst = new ArrayList<Integer>();
	ArrayList<String> image_lst = new ArrayList<String>();
	InterstitialAd interstitial;
	/**
	 * Keeps the full-screen ads to at most one showing per activity instance, on the first save
	 * made while an interstitial is loaded.
	 */
	boolean full_screen_Ads_has_shown_to_user = false;
	boolean activity_loaded_for_first_time = true;
	private AlertDialog alertDialog;
	ImageView babyIV;
	ImageView TenIV;
	ImageView TwentyFiveIV;
	ImageView ThirtyFiveIV;
	ImageView LowPitchIV;
	ImageView SixteenIV;
	ImageView PrankIV;
	ImageView HighPitchIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifying_voice_screen);
		StartAppSDK.init(this,
				getResources().getString(R.string.start_up_ads_app_id), true);
		StartAppAd.showAd(this);

		progressDialog = new ProgressDialog(Modifying_Voice_Activity.this);

		lv = findViewById(R.id.listView1);

		// Labels are matched by index to frequency_lst and image_lst, so "Hot Girl Voice" at index
		// 5 plays at 13999 Hz.
		voice_type_lst.add("Small Baby Voice Type");
		voice_type_lst.add("Ten Years Kid Voice Type");
		voice_type_lst.add("Teen Age Girl Voice Type");
		voice_type_lst.add("School Girl Voice");
		voice_type_lst.add("Young Girl Voice");
		voice_type_lst.add("Hot Girl Voice");
		voice_type_lst.add("Office Girl Voice Type");
		voice_type_lst.add("Aged Woman Voice");
		voice_type_lst.add("Alien & Prank Voice");
		voice_type_lst.add("Slowly Talking Woman");
		voice_type_lst.add("Fast Speaking Woman");
		voice_type_lst.add("Man Talking Voice Type");

		// Sample rates in Hz handed to AudioTrack, one per label; for example, index 9, "Slowly
		// Talking Woman", uses 21000 and index 11, "Man Talking Voice Type", uses 7500.
		frequency_lst.add(18500);
		frequency_lst.add(15800);
		frequency_lst.add(14499);
		frequency_lst.add(17999);
		frequency_lst.add(14222);
		frequency_lst.add(13999);
		frequency_lst.add(9999);
		frequency_lst.add(9000);
		frequency_lst.add(7500);
		frequency_lst.add(21000);
		frequency_lst.add(8888);
		frequency_lst.add(7500);

		// drawable resource ids, resolved through getIdentifier() in the adapter
		image_lst.add("2130837592");
		image_lst.add("2130837668");
		image_lst.add("2130837726");
		image_lst.add("2130837700");
		image_lst.add("2130837613");
		image_lst.add("2130837593");
		image_lst.add("2130837689");
		image_lst.add("2130837673");
		image_lst.add("2130837589");
		image_lst.add("2130837639");
		image_lst.add("2130837670");
		image_lst.add("2130837672");


		// The 0 becomes the adapter's selected_file_pos, so the first row starts highlighted.
		adapter = new CustomListAdapter(this, 0, voice_type_lst, frequency_lst);
		lv.setAdapter(adapter);

		// Left empty because each row handles taps through listeners on its own image and label.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});

		// Banner ad at the bottom of the screen.
		MobileAds.initialize(this, getResources().getString(R.string.app_id));
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Full Screen Ads--------------Start
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admob_interstitial_id));
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// Reloading after each close keeps an interstitial ready for the next save; the load
		// callback only clears the first-load flag.
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);

			}

			public void onAdLoaded() {
				if (activity_loaded_for_first_time) {
					if (interstitial != null) {
						if (interstitial.isLoaded()) {
							activity_loaded_for_first_time = false;
						}
					}
				}
			}

		});
		// Full Screen Ads--------------End
	}


	public void leave_app(View v) {
		finish();
	}

	/**
	 * Plays the recording through SoundPool at rate 0.5 for "low" and 1.2 for any other type,
	 * after stopping the AudioTrack and replacing the previous pool. Loading is asynchronous, so
	 * load() returns only an id, and a 0 id means loading could not start, which leads to the
	 * toast.
	 */
	public void ChangePitch(final String type) {
		if (at != null) {
			at.stop();
		}
		if (sp != null)
			sp.release();
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading finishes later, so the sound plays once its load has completed.
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// Status 0 is success; any other status plays nothing.
				if (status == 0)
					stream_id = pool.play(sampleId, 1, 1, 0, 0, type.equalsIgnoreCase("low") ? 0.5f : 1.2f);
			}
		});
		final int sound_id;
		if (saved_file) {

			sound_id = sp
					.load(Environment.getExternalStorageDirectory().getPath()
							+ "/AudioRecorder2/" + FileName + ".mp3", 0);
		} else {

			sound_id = sp
					.load(Environment.getExternalStorageDirectory().getPath()
							+ "/AudioRecorder/myvoice.mp3", 0);
		}
		// FileValue becomes 10 for "low" and 20 otherwise, and only when the load started.
		if (type.equalsIgnoreCase("low")) {

			if (sound_id != 0) {
				FileValue = 10;

			} else {
				ShowToast("Please Try Again.");
			}

		} else {
			if (sound_id != 0) {
				FileValue = 20;
			} else {
				ShowToast("Please Try Again.");
			}

		}

	}

	/**
	 * Stops any SoundPool stream and AudioTrack, then shows a dialog that the back key cannot
	 * close. Its Cancel button only dismisses the dialog, and the work started on the task carries
	 * on.
	 */
	public void PlayFile(final int freq_value) {
		// Pausing Sound Pool Track
		try {
			if (sp != null)
				sp.pause(stream_id);
			Log.e("SP Status: ", " SP is not Null");
		} catch (NullPointerException ex) {
			Log.e("SP Exploded Exceptin: ", "" + ex.getMessage());
		}

		// Stopping At Track
		try {
			if (at != null)
				at.stop();
			Log.e("Audio Track Status: ", "at is not NULL");
		} catch (NullPointerException ex) {
			Log.e("At.Play Exceptin: ", "" + ex.getMessage());
		}

		// work is done in a separate thread to avoid blocking the UI
		progressDialog.setTitle("Modifying & playing voice, please wait....");
		progressDialog.setProgressStyle(R.style.MyAlertDialogStyle);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				"Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progressDialog.dismiss();
			}
		});
		progressDialog.show();
		// start a new thread to process job
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				Playing_File_with_Asynchronization_Task(freq_value);
				return null;
			}

			@Override
			protected void onPostExecute(String token) {

				// Runs once the set-up returns; the byte write itself runs in the second task
				// queued by play_in_background.
				progressDialog.hide();
			}
		};
		task.execute();
	}

	/**
	 * Runs on a worker thread. The first call reads the recording under Voice_File_Path_1 into
	 * music byte by byte, and later calls reuse those bytes. Every call then replaces the
	 * AudioTrack with one at freq_value and streams the bytes as 16-bit mono PCM. At 2 bytes per
	 * sample, 279,980 bytes is 139,990 samples, which lasts 10 s at the 13999 Hz preset and about
	 * 7.6 s at 18500 Hz.
	 */
	public void Playing_File_with_Asynchronization_Task(int freq_value) {

		if (sp != null)
			sp.pause(stream_id);
		if (at != null)
			at.stop();

		FileValue = freq_value;
		if (program_status == 0) {
			program_status++;

			minBufferSize = AudioTrack.getMinBufferSize(8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getString(R.string.Voice_File_Path_1)
					+ "/myvoice.mp3");

			InputStream is;
			BufferedInputStream bis;
			int i = 0;

			DataInputStream dis = null;
			try {
				is = new FileInputStream(file);
				bis = new BufferedInputStream(is, 8000);
				dis = new DataInputStream(bis);
			} catch (FileNotFoundException e1) {
				ShowToast("fILE NOT FOUND:" + e1.getMessage());
				// nothing was read, so the next tap reads the file again
				program_status = 0;
				return;
			}
			try {
				// The buffer is sized from the file's length on disk, cast to int.
				music = new byte[(int) file.length()];
			} catch (OutOfMemoryError e) {
			}
			try {
				// Reads until available() reports nothing left, with i as the next index to fill.
				while (dis.available() > 0) {
					music[i] = dis.readByte();
					i++;
				}

			} catch (IOException e) {
				ShowToast("I/O Exception:" + e.getMessage());
			}
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// The previous track is released before it is replaced, so its native audio resources
			// are freed.
			if (at != null)
				at.release();
			at = new AudioTrack(AudioManager.STREAM_MUSIC, freq_value,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
					AudioTrack.MODE_STREAM);
		} catch (IllegalStateException e) {
		}

		try {
			at.play();
		} catch (IllegalStateException e) {
		}
		play_in_background(music);
	}

	public void ShowToast(final String str) {
		// Playback set-up calls this from a worker thread, and a toast needs the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * AudioTrack.write in stream mode blocks until every byte is queued, so it runs on its own
	 * task; it writes to whichever track at refers to when the task runs.
	 */
	public void play_in_background(final byte buffer[]) {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				at.write(buffer, 0, buffer.length);
				return null;
			}

			@Override
			protected void onPostExecute(String token) {
			}
		};
		task.execute();
	}

	/**
	 * Builds the save dialog and pre-fills the name with "My voice into " plus the row label, for
	 * example "My voice into Hot Girl Voice", with the cursor at the end. Save uses the edited
	 * text as FileName, runs SaveFile only for a non-empty name, and closes the dialog either way.
	 */
	private void RenameFileToSave(String file_name) {
		final Dialog dialog = new Dialog(Modifying_Voice_Activity.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_saving_voice_record);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView messageTV = dialog.findViewById(R.id.textView5);
		TextView saveTV = dialog.findViewById(R.id.textView1);
		TextView cancelTV = dialog.findViewById(R.id.TextView01);
		final EditText input = dialog.findViewById(R.id.editText1);

		// Changing Font Style
		Typeface arial_round_style = Typeface.createFromAsset(getAssets(),
				"arial_round_style.otf");

		Typeface style1 = Typeface.createFromAsset(getAssets(),
				"arial_round_style2.otf");
		messageTV.setTypeface(arial_round_style);

		saveTV.setTypeface(style1);
		cancelTV.setTypeface(style1);

		input.setText("My voice into " + file_name);
		input.setTypeface(style1);
		// cursor will go right side after text
		if (input.getText().length() > 0) {
			input.setSelection(input.getText().length());
		}

		// Setting Click Listeners
		saveTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Showing StartApp and Admob Interstitial once
				if (!full_screen_Ads_has_shown_to_user) {
					if (interstitial != null) {
						if (interstitial.isLoaded()) {
							StartAppSDK
									.init(arg0.getContext(),
											getResources().getString(
													R.string.start_up_ads_app_id),
											true);
							StartAppAd.showAd(arg0.getContext());
							interstitial.show();
							full_screen_Ads_has_shown_to_user = true;
						}
					}
				}
				try {

					// The text is used as typed, both as the file name and as the database entry.
					FileName = input.getText().toString();
					if (FileName.length() > 0) {
						SaveFile();
					} else {
						ShowToast("Sorry, File could not save, because you have not enter file name properly.");
					}
					dialog.dismiss();
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(),
							"Error :" + e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				dialog.dismiss();

			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Setting saved_file makes ChangePitch read from the saved recordings folder. The copy is
	 * followed by a database record; a failed copy records nothing and says so.
	 */
	public void SaveFile() {
		// Set before the copy, so it stays true even if the copy fails.
		saved_file = true;

		// Copies the recording under Voice_File_Path_1 to Voice_File_Path_2 as FileName plus
		// ".mp3"; for example, the name "Hot" gives ".../<Voice_File_Path_2>/Hot.mp3".
		String sourcePath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getString(R.string.Voice_File_Path_1)
				+ "/myvoice.mp3";
		File source = new File(sourcePath);

		String destinationPath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ getString(R.string.Voice_File_Path_2)
				+ "/" + FileName + ".mp3";

		File destination = new File(destinationPath);
		
		try {
			FileUtils.copyFile(source, destination);
		} catch (IOException e) {
			e.printStackTrace();
			ShowToast("Sorry, File could not save.");
			return;
		}

		CallStoreDataClass();

	}

	/**
	 * Stores the name with FileValue, as text in the database and as an int in the NeutralObject
	 * singleton, then opens SharedPreferenceClass with Id "storedata". A save from the "Hot Girl
	 * Voice" row records 13999.
	 */
	public void CallStoreDataClass() {
		db.AddFile(FileName, "" + FileValue);
		obj.StoreData(FileName, FileValue);

		Intent intnt = new Intent(getBaseContext(), SharedPreferenceClass.class);
		Bundle bndl = new Bundle();
		bndl.putString("Id", "storedata");
		intnt.putExtras(bndl);
		startActivity(intnt);
	}

	/**
	 * Shows a message while a recording plays; its Stop button halts the AudioTrack and closes the
	 * dialog.
	 */
	public void show_dialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage("Your's record voice is playing");
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Stop",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						at.stop();
						dialog.dismiss();
					}

				});
		alertDialog.show();
	}

	/**
	 * Stops the AudioTrack and SoundPool stream, ignoring any exception, then opens
	 * SharedPreferenceClass with Id "savedvoicelist" and closes this screen.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (program_status > 0) {
				at.stop();
				if (stream_id != 0)
					sp.stop(stream_id);

			}
			if (at != null) {
				at.stop();
			}
			if (sp != null) {
				sp.stop(stream_id);
			}

		} catch (NullPointerException e) {
		} catch (Exception ex) {

		}

		Intent intnt = new Intent(getBaseContext(), SharedPreferenceClass.class);
		Bundle bndl = new Bundle();
		bndl.putString("Id", "savedvoicelist");
		intnt.putExtras(bndl);
		startActivity(intnt);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the track's native resources when the screen is destroyed.
		if (at != null)
			at.release();
	}
	
	// Stops playback and closes this screen
	public void go_back(View v) {
		// The SoundPool stream is stopped only when an AudioTrack exists and a stream id was set.
		progressDialog.dismiss();
		try {
			if (at != null) {
				at.stop();
				if (stream_id != 0)
					sp.stop(stream_id);

			}
		} catch (NullPointerException e) {
		} catch (Exception ex) {

		}

		finish();
	}

	// Share Voice
	public void Share_Voice() {
		// Turns the fixed recording path into a content URI through FileProvider and grants the
		// receiving app read access, so it can open the file without storage permission. The
		// chooser is started in a new task.
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/AudioRecorder/myvoice.mp3");
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		Uri audioUri = FileProvider.getUriForFile(Modifying_Voice_Activity.this,
				"com.smartpioneer.musicplayer.callvoicechanger.provider", f);
		sharingIntent.setType("audio/mp3*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooserIntent = Intent.createChooser(sharingIntent,
				"Share audio");
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooserIntent);
	}

	// custom list adapter
	public class CustomListAdapter extends ArrayAdapter<String> {
		private Context context;

		/**
		 * These hold the activity's own lists, assigned by reference in the constructor.
		 */
		ArrayList<String> type_lst = new ArrayList<String>();
		ArrayList<Integer> frequency_lst = new ArrayList<Integer>();
		String mUrl;
		/**
		 * Index of the highlighted row; the image and label taps change it and then redraw the
		 * grid.
		 */
		int selected_file_pos = 0;
		NeutralObject obj = NeutralObject.getInstance();

		public CustomListAdapter(Context context, final int pos,
				ArrayList<String> _type_lst, ArrayList<Integer> _frequency_lst) {
			super(context, pos, _type_lst);
			this.context = context;
			this.selected_file_pos = pos;
			this.type_lst = _type_lst;
			this.frequency_lst = _frequency_lst;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolderItem holder = null;

			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				rowView = inflater.inflate(R.layout.adapter_show_voice_type_in_gridview, parent, false);
				holder = new ViewHolderItem();
				holder.profileIV = rowView.findViewById(R.id.ImageView07);
				holder.downloadIV = rowView.findViewById(R.id.imageView9);
				holder.shareIV = rowView.findViewById(R.id.imageView7);
				holder.nameTV = rowView.findViewById(R.id.textView1);

				rowView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();
			}

			Typeface style1 = Typeface.createFromAsset(context.getAssets(), "arial_round_style2.otf");
			holder.nameTV.setTypeface(style1);

			holder.nameTV.setText(""+type_lst.get(position));
			
			String imageName = image_lst.get(position);
	        Resources resources = context.getResources();
	        final int resourceId = resources.getIdentifier(imageName, "drawable", 
	        context.getPackageName());
	        
	        Drawable d = getResources().getDrawable(resourceId);
			Bitmap b = ((BitmapDrawable) d).getBitmap();

			try {
				Bitmap rounded_bitmap = getRoundedRectBitmap(b, 100);
				holder.profileIV.setImageBitmap(rounded_bitmap);
			} catch (Exception e) {

			}

			// The selected row's label is drawn in "#F75E69" and every other label in "#363636".
			if (selected_file_pos == position) {
				holder.nameTV.setTextColor(Color.parseColor("#F75E69"));
			} else {
				holder.nameTV.setTextColor(Color.parseColor("#363636"));
			}

			holder.shareIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowToast("Sharing Voice File...");
					Share_Voice();
				}
			});

			// Stores this row's rate before the dialog opens, so the save records that rate.
			holder.downloadIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					FileValue = frequency_lst.get(position);
					RenameFileToSave(""+type_lst.get(position));
				}
			});

			// Tapping the image or the label selects this row, plays it at its rate and redraws
			// the grid to move the highlight.
			holder.profileIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selected_file_pos = position;
					PlayFile(frequency_lst.get(selected_file_pos));
					CustomListAdapter.this.notifyDataSetChanged();
				}
			});

			holder.nameTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selected_file_pos = position;
					PlayFile(frequency_lst.get(selected_file_pos));
					CustomListAdapter.this.notifyDataSetChanged();
				}
			});

			return rowView;
		}

		@Override
		public int getViewTypeCount() {
			// Three view types with position % 3 make the grid recycle a view only between rows
			// with the same remainder; for example, row 4 can reuse the view of row 1 or row 7,
			// though every row inflates the same layout.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {

			return position % 3;
		}

		/**
		 * Finds the MediaStore image whose data path equals path and returns its micro thumbnail,
		 * or null when no row matches. The cursor is closed on both paths.
		 */
		public Bitmap getThumbnail(ContentResolver cr, String path)
				throws Exception {

			Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID },
					MediaStore.Images.Media.DATA + " = ?", new String[] { path },
					null);
			if (ca != null && ca.moveToFirst()) {
				int id = ca.getInt(ca
						.getColumnIndex(MediaStore.Images.Media._ID));
				ca.close();
				return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
			}

			if (ca != null)
				ca.close();
			return null;

		}

		/**
		 * Falls back to the drawable named "us" when the name does not resolve to a drawable.
		 */
		public Drawable getDrawableId_From_Image_Name(Context ctx,
				String img_name) {
			Drawable imGroup;
			try {
				imGroup = ctx.getResources().getDrawable(
						ctx.getResources().getIdentifier(img_name, "drawable",
								ctx.getPackageName()));
			} catch (Resources.NotFoundException nfEx) {
				img_name = "us";
				imGroup = ctx.getResources().getDrawable(
						ctx.getResources().getIdentifier(img_name, "drawable",
								ctx.getPackageName()));
			}

			return imGroup;
		}
		
		/**
		 * Scales the bitmap to pixels by pixels unless it already is that size, and paints a
		 * circle on a transparent ARGB canvas. SRC_IN then keeps the image only where the circle
		 * was drawn. With pixels 100, integer halving gives a centre of (50.7, 50.7) and a radius
		 * of 50.1.
		 */
		public Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
			Bitmap result;
			if (bitmap.getWidth() == pixels && bitmap.getHeight() == pixels) {
				result = bitmap;
			} else {
				result = Bitmap.createScaledBitmap(bitmap, pixels, pixels,
						false);
			}

			
			Bitmap output = Bitmap.createBitmap(result.getWidth(),
					result.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, result.getWidth(),
					result.getHeight());

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.parseColor("#BAB399"));
			canvas.drawCircle(result.getWidth() / 2 + 0.7f,
					result.getHeight() / 2 + 0.7f,
					result.getWidth() / 2 + 0.1f, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(result, rect, rect, paint);
		
			
			return output;
		}

		/**
		 * Holds a row's subviews in its tag, so recycled rows skip findViewById.
		 */
		class ViewHolderItem {
			ImageView profileIV;
			ImageView downloadIV;
			ImageView shareIV;
			TextView nameTV;
		}
	}

}
