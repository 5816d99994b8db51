/*
 * Keeps one ongoing status-bar notification, always posted under id 0, that shows the battery
 * level, temperature and health. onCreate posts a base notification and starts a repeating
 * NotiTimerTask. Once registered through registerBatteryReceiver, the nested receiver turns each
 * battery-changed broadcast into a percentage, a status value and a text line, then passes them to
 * showBatteryNotification. That method reuses the shared notification object, picks a small icon
 * for each percentage from 0 to 100, and reposts it. The fullNotified field makes the full-charge
 * sound play once for each time the battery reaches 100. onDestroy stops the timer and unregisters
 * the receiver.
 */
package com.jalrora.batterywidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.Timer;

public class BatteryNotiService extends Service {
	/**
	 * Default shared preferences, assigned in onCreate. They are read on every update so that
	 * turning the "Notification" key off takes effect on the next call.
	 */
	SharedPreferences prefs;
	/**
	 * Posts and cancels notification id 0. Every notify call uses that id, so each call replaces
	 * the previous notification instead of adding a new one.
	 */
	NotificationManager notificationManager;
	/**
	 * The single notification object, mutated and reposted on each update. It stays null until the
	 * first showBatteryNotification call builds it, and it is replaced only after the full-charge
	 * sound has played.
	 */
	Notification notification;
	/**
	 * The receiver registered for battery broadcasts, or null if none has been registered yet.
	 */
	private mBroadcastReceiver batteryReceiver;
	/**
	 * Set to 0 while the level is below 100 and to 1 after the full-charge notification with sound
	 * is posted. This lets the sound play once for each charge that reaches 100.
	 */
	private int fullNotified = 0;
	/**
	 * Created in onCreate and cancelled in onDestroy.
	 */
	private Timer timer;
	/**
	 * The receiver is kept in a field so that onDestroy can unregister the same instance. Each
	 * call releases the receiver of the call before.
	 */
	public void registerBatteryReceiver() {
		IntentFilter batteryFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);

		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		batteryReceiver = new mBroadcastReceiver(this);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the new receiver also gets the current
		// battery state right after registering, not only on the next change.
		registerReceiver(batteryReceiver, batteryFilter);
	}

	/**
	 * Returning null means clients cannot bind. The service runs only when started, for example by
	 * the boot receiver.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// notification is still null here, so this call only builds and posts the base
		// notification. The level 0 and empty message passed here never select an icon.
		showBatteryNotification(0, "", 0);
		// The first run is immediate, then it repeats every 1,800,000 ms (30 minutes) until
		// onDestroy cancels it.
		timer = new Timer();
		timer.schedule(new NotiTimerTask(this), 0, 1800000);
	}

	/**
	 * Posts or refreshes the ongoing battery notification. If the "Notification" preference is
	 * off, it cancels id 0 instead. level is a percentage, and only 0..100 changes the icon.
	 * status is the battery status value from the receiver.
	 */
	public void showBatteryNotification(int level, String message, int status) {
		// The default of true means the notification shows until the user turns the preference
		// off.
		boolean showNoti = prefs.getBoolean("Notification", true);
		if(showNoti){
			// On the first call only the base notification is built and posted; level, message and
			// status are not applied until the next call.
			if(notification == null){
				notification = new Notification();
				notification.icon = R.drawable.icon2;
				// FLAG_ONGOING_EVENT keeps the notification in the status bar when the user clears
				// notifications.
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				// Tapping the notification opens Mytelinfo.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Mytelinfo.class), 0);
				notification.setLatestEventInfo(this, message, this.getResources().getText(R.string.noti_content), contentIntent);
				notificationManager.notify(0, notification);
			}
			else {
				// A new RemoteViews is built on each call from custom_notification. Only the
				// level-below-100 branch and the full-charge branch fill it in.
				RemoteViews view = new RemoteViews(getPackageName(), R.layout.custom_notification);
				// A level of 100 or more skips this block. The full-charge case further down sets
				// its own text.
				if(level < 100){
					// Resetting here re-arms the full-charge sound. For example, readings of 100,
					// 99 and then 100 play the sound twice.
					fullNotified = 0;
					// The percentage is shown as plain text, so level 57 shows "57".
					view.setTextViewText(R.id.text_noti_battery, "" + level);
					view.setTextViewText(R.id.title_noti, message);
					// The charging image takes priority over the low-battery image.
					if(status == BatteryManager.BATTERY_STATUS_CHARGING){
						view.setImageViewResource(R.id.image_noti, R.drawable.icon_charging);
					} else if(level <= 20){
						view.setImageViewResource(R.id.image_noti, R.drawable.icon_battery_low);
					} else {
						view.setImageViewResource(R.id.image_noti, R.drawable.icon2);
					}
					view.setTextViewText(R.id.text_noti, this.getResources().getText(R.string.noti_content));
					
					// Build.VERSION.SDK is a string, so it is parsed before the comparison. On
					// Honeycomb and later the standard layout from setLatestEventInfo is used and
					// the custom view is never attached. Earlier versions replace the content with
					// the filled view.
					if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB){
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Mytelinfo.class), 0);
						notification.setLatestEventInfo(this, message, this.getResources().getText(R.string.noti_content), contentIntent);
					} else {
						notification.contentView = view;
					}
				}
				// Chooses the small status-bar icon that matches the percentage and reposts id 0.
				// Negative values and values above 100 fall to default, so nothing is posted for
				// them.
				switch (level) {
				// Each case from 0 to 99 follows the same pattern: set batt_icon_textNN and
				// notify. For example, level 7 selects batt_icon_text07.
				case 0:
					
					notification.icon = R.drawable.batt_icon_text00;
					notificationManager.notify(0, notification);
					break;
				case 1:
					
					notification.icon = R.drawable.batt_icon_text01;
					notificationManager.notify(0, notification);
					break;
				case 2:
					
					notification.icon = R.drawable.batt_icon_text02;
					notificationManager.notify(0, notification);
					break;
				case 3:
					
					notification.icon = R.drawable.batt_icon_text03;
					notificationManager.notify(0, notification);
					break;
				case 4:
					
					notification.icon = R.drawable.batt_icon_text04;
					notificationManager.notify(0, notification);
					break;
				case 5:
					
					notification.icon = R.drawable.batt_icon_text05;
					notificationManager.notify(0, notification);
					break;
				case 6:
					
					notification.icon = R.drawable.batt_icon_text06;
					notificationManager.notify(0, notification);
					break;
				case 7:
					
					notification.icon = R.drawable.batt_icon_text07;
					notificationManager.notify(0, notification);
					break;
				case 8:
					
					notification.icon = R.drawable.batt_icon_text08;
					notificationManager.notify(0, notification);
					break;
				case 9:
					
					notification.icon = R.drawable.batt_icon_text09;
					notificationManager.notify(0, notification);
					break;
				case 10:
					
					notification.icon = R.drawable.batt_icon_text10;
					notificationManager.notify(0, notification);
					break;
				case 11:
					
					notification.icon = R.drawable.batt_icon_text11;
					notificationManager.notify(0, notification);
					break;
				case 12:
					
					notification.icon = R.drawable.batt_icon_text12;
					notificationManager.notify(0, notification);
					break;
				case 13:
					
					notification.icon = R.drawable.batt_icon_text13;
					notificationManager.notify(0, notification);
					break;
				case 14:
					
					notification.icon = R.drawable.batt_icon_text14;
					notificationManager.notify(0, notification);
					break;
				case 15:
					
					notification.icon = R.drawable.batt_icon_text15;
					notificationManager.notify(0, notification);
					break;
				case 16:
					
					notification.icon = R.drawable.batt_icon_text16;
					notificationManager.notify(0, notification);
					break;
				case 17:
					
					notification.icon = R.drawable.batt_icon_text17;
					notificationManager.notify(0, notification);
					break;
				case 18:
					
					notification.icon = R.drawable.batt_icon_text18;
					notificationManager.notify(0, notification);
					break;
				case 19:
					
					notification.icon = R.drawable.batt_icon_text19;
					notificationManager.notify(0, notification);
					break;
				case 20:
					
					notification.icon = R.drawable.batt_icon_text20;
					notificationManager.notify(0, notification);
					break;
				case 21:
					
					notification.icon = R.drawable.batt_icon_text21;
					notificationManager.notify(0, notification);
					break;
				case 22:
					
					notification.icon = R.drawable.batt_icon_text22;
					notificationManager.notify(0, notification);
					break;
				case 23:
					
					notification.icon = R.drawable.batt_icon_text23;
					notificationManager.notify(0, notification);
					break;
				case 24:
					
					notification.icon = R.drawable.batt_icon_text24;
					notificationManager.notify(0, notification);
					break;
				case 25:
					
					notification.icon = R.drawable.batt_icon_text25;
					notificationManager.notify(0, notification);
					break;
				case 26:
					
					notification.icon = R.drawable.batt_icon_text26;
					notificationManager.notify(0, notification);
					break;
				case 27:
					
					notification.icon = R.drawable.batt_icon_text27;
					notificationManager.notify(0, notification);
					break;
				case 28:
					
					notification.icon = R.drawable.batt_icon_text28;
					notificationManager.notify(0, notification);
					break;
				case 29:
					
					notification.icon = R.drawable.batt_icon_text29;
					notificationManager.notify(0, notification);
					break;
				case 30:
					
					notification.icon = R.drawable.batt_icon_text30;
					notificationManager.notify(0, notification);
					break;
				case 31:
					
					notification.icon = R.drawable.batt_icon_text31;
					notificationManager.notify(0, notification);
					break;
				case 32:
					
					notification.icon = R.drawable.batt_icon_text32;
					notificationManager.notify(0, notification);
					break;
				case 33:
					
					notification.icon = R.drawable.batt_icon_text33;
					notificationManager.notify(0, notification);
					break;
				case 34:
					
					notification.icon = R.drawable.batt_icon_text34;
					notificationManager.notify(0, notification);
					break;
				case 35:
					
					notification.icon = R.drawable.batt_icon_text35;
					notificationManager.notify(0, notification);
					break;
				case 36:
					
					notification.icon = R.drawable.batt_icon_text36;
					notificationManager.notify(0, notification);
					break;
				case 37:
					
					notification.icon = R.drawable.batt_icon_text37;
					notificationManager.notify(0, notification);
					break;
				case 38:
					
					notification.icon = R.drawable.batt_icon_text38;
					notificationManager.notify(0, notification);
					break;
				case 39:
					
					notification.icon = R.drawable.batt_icon_text39;
					notificationManager.notify(0, notification);
					break;
				case 40:
					
					notification.icon = R.drawable.batt_icon_text40;
					notificationManager.notify(0, notification);
					break;
				case 41:
					
					notification.icon = R.drawable.batt_icon_text41;
					notificationManager.notify(0, notification);
					break;
				case 42:
					
					notification.icon = R.drawable.batt_icon_text42;
					notificationManager.notify(0, notification);
					break;
				case 43:
					
					notification.icon = R.drawable.batt_icon_text43;
					notificationManager.notify(0, notification);
					break;
				case 44:
					
					notification.icon = R.drawable.batt_icon_text44;
					notificationManager.notify(0, notification);
					break;
				case 45:
					
					notification.icon = R.drawable.batt_icon_text45;
					notificationManager.notify(0, notification);
					break;
				case 46:
					
					notification.icon = R.drawable.batt_icon_text46;
					notificationManager.notify(0, notification);
					break;
				case 47:
					
					notification.icon = R.drawable.batt_icon_text47;
					notificationManager.notify(0, notification);
					break;
				case 48:
					
					notification.icon = R.drawable.batt_icon_text48;
					notificationManager.notify(0, notification);
					break;
				case 49:
					
					notification.icon = R.drawable.batt_icon_text49;
					notificationManager.notify(0, notification);
					break;
				case 50:
					
					notification.icon = R.drawable.batt_icon_text50;
					notificationManager.notify(0, notification);
					break;
				case 51:
					
					notification.icon = R.drawable.batt_icon_text51;
					notificationManager.notify(0, notification);
					break;
				case 52:
					
					notification.icon = R.drawable.batt_icon_text52;
					notificationManager.notify(0, notification);
					break;
				case 53:
					
					notification.icon = R.drawable.batt_icon_text53;
					notificationManager.notify(0, notification);
					break;
				case 54:
					
					notification.icon = R.drawable.batt_icon_text54;
					notificationManager.notify(0, notification);
					break;
				case 55:
					
					notification.icon = R.drawable.batt_icon_text55;
					notificationManager.notify(0, notification);
					break;
				case 56:
					
					notification.icon = R.drawable.batt_icon_text56;
					notificationManager.notify(0, notification);
					break;
				case 57:
					
					notification.icon = R.drawable.batt_icon_text57;
					notificationManager.notify(0, notification);
					break;
				case 58:
					
					notification.icon = R.drawable.batt_icon_text58;
					notificationManager.notify(0, notification);
					break;
				case 59:
					
					notification.icon = R.drawable.batt_icon_text59;
					notificationManager.notify(0, notification);
					break;
				case 60:
					
					notification.icon = R.drawable.batt_icon_text60;
					notificationManager.notify(0, notification);
					break;
				case 61:
					
					notification.icon = R.drawable.batt_icon_text61;
					notificationManager.notify(0, notification);
					break;
				case 62:
					
					notification.icon = R.drawable.batt_icon_text62;
					notificationManager.notify(0, notification);
					break;
				case 63:
					
					notification.icon = R.drawable.batt_icon_text63;
					notificationManager.notify(0, notification);
					break;
				case 64:
					
					notification.icon = R.drawable.batt_icon_text64;
					notificationManager.notify(0, notification);
					break;
				case 65:
					
					notification.icon = R.drawable.batt_icon_text65;
					notificationManager.notify(0, notification);
					break;
				case 66:
					
					notification.icon = R.drawable.batt_icon_text66;
					notificationManager.notify(0, notification);
					break;
				case 67:
					
					notification.icon = R.drawable.batt_icon_text67;
					notificationManager.notify(0, notification);
					break;
				case 68:
					
					notification.icon = R.drawable.batt_icon_text68;
					notificationManager.notify(0, notification);
					break;
				case 69:
					
					notification.icon = R.drawable.batt_icon_text69;
					notificationManager.notify(0, notification);
					break;
				case 70:
					
					notification.icon = R.drawable.batt_icon_text70;
					notificationManager.notify(0, notification);
					break;
				case 71:
					
					notification.icon = R.drawable.batt_icon_text71;
					notificationManager.notify(0, notification);
					break;
				case 72:
					
					notification.icon = R.drawable.batt_icon_text72;
					notificationManager.notify(0, notification);
					break;
				case 73:
					
					notification.icon = R.drawable.batt_icon_text73;
					notificationManager.notify(0, notification);
					break;
				case 74:
					
					notification.icon = R.drawable.batt_icon_text74;
					notificationManager.notify(0, notification);
					break;
				case 75:
					
					notification.icon = R.drawable.batt_icon_text75;
					notificationManager.notify(0, notification);
					break;
				case 76:
					
					notification.icon = R.drawable.batt_icon_text76;
					notificationManager.notify(0, notification);
					break;
				case 77:
					
					notification.icon = R.drawable.batt_icon_text77;
					notificationManager.notify(0, notification);
					break;
				case 78:
					
					notification.icon = R.drawable.batt_icon_text78;
					notificationManager.notify(0, notification);
					break;
				case 79:
					
					notification.icon = R.drawable.batt_icon_text79;
					notificationManager.notify(0, notification);
					break;
				case 80:
					
					notification.icon = R.drawable.batt_icon_text80;
					notificationManager.notify(0, notification);
					break;
				case 81:
					
					notification.icon = R.drawable.batt_icon_text81;
					notificationManager.notify(0, notification);
					break;
				case 82:
					
					notification.icon = R.drawable.batt_icon_text82;
					notificationManager.notify(0, notification);
					break;
				case 83:
					
					notification.icon = R.drawable.batt_icon_text83;
					notificationManager.notify(0, notification);
					break;
				case 84:
					
					notification.icon = R.drawable.batt_icon_text84;
					notificationManager.notify(0, notification);
					break;
				case 85:
					
					notification.icon = R.drawable.batt_icon_text85;
					notificationManager.notify(0, notification);
					break;
				case 86:
					
					notification.icon = R.drawable.batt_icon_text86;
					notificationManager.notify(0, notification);
					break;
				case 87:
					
					notification.icon = R.drawable.batt_icon_text87;
					notificationManager.notify(0, notification);
					break;
				case 88:
					
					notification.icon = R.drawable.batt_icon_text88;
					notificationManager.notify(0, notification);
					break;
				case 89:
					
					notification.icon = R.drawable.batt_icon_text89;
					notificationManager.notify(0, notification);
					break;
				case 90:
					
					notification.icon = R.drawable.batt_icon_text90;
					notificationManager.notify(0, notification);
					break;
				case 91:
					
					notification.icon = R.drawable.batt_icon_text91;
					notificationManager.notify(0, notification);
					break;
				case 92:
					
					notification.icon = R.drawable.batt_icon_text92;
					notificationManager.notify(0, notification);
					break;
				case 93:
					
					notification.icon = R.drawable.batt_icon_text93;
					notificationManager.notify(0, notification);
					break;
				case 94:
					
					notification.icon = R.drawable.batt_icon_text94;
					notificationManager.notify(0, notification);
					break;
				case 95:
					
					notification.icon = R.drawable.batt_icon_text95;
					notificationManager.notify(0, notification);
					break;
				case 96:
					
					notification.icon = R.drawable.batt_icon_text96;
					notificationManager.notify(0, notification);
					break;
				case 97:
					
					notification.icon = R.drawable.batt_icon_text97;
					notificationManager.notify(0, notification);
					break;
				case 98:
					
					notification.icon = R.drawable.batt_icon_text98;
					notificationManager.notify(0, notification);
					break;
				case 99:
					
					notification.icon = R.drawable.batt_icon_text99;
					notificationManager.notify(0, notification);
					break;
				// The full-charge case, reached when the receiver computes exactly 100, for
				// example level 100 on a scale of 100.
				case 100:
					// Sound plays only on the first 100 after a lower reading. A sequence of 100,
					// 100 sounds once and then reposts silently through the else branch.
					if(fullNotified == 0){
						notification.icon = R.drawable.batt_icon_text100;
						// The defaults flag stays on the object it is set on. Replacing the object
						// just below keeps every later notify from playing the sound again.
						notification.defaults |= Notification.DEFAULT_SOUND;
						notificationManager.notify(0, notification);
						fullNotified = 1;
						// Replace the alerting notification with a fresh ongoing one
						notification = new Notification();
						notification.icon = R.drawable.batt_icon_text100;
						notification.flags = Notification.FLAG_ONGOING_EVENT;
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Mytelinfo.class), 0);
						notification.setLatestEventInfo(this, message, this.getResources().getText(R.string.noti_content), contentIntent);
						// The level-below-100 branch was skipped at 100, so the view is filled
						// here. Otherwise it would be empty when attached on older versions.
						view.setTextViewText(R.id.text_noti_battery, "" + level);
						view.setTextViewText(R.id.title_noti, message);
						view.setTextViewText(R.id.text_noti, this.getResources().getText(R.string.noti_content));

						// This mirrors the version check above: the custom view is attached only
						// before Honeycomb.
						if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
							notification.contentView = view;
						}
						// Posting under id 0 again replaces the sounding notification with the
						// silent ongoing one.
						notificationManager.notify(0, notification);
						
					}
					else{
						// This is a repeat reading of 100 while fullNotified is 1, so only the
						// icon is refreshed and no sound plays.
						notification.icon = R.drawable.batt_icon_text100;
						notificationManager.notify(0, notification);
					}
					break;
				default:
					break;
				}
			}
		}
		else {
			// The notification object is kept. When the preference is turned back on, the next
			// call takes the else branch and posts it again.
			notificationManager.cancel(0);
		}

	}

	@Override
	public void onDestroy() {
		// Stops the repeating timer task so that it doesn't keep running after the service is
		// gone.
		timer.cancel();
		// unregisterReceiver throws if batteryReceiver was never registered. Catching the
		// exception lets shutdown still reach super.onDestroy.
		try{
			unregisterReceiver(batteryReceiver);
		} catch (Exception ex){
			
		}
		super.onDestroy();
	}

	/**
	 * A static nested receiver that reaches the service only through the reference passed to its
	 * constructor.
	 */
	public static class mBroadcastReceiver extends BroadcastReceiver {
		final BatteryNotiService service;

		public mBroadcastReceiver(BatteryNotiService batteryNotiService) {
			service = batteryNotiService;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// Only battery-changed broadcasts are handled. Any other action is ignored.
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// The defaults of 0 and 100 apply when an extra is missing, so a missing level
				// reads as 0 percent.
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Integer arithmetic scales the raw level to a percentage and truncates. For
				// example, level 45 on scale 50 gives 90, and 199 on 200 gives 99.
				int batteryLevel = level * 100 / scale;

				// EXTRA_TEMPERATURE is in tenths of a degree Celsius. The default of 20 therefore
				// reads as 2 degrees.
				int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 20);

				String theTemp = "";
				// Above 70 °C only the bare number is shown, with no unit. Otherwise both scales
				// are shown, and all the arithmetic truncates.
				if ((temp / 10) > 70) {
					theTemp += service.getString(R.string.bat_temp) + temp / 10
							+ " , ";
				} else {
					int centigrade = temp / 10;
					// For example, temp 315 gives centigrade 31 and Fahrenheit 31*9/5+32 = 55+32 =
					// 87, so the text is "87℉/31℃ , ".
					int Fahrenheit = (centigrade * 9 / 5) + 32;
					theTemp += service.getString(R.string.bat_temp) + Fahrenheit
							+ "\u2109/" + centigrade + "\u2103" + " , ";
				}

				int health = intent
						.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);

				// Health values without a case here, such as unknown, add nothing. The message
				// then ends with the " , " separator.
				switch (health) {
				case BatteryManager.BATTERY_HEALTH_GOOD:
					theTemp += service.getString(R.string.batt_health) + service.getString(R.string.good);
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					theTemp += service.getString(R.string.batt_health) + service.getString(R.string.over_heat);
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					theTemp += service.getString(R.string.batt_health) + service.getString(R.string.dead);
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					theTemp += service.getString(R.string.batt_health) + service.getString(R.string.over_voltage);
					break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
					theTemp += service.getString(R.string.batt_health) + service.getString(R.string.failure);
					break;
				default:
					break;
				}

				// The built text becomes the notification title, and batteryLevel selects the
				// icon.
				service.showBatteryNotification(batteryLevel, theTemp, status);

			}
		}

	}

}
