/*
 * Keeps a row's image view in the row's tag for BatteryWidgetAdapter, so reused rows skip the
 * lookup.
 */
package com.jalrora.batterywidget;

import android.widget.ImageView;

class ViewHolder {
    final BatteryWidgetAdapter adapter;
     ImageView image;
      
     ViewHolder(BatteryWidgetAdapter batterywidgetadapter){
         this.adapter = batterywidgetadapter;
     }
}
