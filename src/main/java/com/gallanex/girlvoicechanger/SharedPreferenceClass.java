/*
 * Runs one storage action chosen by the "Id" extra of its launching intent, then finishes at once.
 * Data moves through the NeutralObject singleton: saving reads the pending name and value from it,
 * deleting reads the value to remove, and listing writes the saved files back into it. Files live
 * in this activity's private preferences as 20 slots keyed "nameN" and "valueN", where a value of
 * 0 marks a free slot.
 */
package com.gallanex.girlvoicechanger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SharedPreferenceClass extends Activity
{
	String FileNames[];
	int FileValues[];
	private String Id=null; 
	String phoneNo =null;
	NeutralObject obj=NeutralObject.getInstance(); 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);


		// The action runs synchronously here, so finish() comes only after preferences are
		// written.
		checkSender();
		finish();		
	}

	public void checkSender()
	{

		Intent Intnt= this.getIntent();
		Bundle bndl=Intnt.getExtras();
		if( bndl != null)
		{
			Id=bndl.getString("Id");
			// An Id matching none of the three names does nothing.
			if( Id.equalsIgnoreCase("storedata" ) )
			{
				StoreUserData();
			}
			else if( Id.equalsIgnoreCase("savedvoicelist" ) )
			{
				GetFiles();
			}
			else if( Id.equalsIgnoreCase("deleting_file" ) )
			{
				DeleteFile();
			}
		}
	}

	public void StoreUserData()  
	{	
		// getPreferences uses a store tied to this activity, so all three actions share the same
		// slots.
		SharedPreferences settings =getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();   

		// the first slot whose value is 0 is free and takes the new file
		for(int s=0;s<20;s++)
		{
			int value = settings.getInt("value"+s,0);
			if(value!=0)
			{
				continue;
			}
			editor.putString("name"+s, obj.getStoreFileName() );
			editor.putInt("value"+s,obj.getStoreFileValue() );       
			editor.commit(); 
			ShowToast("File saved successfuly");
			// Stops at the first free slot; if all 20 are taken, nothing is saved and no toast
			// appears.
			break;
		}
	}


	public boolean DeleteFile()
	{
		SharedPreferences settings =getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();  
		for(int s=0;s<20;s++)
		{
			int value = settings.getInt("value"+s,0);
			// Only the first matching slot is cleared; with values 5, 7, 5 and a deleting value of
			// 5, only slot 0 is freed.
			if( value == obj.GetDeleting_Value() )
			{
				editor.putString("name"+s, "empty" );
				editor.putInt("value"+s,0 );       
				editor.commit(); 
				break;
			}
		}
		return true;
	}




	public void GetFiles()
	{
		List<String> list_name = new ArrayList<String>();
		List< Integer> list_value = new ArrayList< Integer>();
		SharedPreferences prf= getPreferences(MODE_PRIVATE);
		FileNames=new String [20];
		FileValues=new int [20];
		int data=0;
		// Collects occupied slots in slot order and skips freed ones, so filled slots 0 and 3 give
		// a two-entry list.
		for(int s=0;s<20;s++)
		{
			int value = prf.getInt("value"+s,0);
			if(value!=0)
			{
				list_name.add( prf.getString("name"+s, "empty"));
				list_value.add( prf.getInt("value"+s, 0));
				data++;
			}
		}
		
		// With no saved files the singleton gets an empty list.
		if(data!=0)
		{
			FileNames=new String [list_name.size()];
			FileValues=new int [list_name.size()];
			list_name.toArray(FileNames);
			for(int i=0; i<list_value.size();i++)
			{
				// Unboxes each Integer so index i in both arrays describes the same file.
				FileValues[i]=list_value.get(i);
			}
			obj.StoreVoiceList(FileNames, FileValues);
		}
		else obj.StoreVoiceList(new String[0], new int[0]);
	}


	public void ShowToast(String text)
	{
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
}
