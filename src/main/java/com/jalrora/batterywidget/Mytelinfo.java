/*
 * Shows the battery percent, health and temperature, a list with a header, the notification toggle
 * and an ad banner, and decides the launch-time dialogs. onCreate reads the default preferences to
 * choose the update and rate dialogs, counts launches in "ratecount", starts BatteryNotiService
 * when "Notification" is on and sets "activityFlag" to 1. onDestroy sets "activityFlag" back to 0,
 * and MyService reads that flag to decide whether to open this screen. The battery receiver and
 * temperature listener are registered in onResume and released in onPause, so they work only while
 * the screen is in front. updateBattery writes the percent and health texts and starts the bar
 * animation thread on its first call only.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.adwhirl.AdWhirlLayout;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen showing battery level and health, the usage-time list, rating prompts, the notification
 * toggle and ads.
 */
public class Mytelinfo extends Activity  implements CompoundButton.OnCheckedChangeListener, EulaCallback{
    private TextView batteryText;
    private TextView healthText;
    private ListView timeList;
    private ImageButton moreAppsButton;
    
    int batteryScale;
    int batteryLevel;
    int lastPercent;
    int batteryHealth;
    
    /**
     * Appended to the health caption by updateBattery; it reads "Unknown" until reassigned.
     */
    String healthLabel = "Unknown";
    
    SharedPreferences prefs;
    
    Bitmap bat_bitmap;
    
    /**
     * The three lists are handed to RowAdapter in onCreate; after they change, refreshList or
     * onResume makes the list redraw.
     */
    List rowLabels = new ArrayList();
    List rowTimes = new ArrayList();
    List rowIcons = new ArrayList();
    float density;
    
    ToggleButton toggleButton;
    
    Intent notifyIntent;
    
    TextView tempText;
    ImageView barImage;
    
    View headerView;
    private SensorManager sensorManager;
    BaseAdapter rowAdapter;
    
    
    AdWhirlLayout adWhirlLayout;
    
    Handler handler = new BarHandler(this);
    /**
     * 1 until the first updateBattery call, then 2, so the bar thread starts once per activity
     * instance.
     */
    private int barFlag = 1;
    
    /**
     * Registered in onResume and unregistered in onPause; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver batteryReceiver = new  BatteryReceiver(this);
    
    private final SensorEventListener sensorListener = new TemperatureSensorListener(this);
    
    
    public void refreshList(){
        rowAdapter.notifyDataSetChanged();
    }
    
    public void updateBattery(int level,int scale){
        
        // Percent is computed in integer math, e.g. 37 of 50 gives "74%"; scale must be non-zero.
        final String percent = String.valueOf(level*100/scale) + "%";
        batteryText.setText(percent);
        healthText.setText(getString(R.string.batt_health) + healthLabel);
        
        // Same integer percent as the text, e.g. 74 for 37 of 50; it goes to LevelThread on the
        // first call only.
        int count = level*100/scale;
        
        if(barFlag == 1){
            LevelThread levelThread = new LevelThread(this,count);
            levelThread.start();
        }
        
        barFlag = 2;
        
    }

    /**
     * Builds a title-less dialog from the update layout with the given text and title. The rate
     * button gets a RateClickListener, and the close button gets a DismissClickListener that holds
     * this dialog. Each call creates a new dialog.
     */
    public void showUpdateDialog(String content, String title){
        Dialog updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.update_dailog);
        TextView textView = ((TextView)updateDialog.findViewById(R.id.button_updat_textshow));
        textView.setText(content);
        TextView title_textview = ((TextView)updateDialog.findViewById(R.id.button_updat_textshow_title));
        title_textview.setText(title);
        Button make_sure = (Button)updateDialog.findViewById(R.id.button_update_rate);
        Button make_close = (Button)updateDialog.findViewById(R.id.button_update_close);
        
        make_sure.setOnClickListener(new RateClickListener(this));
        
        make_close.setOnClickListener(new DismissClickListener(this, updateDialog));
        
