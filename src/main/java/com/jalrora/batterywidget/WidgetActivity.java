/*
 * Style picker shown when a widget is added: it shows the two widget styles in a grid. A tap saves
 * the style under this widget id, returns RESULT_OK with the id, passes the style to
 * ShowWidget.applyStyle and closes. onCreate also stores the screen density as "width", which the
 * widget's bar drawing reads. setupGrid sets prefs, which loadStyle and saveStyle use, so onCreate
 * runs it before any tap.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class WidgetActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
    private ArrayList styleIds = new ArrayList();
    private GridView styleGrid;
    private SharedPreferences prefs;
    private int appWidgetId;
    
    public int loadStyle(int widgetId, int defaultStyle) {
        // Key is "WIDGET_STYLE" plus the id, e.g. "WIDGET_STYLE42" for widget 42.
        return prefs.getInt("WIDGET_STYLE" + widgetId, defaultStyle);
    }
    

   

    public void setupGrid(){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Display display = getWindowManager().getDefaultDisplay(); 
        styleIds.add(Integer.valueOf(R.drawable.battery_widget1));
        styleIds.add(Integer.valueOf(R.drawable.battery_widget2));
        styleGrid = (GridView)findViewById(R.id.grid_battey_widget);
        
        // One column per 120 px: a 480 px wide display gets 4.
        int columns = display.getWidth()/120;
        styleGrid.setNumColumns(columns);
        styleGrid.setOnItemClickListener(this); 
        styleGrid.setSelector(R.drawable.grid_item);
        styleGrid.setOnItemSelectedListener(this);
        styleGrid.setAdapter(new BatteryWidgetAdapter(this,styleIds));
        styleGrid.setBackgroundResource(R.drawable.bg);
    }

    public void selectStyle(int styleId) {
        if (loadStyle(appWidgetId, 0) != styleId) {
            saveStyle(appWidgetId, styleId);
        }

        Intent intent = new Intent();
        intent.putExtra("appWidgetId", appWidgetId);
        // RESULT_OK lets the host add the widget; it is always sent back with the
        // widget id.
        setResult(RESULT_OK, intent);
        ShowWidget.applyStyle(styleId, this);
        finish();
    }

    public void saveStyle(int widgetId, int styleId) {
        prefs.edit().putInt("WIDGET_STYLE" + widgetId, styleId).commit();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_choose);
        float density = getResources().getDisplayMetrics().density;
        // Saved for buildWidgetViews, which multiplies it by 53 to get the full bar width in
        // pixels.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("width", density).commit();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key equals AppWidgetManager.EXTRA_APPWIDGET_ID; without extras the id stays 0.
            appWidgetId = extras.getInt("appWidgetId", 0);
            SharedPreferences.Editor editor = getSharedPreferences("tobyyaabattery", MODE_PRIVATE).edit();
            editor.putInt("widgetId", appWidgetId);
            editor.commit();
        }
        setupGrid();
    }

    
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Positions follow the order in which setupGrid fills styleIds; other positions do
        // nothing.
        switch(position){
        case 0:
           selectStyle(R.drawable.battery_widget1);
           break;
        case 1:
            selectStyle(R.drawable.battery_widget2);
            break;
        default:
            break;
        
        }
    }

    
    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        
    }

    
    public void onNothingSelected(AdapterView adapterview) {
        
    }
}
