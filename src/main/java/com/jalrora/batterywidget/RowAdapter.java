/*
 * List adapter over three parallel lists: titles, subtitles and drawable resource ids. The count
 * and the items come from the title list. Each new row is inflated from row_layout, and its three
 * views are cached in a RowHolder stored as the row's tag. Recycled rows reuse that holder.
 */
package com.jalrora.batterywidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RowAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	/**
	 * The lists are raw types. getView casts titles and subtitles to String and icons to Integer,
	 * so any other element type fails there.
	 */
	private List   titles;
	
	private List   subtitles;
	
	private List   icons;
	
	/**
	 * The lists are stored as given, not copied, so later edits by the caller change what the
	 * adapter reports.
	 */
	public RowAdapter(	Context context, List title,
			List subtitle, List image) {
		super();
		
		inflater = LayoutInflater.from(context);
		
		this.titles = title;
		
		this.subtitles = subtitle;
		
		this.icons = image;
	}
	
	public int getCount() {
		
		return titles.size();
	}

	public Object getItem(int position) {
		
		return titles.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * If the subtitle or icon list is shorter than the title list, get throws
	 * IndexOutOfBoundsException for the extra positions.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
       RowHolder holder = null;
		
		if(convertView == null){

			convertView = inflater.inflate(R.layout.row_layout, null);

			holder = new RowHolder(this);

			holder.title = (TextView)convertView.findViewById(R.id.myText1);

			holder.subtitle = (TextView)convertView.findViewById(R.id.myText2);

			holder.icon = (ImageView)convertView.findViewById(R.id.mainimg);

			convertView.setTag(holder);
		}
		else {
			holder = (RowHolder)convertView.getTag();
		}

		holder.title.setText(((String)titles.get(position)).toString());
		holder.subtitle.setText(((String)subtitles.get(position)).toString());
		// The icon is set as the view's background, not as its image source.
		holder.icon.setBackgroundResource(((Integer)icons.get(position)).intValue());
		return convertView;
	}
}