        updateDialog.show();
    }
    
    /**
     * The licence was accepted at this launch: shows the update dialog that onCreate held back.
     */
    public void onEulaAccepted() {
        showUpdateDialog(getString(R.string.update_new_content),getString(R.string.update_new_title));
    }

    /**
     * Scans every running service (Integer.MAX_VALUE asks for all) and compares class names
     * exactly, so className must be fully qualified; an empty list gives false.
     */
    public boolean isServiceRunning(Context mContext,String className) {   
        boolean isRunning = false;   
        ActivityManager activityManager = (ActivityManager)    
                mContext.getSystemService(Context.ACTIVITY_SERVICE);   
        List<ActivityManager.RunningServiceInfo> serviceList   
                 = activityManager.getRunningServices(Integer.MAX_VALUE);   
        if (!(serviceList.size()>0)) {   
            return false;   
        }   
        for (int i=0; i<serviceList.size(); i++) {   
            if (serviceList.get(i).service.getClassName().equals(className) == true) {   
                isRunning = true;   
                break;   
            }   
        }   
        return isRunning;   
      }

    /**
     * Runs on toggle changes, including the one setChecked causes in onCreate. Turning on starts
     * BatteryNotiService and stores "Notification" true. Turning off cancels notification id 0,
     * stops the service only if it is running, and stores false. The intent is made once and
     * reused for start and stop.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(notifyIntent == null){
            notifyIntent = new Intent(this,BatteryNotiService.class);
        }
        if(isChecked){
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(notifyIntent);
            prefs.edit().putBoolean("Notification", true).commit();
        } else {
            NotificationManager notificationManager = (NotificationManager)
            getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            if(isServiceRunning(this,"com.jalrora.batterywidget.BatteryNotiService")){
                try{
                    // A failed stop is ignored so the preference below is still written.
                    stopService(notifyIntent);
                } catch (Exception e){
                    
                }
            }
            prefs.edit().putBoolean("Notification", false).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        // The licence check starts first; the update dialog below shows only if the licence was
        // accepted at an earlier launch.
        EulaDialog.checkEula(this);
        
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        density= displayMetrics.density;
        
        adWhirlLayout = new AdWhirlLayout(this, "YOUR_ADWHIRL_KEY");

        AdViewListener mAdWhirlInterface = new AdViewListener(adWhirlLayout,this);
        
        adWhirlLayout.setAdWhirlInterface(mAdWhirlInterface);
        
        adLayout = (LinearLayout)findViewById(R.id.ad);
        
        float scale = getResources().getDisplayMetrics().density;
        int adWidth = (int) (320.0F * scale + 0.5F);
        
        // Caps the banner at 52 dp converted to pixels and rounded: density 1.5 gives 78.5, so 78
        // px.
        adWhirlLayout.setMaxHeight((int) (scale * 52.0F + 0.5F));
    
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        adLayout.addView(adWhirlLayout, layoutParams);
        
        adLayout.invalidate();
        
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// A value of 2 or less (0 on first run) enters this block once, since it is raised to 3 at
		// once. The dialog shows only if the licence is already accepted and the count is not a
		// multiple of 10, so this dialog and the rate prompt below never open at the same launch.
		int flag = prefs.getInt("updatedailog", 0);
		if(flag <=2){
		    flag = 3;
		    prefs.edit().putInt("updatedailog", flag).commit();
		    boolean has_accepted = getSharedPreferences("eula", MODE_PRIVATE)
	                .getBoolean("eula.accepted", false);
		    if(has_accepted && prefs.getInt("ratecount", 1) % 10 != 0){
		        showUpdateDialog(getString(R.string.update_new_content),getString(R.string.update_new_title));
		    }
		}
		
		// Rate prompt while "hasrated" is 0: ratecount starts at 1 and goes up by one per onCreate
		// after this check. It therefore shows on the 10th, 20th, 30th, 40th and 50th creation,
		// five times at most.
		if(prefs.getInt("hasrated", 0)== 0 && prefs.getInt("ratecount", 1) % 10 == 0 && prefs.getInt("ratecount", 1) <= 50){
		    showUpdateDialog(getString(R.string.update_new_content2), "");
		}
		
		// Must stay after both checks above, which read the count before it is raised.
		prefs.edit()
        .putInt("ratecount", prefs.getInt("ratecount", 1) + 1)
        .commit();
		
        if (prefs.getBoolean("Notification", true)) {
            notifyIntent = new Intent(this, BatteryNotiService.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
            startService(notifyIntent);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // 1 while this activity exists; MyService opens the screen only when it reads 0.
        editor.putInt("activityFlag", 1);
        editor.commit();

        barImage = (ImageView) findViewById(R.id.myImageView1);
        Resources resrc = getResources();
        bat_bitmap = BitmapFactory.decodeResource(resrc, R.drawable.power2);

        timeList = (ListView)findViewById(R.id.list_time);
        headerView = LayoutInflater.from(this).inflate(R.layout.list_footer_process, null);
        // The header must be added before setAdapter, which follows just below.
        timeList.addHeaderView(headerView);
    
        rowAdapter= new RowAdapter(this, rowLabels,rowTimes,rowIcons);
        
        timeList.setAdapter(rowAdapter);

        toggleButton = (ToggleButton)findViewById(R.id.toggleButton);
       
        // The listener is attached before setChecked, so if the stored value differs from the
        // button's current state onCheckedChanged runs, starting or stopping the service and
        // rewriting the preference.
        toggleButton.setOnCheckedChangeListener(this);
    
        toggleButton.setChecked(prefs.getBoolean("Notification", true));
        
        moreAppsButton = (ImageButton)findViewById(R.id.img_button_modify);
        batteryText =  (TextView)findViewById(R.id.bat_text);
        tempText = (TextView)findViewById(R.id.bat_temp);
        healthText = (TextView)findViewById(R.id.bat_health);
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        
        moreAppsButton.setOnClickListener(new MoreAppsClickListener(this));
        
        
      
    }
    
    LinearLayout adLayout;
    

    

    
    public  boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menuforfile, menu);
        return true;
    }

    /**
     * Clears the ad views and marks the activity gone through activityFlag; onPause has already
     * released the battery receiver.
     */
    public void onDestroy() {
        SharedPreferences.Editor editor = prefs.edit();
        if(adLayout != null){
            adLayout.removeAllViews();
        }
        editor.putInt("activityFlag", 0);
        editor.commit();
        super.onDestroy();
    }
    
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // true for the four handled items; other ids go to the superclass.
        boolean flag = true;
        switch (menuItem.getItemId()) {
            case R.id.useage:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the system settings battery screen by explicit class name; nothing opens
                // if the device has no such class.
                intent.setClassName("com.android.settings",
                        "com.android.settings.BatteryInfo");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.useagetrue:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                // Same as the item above with another settings class; a missing class is ignored.
                intent2.setClassName("com.android.settings",
                        "com.android.settings.fuelgauge.PowerUsageSummary");
                try {
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.settings:
                Intent intent3 = new Intent(this, Preferences.class);
                startActivity(intent3);
                break;
            case R.id.about:
                AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this);
                AlertDialog.Builder d = aboutDialog.setMessage(getResources().getString(R.string.about_text));
                d.setPositiveButton(getResources().getString(R.string.rate_app), new MarketClickListener(this));
                d.setNegativeButton(getResources().getString(R.string.email_to), new EmailFeedbackListener(this));
                d.show();
                break;
            default:
                flag = super.onOptionsItemSelected(menuItem);
                break;
        }
        return flag;
    }

    protected void onPause() {
        super.onPause();
        // Pairs with onResume; the receiver and sensor listener stop while the screen is not in
        // front.
        unregisterReceiver(batteryReceiver);
        sensorManager.unregisterListener(sensorListener);
    }

    protected void onResume() {
        super.onResume();
        // Registered on every resume and released on pause; the sticky battery broadcast delivers
        // the current state at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        rowAdapter.notifyDataSetChanged();
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE), SensorManager.SENSOR_DELAY_NORMAL);
    }

    
    public void onStart()
    {
        super.onStart();
        
        // Pairs with onEndSession in onStop, giving one analytics session per visible span.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    
    public void onStop()
    {
        super.onStop();
       
        FlurryAgent.onEndSession(this);
    }

}
