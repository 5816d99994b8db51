/*
 * Supplies one image row per entry of a list of drawable resource ids, for the style grid; rows
 * are reused, and each row keeps a ViewHolder in its tag so a reused row skips the view lookup.
 */
package com.jalrora.batterywidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class BatteryWidgetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Each entry must be an Integer drawable id, because getView unboxes it by cast.
     */
    private List styleIds;
    
    public BatteryWidgetAdapter(Context context,List list) {
        inflater = LayoutInflater.from(context);
        styleIds = list;
    }

    
    public int getCount() {
        return styleIds.size();
    }

    
    public Object getItem(int arg0) {
        return this.styleIds.get(arg0);
    }

    
    public long getItemId(int arg0) {
        // The position doubles as the id.
        return arg0;
    }

    
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){ 
            // Only a newly inflated row gets a holder, and that tag is what the reuse branch reads
            // back.
            convertView = inflater.inflate(R.layout.batterywidget_row_layout, null);
            
            holder = new ViewHolder(this);
            holder.image=(ImageView) convertView.findViewById(R.id.mainimg); 

            convertView.setTag(holder);
        }else{ 
            holder=(ViewHolder)convertView.getTag(); 
        }
        holder.image.setBackgroundResource(((Integer)styleIds.get(position)).intValue());
        return convertView;
    }

}
