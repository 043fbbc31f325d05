/*
 * Shows saved voice file names as list rows by inflating a row layout and setting its text to the
 * name at each position. A ViewHolderItem kept in each row's tag caches the looked-up views, so a
 * recycled row skips findViewById.
 */
package com.gallanex.girlvoicechanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class adapter_voice_file_history extends ArrayAdapter<String> {
	private Context context;
	String mUrl;
	NeutralObject obj = NeutralObject.getInstance(); 
	ArrayList<String> voices_lst = new ArrayList<String>();
	int selected_pos=0;
	public adapter_voice_file_history(Context context, int textViewResourceId, ArrayList<String> item_lst) {
		super(context, textViewResourceId,item_lst);
		this.context = context;
		// The second argument also goes to ArrayAdapter as its text view resource id.
		selected_pos=textViewResourceId;
		voices_lst = item_lst;
	} 

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public int getItemViewType(int position) {
		// Even positions get type 0 and odd ones type 1, so the list reuses a row only for another
		// row of the same parity; position 5 reuses an odd row.
		return position%2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolderItem viewHolder;
		View rowView = convertView;
		if (rowView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adapter_show_saved_voice_file, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.itemTV = rowView.findViewById(R.id.TextView01);
			viewHolder.rel = rowView.findViewById(R.id.rel88);   
              rowView.setTag(viewHolder);  
        } else {  
                 // A recycled row already carries the holder set when it was first inflated.
                 viewHolder = (ViewHolderItem) convertView.getTag();  
        }       

		// Concatenating with an empty string turns the entry into text, so a null entry shows as
		// "null".
		viewHolder.itemTV.setText(""+voices_lst.get(position));


		return rowView;
	}

	public void showtoast(String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	static class ViewHolderItem 
	{
		TextView itemTV;
		RelativeLayout rel;
	}
}
