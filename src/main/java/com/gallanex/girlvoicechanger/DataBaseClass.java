package com.gallanex.girlvoicechanger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the saved voice files, each name with the value it was played at, stored as text. Names
 * and values come back in the same order, so index i of one belongs to index i of the other.
 */
public class DataBaseClass extends SQLiteOpenHelper {
	private static final String TABLE = "saved_files";

	// Activities create this in a field initializer, so the context is only kept for later use.
	public DataBaseClass(Context context) {
		super(context, "voice_files.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void AddFile(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public ArrayList<String> GetFileNames() {
		return GetColumn("name");
	}

	public ArrayList<String> GetFileValues() {
		return GetColumn("value");
	}

	private ArrayList<String> GetColumn(String column) {
		ArrayList<String> lst = new ArrayList<String>();
		// Ordering by id keeps both columns in insert order, which is what pairs index i of the
		// names with index i of the values; an empty table gives an empty list.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { column }, null, null, null, null, "id");
		while (c.moveToNext()) {
			lst.add(c.getString(0));
		}
		c.close();
		return lst;
	}

	public void DeleteFile(String name) {
		// Every row with this name is removed, so duplicates go together.
		getWritableDatabase().delete(TABLE, "name = ?", new String[] { name });
	}
}
