/*
 * Holds values that other classes hand to SharedPreferenceClass through one shared instance: a
 * pending file name and value to save, the value of a file to delete, and the saved voice list
 * that the loading pass fills in. Those reads happen inside that activity, so values must be set
 * here before it runs.
 */
package com.gallanex.girlvoicechanger;

import android.app.PendingIntent;

public class NeutralObject
{
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final NeutralObject instance=new NeutralObject();
	private NeutralObject()
	{};
	public static NeutralObject getInstance()
	{
		return instance;
	}
	String[] FileNames;
	int[] FileValues;
	PendingIntent obj;
	String store_file_name;
	int store_file_value;
	public void StoreData(String file_name ,int file_value)
	{
		store_file_name=file_name;
		store_file_value=file_value;
	}
	public String getStoreFileName()
	{
		return store_file_name;
	}
	public int getStoreFileValue()
	{
		return store_file_value;
	}
	public void StoreVoiceList(String[] names,int[] values)
	{
		FileNames=names;
		FileValues=values;
	}
	public String[] getVoiceFileNames()
	{
		return FileNames;
	}
	public int[] getVoiceFileValues()
	{
		return FileValues;
	}
	/**
	 * Starts at 0, the same value that marks a free preference slot.
	 */
	private int  deleting_value=0;
	public void SetDeleting_value(int value)
	{
		deleting_value=value;
	}
	public int GetDeleting_Value()
	{
		return deleting_value;
	}
}
