/*
 * Shows each string of the list as a row from simplerow, with a typeface from assets and a
 * background drawable picked by row position. Rows are recycled through a ViewHolderItem kept as
 * the view's tag, and rows are split into two view types by position parity.
 */
package com.gallanex.girlvoicechanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class Adapter_modifying_voice extends ArrayAdapter<String> {
    private Context context;
    String mUrl;
    ArrayList<String> voices_lst = new ArrayList<String>();
    NeutralObject obj = NeutralObject.getInstance();
    int selected_pos = 0;
	/**
	 * pos is passed to ArrayAdapter as its resource argument and is also kept as selected_pos.
	 */
	public Adapter_modifying_voice(Context context, int pos, ArrayList<String> item_lst) {
    	super(context, pos, item_lst);
        this.context=context;
        selected_pos = pos;
        voices_lst = item_lst;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolderItem holder;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.simplerow, parent, false);
			holder = new ViewHolderItem();
			holder.itemTV = rowView.findViewById(R.id.TextView01);
			holder.rel = rowView.findViewById(R.id.relMainnnn22);
			rowView.setTag(holder);
		}
		else {
			holder = (ViewHolderItem) convertView.getTag();
		}
		// The typeface is created from assets on every call, whether or not the row was recycled.
		Typeface quick_bold_style = Typeface.createFromAsset(context.getAssets(), "quick_bold_style.otf");
		holder.itemTV.setTypeface(quick_bold_style);
		holder.itemTV.setText(""+voices_lst.get(position));
		// Only positions 0 to 8 have a case. A later position keeps the background its recycled
		// view last had, or the layout's own background if the view is new.
		switch(position)
		{
		case 0:holder.rel.setBackgroundResource(R.drawable.edit_text_style_1);break;
		case 1:holder.rel.setBackgroundResource(R.drawable.layout_back_style_2);break;
		case 2:holder.rel.setBackgroundResource(R.drawable.layout_back_style_3);break;
		case 3:holder.rel.setBackgroundResource(R.drawable.layout_back_style_4);break;
		case 4:holder.rel.setBackgroundResource(R.drawable.layout_back_style_5);break;
		case 5:holder.rel.setBackgroundResource(R.drawable.layout_back_style_7);break;
		case 6:holder.rel.setBackgroundResource(R.drawable.layout_back_style_8);break;
		case 7:holder.rel.setBackgroundResource(R.drawable.layout_back_style_9);break;
		case 8:holder.rel.setBackgroundResource(R.drawable.edit_text_style_2);break;
		}
		return rowView;
	}
	
	static class ViewHolderItem{
		TextView itemTV;
		RelativeLayout rel;
	}
	
	@Override
	public int getViewTypeCount() {	    
	    return 2;
	}

	@Override
	public int getItemViewType(int position) {
	    // Even positions are type 0 and odd positions are type 1. With a count of 2, the list only
	    // hands back a convertView from a row of the same parity.
	    return position%2;
	}
	public void showtoast(String m)
	{
		Toast.makeText(context, m, Toast.LENGTH_LONG).show();
	}
	
}
