package com.jalrora.batterywidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

/**
 * Home-screen battery widget; its state lives in static fields that the update service reads.
 */
public class ShowWidget extends AppWidgetProvider {
	
    static RemoteViews widgetViews;
    static RemoteViews activeViews;
    static int widgetStyleId;
    /**
     * Null until onUpdate or applyStyle runs; builders then show 0%.
     */
    static SharedPreferences widgetPrefs;

    /**
     * Builds the plain style, which shows the stored percentage beside a fixed image.
     */
    public static void buildManWidgetViews(Context context, int drawableId) {
        widgetViews = new RemoteViews(context.getPackageName(),R.layout.update_widget_man);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int i;
        if(widgetPrefs != null){
            i = widgetPrefs.getInt("power", 0);
        } else {
            i = 0;
        }
        widgetViews.setTextViewText(R.id.myTextView1,String.valueOf(i) + "%");
        widgetViews.setImageViewResource(R.id.img_battery_widget_man, drawableId);
    }

   
    
    /**
     * Builds the bar style: the percentage text plus a bar stretched in proportion to the charge.
     */
    public static void buildWidgetViews(Context context, int drawableId) {
        widgetViews = new RemoteViews(context.getPackageName(),R.layout.update_widget);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int i;
        if(widgetPrefs != null){
            i= widgetPrefs.getInt("power", 0);
        } else {
            i = 0;
        }
        widgetViews.setTextViewText(R.id.myTextView1, String.valueOf(i) + "%");
        // At 0% the bar bitmap is skipped and only the text is set.
        if(i == 0){
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Stretch the one-pixel-wide bar to the charge level
        float f = ((53.0F * prefs.getFloat("width", 0.0F)) + 0.5F);
        float f2 = i * (f/100);
        Matrix matrix = new Matrix();
        matrix.postScale(f2, 1.0F);
        try {
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, 1, bitmap.getHeight(), matrix, true);
            widgetViews.setBitmap(R.id.img_battery_widget, "setImageBitmap", bitmap2);
        } catch (Exception e) {
        }
    }

 
    /**
     * A style of 0 keeps the current one; the update service is then restarted so it re-registers
     * and redraws.
     */
    public static void applyStyle(int i, Context context) {
        if (i != 0) {
            // The style picker runs before the first onUpdate, so the preferences are set here too.
            widgetPrefs = context.getSharedPreferences("tobyyaabattery", 0);
            if (widgetPrefs != null) {
                SharedPreferences.Editor editor = widgetPrefs.edit();
                editor.putInt("widgetStyleId", i);
                editor.commit();
            }
            widgetStyleId = i;
        }
        Intent intent = new Intent(context, ShowWidget$UpdateService.class);
        context.stopService(intent);
        context.startService(intent);
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        // Sets the shared preferences the receiver and builders depend on.
        widgetPrefs = context.getSharedPreferences("tobyyaabattery", 0);
        super.onUpdate(context, appWidgetManager, widgetIds);
        // Build the intent to call the service
        Intent intent = new Intent(context, ShowWidget$UpdateService.class);
        // Update the widgets via the service
        context.startService(intent);
    }
}
