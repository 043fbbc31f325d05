/*
 * Lists the saved recordings named in DataBaseClass and drops any record whose mp3 is missing from
 * the second voice folder. Tapping a row plays it: stored values 10 and 20 go through SoundPool at
 * a changed rate, and any other value is used as the AudioTrack sample rate for the raw file
 * bytes. The popup menu deletes or shares a file, and a long press shares it.
 * myFilesName/myFilesValue and FileName/FileValues are kept index-aligned with the adapter rows.
 * at, sp and stream_id hold the current playback, and active (true between onStart and onStop)
 * decides whether the background writer feeds the track.
 */
package com.gallanex.girlvoicechanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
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

public class Application_voice_record_list_activity extends Activity {
	// creating global object of arraylist and adapter
	ListView listvw;
	private ArrayAdapter<String> listAdapter;
	/**
	 * Bytes of the whole file read by PlayFile and handed to the background writer.
	 */
	byte[] music;
	private AudioTrack at;
	/**
	 * Stored value per file, matched by index with FileName. 10 or 20 selects SoundPool playback,
	 * and any other value becomes the sample rate in Hz.
	 */
	int[]FileValues;
	// creating object of neutral class
	NeutralObject obj = NeutralObject.getInstance();
	private int minBufferSize;
	private boolean saved_file;
	private SoundPool sp;
	String[]FileName;
	/**
	 * SoundPool stream of the current playback. 0 means none has started, and several stop calls
	 * are skipped for it.
	 */
	private int stream_id = 0;
	/**
	 * Incremented at the start of each PlayFile call. A positive value is taken to mean at exists
	 * and should be stopped before new playback or a delete.
	 */
	private int program_status = 0;
	private boolean pop = true;
	DataBaseClass db = new DataBaseClass(this);
	ArrayList<String>myFilesName = new ArrayList<String>();
	ArrayList<String>myFilesValue = new ArrayList<String>();
	ProgressDialog progressDialog;
	/**
	 * Row highlighted by the adapter and targeted by the popup menu. -1 means none.
	 */
	int selected_position = -1;
	boolean active = false;

	CustomListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_record_voice_list);
		StartAppSDK.init(this, getResources().getString(R.string.start_up_ads_app_id), true);
		StartAppAd.showAd(this);
		progressDialog = new ProgressDialog(this);
		/*************************Admob Implementation ********************************/
		MobileAds.initialize(this,getResources().getString(R.string.app_id));
		// Load ads into Banner Ads
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		/*************************Admob Interstatial******************************************/
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdClosed() {
			}
		});

		listvw = findViewById(R.id.listView1);
		listvw.setDivider(null);
		listvw.setDividerHeight(0);
		// Names and values come back as two separate lists that match by index.
		myFilesName  =db.GetFileNames();
		myFilesValue = db.GetFileValues();
		// checking files are exist on records or not
		for(int i=0;i<myFilesName.size();i++)
		{
			String extStorageDirectory = Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.Voice_File_Path_2)+"/"+myFilesName.get(i)+".mp3";  
			File file2 = new File(extStorageDirectory);
			// A missing file removes the record from the database and from both lists. i-- makes
			// the element that shifted into slot i get checked next. Example: with [a,b,c] and b
			// missing, at i=1 b is removed, i drops to 0, and the loop moves on to check c at
			// index 1.
			if(file2.exists()){
			} else {
				db.DeleteFile(myFilesName.get(i));
				myFilesName.remove(i);
				myFilesValue.remove(i);
				i--;
			}
		}
		// Values are parsed as ints, so a non-numeric stored value throws NumberFormatException
		// here. With no records, FileName, FileValues and adapter stay null.
		if(myFilesName.size()>0){
			FileValues = new int[myFilesValue.size()];
			FileName = new String[myFilesName.size()];
			for(int i =0;i<myFilesName.size();i++)
			{
				FileName[i]= ""+myFilesName.get(i);
				FileValues[i]=Integer.parseInt(""+myFilesValue.get(i));
			}
			adapter = new CustomListAdapter(Application_voice_record_list_activity.this, 0, myFilesName);
			listvw.setAdapter(adapter);
		}
		else ShowToast("Sorry, There is no record voice found");
		CreateDirectories();

		listvw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View arg1, int pos, long id) {
				// pos indexes FileName directly, so it relies on array order matching the rows.
				// Returning false means the long press is not reported as consumed.
				File f = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.Voice_File_Path_2)+"/"+FileName[pos]+".mp3");
				ShowToast("Sharing File");
				Share_Voice(f);
				return false;
			}
		});
	}


	/***************
	 * Creating directory to save pitch audio
	 * */
	public void CreateDirectories() {
		/************ Creating a directory where they want to save files **************************/
		String extStorageDirectory = 		Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.Voice_File_Path_1)+"/";
		// Both folders are created together with any missing parents. Folders that already exist
		// are left alone.
		String extStorageDirectory2 = 		Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.Voice_File_Path_2)+"/";
		File folder = new File(extStorageDirectory);
		File folder2 = new File(extStorageDirectory2);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		if (!folder2.exists()) {
			folder2.mkdirs();
		}
	}

	/*************
	 * Asking for deleting permission
	 * */
	public void DeletePermission(final int pos)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(Application_voice_record_list_activity.this).create();
		alertDialog.setTitle("Delete the file");
		alertDialog.setMessage("Are you sure to delete it?");    
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE , "Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// This path names the AudioRecorder2 folder directly rather than the
				// Voice_File_Path_2 resource used elsewhere.
				File file = new File(Environment.getExternalStorageDirectory()+"/AudioRecorder2/"+FileName[pos]+".mp3");
				file.delete();
				// The value is set before startActivity, so it is in place when
				// SharedPreferenceClass runs.
				obj.SetDeleting_value(FileValues[pos]);
				// SharedPreferenceClass frees the preference slot that holds the deleting value.
				Intent intnt = new Intent(getBaseContext(), SharedPreferenceClass.class);
				Bundle bndl = new Bundle();
				bndl.putString("Id", "deleting_file");
				intnt.putExtras(bndl);
				startActivity(intnt);
				db.DeleteFile(FileName[pos]);
				myFilesName.remove(pos);
				myFilesValue.remove(pos);
				ShowToast("File deleted successfyly.");

				// The deleted file may be the one playing, so both players are stopped.
				if(program_status>0){
					at.stop();
					if(stream_id!=0)sp.stop(stream_id);
				}
				FileName[pos]="";
				FileValues[pos]=0;
				// Both arrays are rebuilt from the shrunk lists so their indices again match the
				// adapter rows. Example: deleting position 1 of [a,b,c] gives FileName [a,c].
				FileName = new String[myFilesName.size()];
				FileValues = new int[myFilesValue.size()];
				for(int i=0;i<myFilesName.size();i++)
				{
					FileName[i]=""+myFilesName.get(i);
					FileValues[i] = Integer.parseInt(""+myFilesValue.get(i));
				}
				// The adapter holds the same myFilesName list object, so the removal above shows
				// once it is notified.
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE , "No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}


	/*****************
	 * Calling pitch change method
	 * */
	public void ChangePitch(final int pitch_value,String name)
	{
		// This SoundPool plays one stream at a time. load returns a sample id, and 0 means it
		// failed. Loading finishes later, so the sample plays once its load has completed. A stored
		// value of 10 plays at rate 0.5, which is lower in pitch; any other value plays at rate 1.2.
		if(sp!=null)sp.release();
		// Releasing the old pool first also ends any stream it was playing.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// The stream id is kept so stopPlayingFile and the next playback can stop it.
				if(status==0)stream_id = pool.play(sampleId, 1, 1, 0, 0, pitch_value == 10 ? 0.5f : 1.2f);
			}
		});
		int sound_id= sp.load(Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.Voice_File_Path_2)+"/"+name+".mp3", 0);
		if(sound_id==0)ShowToast("Please Try Again.");
	}

	/**********
	 * Reading the file and applying to audiotrack
	 * */
	public void PlayFile(int frequency,String name){
		program_status++;
		// The minimum buffer is computed for 8000 Hz, while the track below is created at
		// frequency. Both use mono 16-bit PCM.
		minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		File file = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.Voice_File_Path_2)+"/"+name+".mp3");
		DataInputStream dis = null;
		try {
			// If opening fails, dis stays null and the read loop throws NullPointerException,
			// which the caller catches and logs.
			InputStream is = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is, 8000);
			dis = new DataInputStream(bis);
		} catch (FileNotFoundException e1) {
			ShowToast("fILE NOT FOUND:"+e1.getMessage());
		}
		int i = 0;
		// If the array cannot be allocated, music keeps its earlier contents or stays null.
		try {music = new byte[(int) file.length()];} 
		catch (OutOfMemoryError e) {}
		try {
			// Reads byte by byte while the stream reports data available. The whole file is copied
			// unchanged and later written to a 16-bit PCM track.
			while (dis.available() > 0) {
				music[i] = dis.readByte();
				i++;
			}
		} catch (IOException e) {
			ShowToast("I/O Exception:"+e.getMessage());
		}
		try {
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(at!=null)at.release();
		// frequency is the stored value used as the sample rate. For example, a stored 16000 plays
		// the bytes at 16000 Hz.
		at = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		// The track starts before any data is written. The bytes arrive from the background task.
		at.play();
		play_in_background(music);
	}

	/******************
	 * Playing audio in background threading*/
	public void play_in_background(final byte[] buffer)
	{
		// In MODE_STREAM, write blocks until the whole buffer is queued, so it runs off the UI
		// thread. active is checked once when the task starts: if the activity is stopped, nothing
		// is written and playback is stopped instead.
		AsyncTask<Void, Void, String> myTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(final Void ... params) {
				if(active == true)
				{
					at.write(buffer, 0, buffer.length);
					Log.e("Window is activte "," lets start playing file");
				}
				else 
				{	 Log.e("Window-Vanished "," Stop all play track");	
				stopPlayingFile();
				}
				return null;
			}
			@Override
			protected void onPostExecute(final String token) {

			}
		};
		myTask.execute();
	}


	/******************
	 * Envoking method to start the file in background
	 * */
	public void StartPlayingFile(final int i)
	{
		// Any current playback is stopped before the new one is set up.
		stopPlayingFile();
		progressDialog.setTitle("Loading & Playing modified voice, wait...");
		progressDialog.setProgressStyle(R.style.MyAlertDialogStyle);
		progressDialog.setCancelable(false);
		// Cancel stops both players and closes the dialog.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopPlayingFile();
				progressDialog.dismiss();
			}
		});
		progressDialog.show();

		// onPostExecute hides the dialog once setup returns, not when the audio ends. AudioTrack
		// writing continues in its own task.
		AsyncTask<Void, Void, String> myTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(final Void ... params) 
			{
				StartPlayingFile_with_Asynchronization_Task(i);
				return null;
			}
			@Override
			protected void onPostExecute(final String token) {
				progressDialog.hide();
			}
		};
		myTask.execute();
	}

	/******************
	 * Plays the selected file, or drops it from the list when it no longer exists
	 * */
	public void StartPlayingFile_with_Asynchronization_Task(final int i)
	{
		try{
			File file2 = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.Voice_File_Path_2)+"/"+FileName[i]+".mp3");
			if(file2.exists()){
				// Stops the AudioTrack and SoundPool stream left from earlier playback.
				if(program_status>0){at.stop();if(stream_id!=0)sp.stop(stream_id);}
				// 10 and 20 are the values played through SoundPool. Anything else is passed to
				// PlayFile as a sample rate.
				if(FileValues[i] == 10 || FileValues[i] == 20)
				{
					if(stream_id!=0)sp.stop(stream_id);
					try{ChangePitch(FileValues[i],FileName[i]);}catch(NullPointerException o){Log.e("NullPintr-pitchVALUE",""+o.getMessage());}
				}else{
					try{PlayFile(FileValues[i],FileName[i]);}catch(OutOfMemoryError e){}
					catch(NullPointerException o){Log.e("NullPintr-PlayFile",""+o.getMessage());}
				}
			} else {
				// When the file is gone, its record and list entries are removed on the UI thread,
				// which the list reads too, and the activity finishes, so the list is rebuilt on the
				// next open.
				runOnUiThread(new Runnable() {
					public void run() {
						db.DeleteFile(FileName[i]);
						myFilesName.remove(i);
						myFilesValue.remove(i);
						FileName[i]="";
						FileValues[i]=0;
						ShowToast("Sorry, this file has been deleted from phone storage");
						finish();
					}
				});
			}
		}
		catch(NullPointerException obj){Log.e("Error null", ""+obj.getMessage());}
		catch(IllegalStateException obj){Log.e("Error null", ""+obj.getMessage());}
	}

	/*********
	 * shareing file to social media
	 * 
	 * */
	public void Share_Voice(File f)
	{
	Intent share = new Intent(Intent.ACTION_SEND);
	// The authority must match a provider declared in the manifest, or getUriForFile throws
	// IllegalArgumentException.
	Uri audioUri = FileProvider.getUriForFile(this,
			"com.smartpioneer.musicplayer.callvoicechanger.provider",
			f);

			share.setType("audio/mp3*");
			share.putExtra(Intent.EXTRA_STREAM, audioUri);
			// Grants the receiving app read access to the content URI.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Intent someIntent = Intent.createChooser(share,"Share images");
			someIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(someIntent);
	}

	@Override
	public void onBackPressed() {
		// Playback is stopped before the activity finishes.
		stopPlayingFile();
		finish();
	}
	public void leave_app(View v){
		finish();
	}
	public void stopPlayingFile()
	{
		// Either player may not exist yet. Exceptions from stopping are logged and swallowed, so
		// this can run before any playback or after a failed one.
		try
		{
			if(at!=null)at.stop();
			if(sp!=null){Log.e("SP IS NOT "," NULL");sp.stop(stream_id);}
			else Log.e("SP IS = "," NULL");
		}
		catch(NullPointerException o){Log.e("NullPointer Exception: ",""+o.getMessage());}
		catch(IllegalStateException i){Log.e("iLegalStateExcptn: ",""+i.getMessage());}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Allows the background writer to feed the track.
		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops both players.
		stopPlayingFile();
	}

	@Override
	public void onStop() {
		super.onStop();
		// A writer task that starts after this stops playback instead of writing.
		active = false;
	}

	public void ShowToast(String m)
	{
		// PlayFile can reach this from a background thread, where creating a Toast throws
		// RuntimeException. It is caught and the message is dropped.
		try{Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG).show();}catch(RuntimeException o){}
	}



	/**
	 * Inner adapter over myFilesName. It reads selected_position and calls the activity's
	 * playback, delete and share methods, so its row positions must match the FileName and
	 * FileValues indices.
	 */
	public class CustomListAdapter extends ArrayAdapter<String>{
		private Context context;
		String mUrl;
		ArrayList<String> voices_lst = new ArrayList<String>();
		NeutralObject obj = NeutralObject.getInstance();
		int selected_pos = 0;

		/**
		 * pos is the ArrayAdapter resource argument and is also stored as selected_pos.
		 */
		public CustomListAdapter(Context context, int pos, ArrayList<String> item_lst) {
			super(context, pos, item_lst);
			this.context=context;
			selected_pos = pos;
			voices_lst = item_lst;
		}
		public class ViewHolderItem{
			TextView itemTV;
			RelativeLayout rel;
			ImageView playIV;
			ImageView settingIV;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolderItem holder;
			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.adapter_show_saved_voice_file, parent, false);
				// configure view holder
				holder = new ViewHolderItem();
				holder.itemTV = rowView.findViewById(R.id.TextView01);
				holder.rel = rowView.findViewById(R.id.rel88);
				holder.playIV = rowView.findViewById(R.id.ImageView01);
				holder.settingIV  = rowView.findViewById(R.id.imageView1);
				rowView.setTag(holder);
			}
			else {
				holder = (ViewHolderItem) convertView.getTag();
			}
			holder.itemTV.setText(""+voices_lst.get(position));
			// The selected row is drawn in the highlight colour, and every other row is reset to
			// the default, because recycled views keep their old colour.
			if(selected_position==position)holder.itemTV.setTextColor(Color.parseColor("#F75E69"));
			else holder.itemTV.setTextColor(Color.parseColor("#363636"));


			// setting on click listener
			final  ViewHolderItem item1 = holder;
			// Tapping the name or the play icon selects the row, starts its playback, and redraws
			// so the highlight moves.
			holder.itemTV.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selected_position = position;
							StartPlayingFile(selected_position);
							notifyDataSetChanged();
						}
					}
			);
			holder.playIV.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selected_position = position;
							StartPlayingFile(selected_position);
							notifyDataSetChanged();
						}
					}
			);
			holder.settingIV.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v1) {
							// The menu acts on selected_position, set here, so delete and share
							// target this row.
							selected_position = position;

							PopupMenu popupMenu = new PopupMenu(v1.getContext(), item1.settingIV);
							popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {
									switch (item.getItemId()) {
										case R.id.like_id:
											// Playback stops before the delete confirmation is
											// shown.
											stopPlayingFile();
											DeletePermission(selected_position);
											return true;
										case R.id.share_id:
											// Shares the mp3 named by FileName at the selected
											// index.
											File f = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.Voice_File_Path_2) + "/" + FileName[selected_position] + ".mp3");
											Share_Voice(f);
											return true;
										default:
											return false;
									}
								}
							});
							popupMenu.inflate(R.menu.voice_record_menue);
							popupMenu.show();

						}
					}
			);



			return rowView;
		}


		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions cycle through three view types by position mod 3, all inflated from the
			// same layout.
			return position%3;
		}
	}


}
