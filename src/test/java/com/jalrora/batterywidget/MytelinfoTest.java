/*
 * Drives the main activity, Mytelinfo, under Robolectric and checks what it shows and what it
 * starts. Battery state reaches it as a sticky ACTION_BATTERY_CHANGED broadcast sent before
 * launch, and the main looper is idled after each launch or click so posted work has run before
 * the assertions. The static helpers battery, send, receivers, text, rows and launch are also
 * called from ServicesTest and SettingsTest. Dialog tests depend on order: launchAccepted accepts
 * the licence, and only after that do the update and rate dialogs appear.
 */
package com.jalrora.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MytelinfoTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Health 2 and temperature 315 are the values the main screen expects to show as Good and 31℃.
     */
    static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
                .putExtra("health", 2).putExtra("temperature", 315);
    }

    /** Delivers a broadcast to the registered receivers. */
    static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The receivers of a type that are registered now. */
    static List<BroadcastReceiver> receivers(Class<? extends BroadcastReceiver> type) {
        // Robolectric keeps each registration as a wrapper; unwrapping and filtering by type gives
        // the live receivers of one class, so a test can count them.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver).filter(type::isInstance).collect(Collectors.toList());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the usage-time list as "label value" lines, one per row.
     */
    static String rows(Mytelinfo activity) {
        ListView list = activity.findViewById(R.id.list_time);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        // Starts after the header views, so the lines hold only the usage-time rows.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.append(text(row, R.id.myText1)).append(' ').append(text(row, R.id.myText2)).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void batteryBroadcastFillsTheMainScreen() throws InterruptedException {
        context.sendStickyBroadcast(battery(45, 50));
        Mytelinfo activity = launch();

        // 45 of 50 is shown as 90%.
        assertEquals("90%", text(activity.getWindow().getDecorView(), R.id.bat_text));
        assertEquals("Temperature: 87℉/31℃", text(activity.getWindow().getDecorView(), R.id.bat_temp));
        assertEquals("Health: Good", text(activity.getWindow().getDecorView(), R.id.bat_health));
        // Each expected time is the stored hours times level/60: at 90% the factor is 1.5, so 2G
        // 4.0 h gives 6h00m and audio 6.1 h gives 9.15 h, or 9h09m. Standby is the stored 4.0
        // times the level, 360 h.
        assertEquals("2G talk time 6h00m\n3G talk time 3h45m\nVideo playback 4h48m\n"
                + "Audio playback 9h09m\nWeb browsing 9h09m\nStandby 360h00m\n", rows(activity));

        // LevelThread has BarHandler stretch the one-pixel bar to 91% of 180 dp
        ImageView bar = activity.findViewById(R.id.myImageView1);
        // The bar width is set from another thread, so this polls up to 500 times, 10 ms apart,
        // idling the main looper each time so the posted update can run.
        for (int i = 0; i < 500 && bar.getDrawable().getIntrinsicWidth() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(164, bar.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void hotLowBatteryShowsRawDegreesAndMinutesOnly() {
        // 750 tenths of a degree is 75.0; health 3 is expected to read Overheat.
        context.sendStickyBroadcast(battery(10, 100).putExtra("temperature", 750).putExtra("health", 3));
        Mytelinfo activity = launch();

        assertEquals("Temperature: 75", text(activity.getWindow().getDecorView(), R.id.bat_temp));
        assertEquals("Health: Overheat", text(activity.getWindow().getDecorView(), R.id.bat_health));
        // At 10% the factor is 10/60, so 2G 4.0 h gives 40 minutes, shown as 00h40m with a
        // zero-padded hour, and standby is 4.0 × 10 = 40 h.
        assertEquals("2G talk time 00h40m\n3G talk time 00h25m\nVideo playback 00h32m\n"
                + "Audio playback 1h01m\nWeb browsing 1h01m\nStandby 40h00m\n", rows(activity));
    }

    static Mytelinfo launch() {
        Mytelinfo activity = Robolectric.setupActivity(Mytelinfo.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void press(int button) {
        // Acts on the most recent alert dialog, so it must be called while the dialog to press is
        // the latest one shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First launch: the licence dialog is shown and accepted. */
    static Mytelinfo launchAccepted() {
        Mytelinfo activity = launch();
        press(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    private Intent nextActivity() {
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void temperatureSensorShowsWhileInFront() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registering a temperature sensor before launch lets the activity find it and listen
        // while it is resumed.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_TEMPERATURE);
        shadowOf(sensors).addSensor(sensor);
        Mytelinfo activity = launch();

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {25.0f}).build());
        // 25.0 ℃ converts to 77 ℉ (25 × 9/5 + 32).
        assertEquals("Temperature: 77℉/25.0℃", text(activity.getWindow().getDecorView(), R.id.bat_temp));

        activity.onPause();
        // The activity unregisters its sensor listener when paused.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void licenceAcceptedOnceIsNotAskedAgain() {
        launchAccepted();
        // Accepting stores the flag in the separate "eula" preferences file, not in the default
        // preferences.
        assertTrue(context.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));

        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        launch();
        // The latest alert dialog is unchanged, which means the second launch showed no licence
        // dialog.
        assertSame(licence, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void licenceRefusedOrCancelledEndsTheApp() {
        Mytelinfo refused = launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Refusing finishes the activity; cancelling, for example with the back key, must do the
        // same and must not record acceptance.
        assertTrue(refused.isFinishing());

        Mytelinfo cancelled = launch();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertFalse(context.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
    }

    @Test
    public void updateDialogShowsOnceAfterTheLicenceIsAccepted() {
        launchAccepted();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.update_new_title),
                text(update.getWindow().getDecorView(), R.id.button_updat_textshow_title));
        // Showing the update dialog stores 3 under updatedailog, and with that value the next
        // launch shows no new dialog.
        assertEquals(3, prefs.getInt("updatedailog", 0));
        launch();
        assertSame(update, ShadowDialog.getLatestDialog());

        // accepted under an earlier version, which stored no updatedailog
        prefs.edit().remove("updatedailog").commit();
        launch();
        // Without the stored value the update dialog is shown again even though the licence was
        // accepted earlier.
        assertNotSame(update, ShadowDialog.getLatestDialog());
        assertEquals(context.getString(R.string.update_new_title),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_updat_textshow_title));
    }

    @Test
    public void ratePromptAtTheTenthLaunch() {
        launchAccepted();
        // A launch count of 10 in the preferences makes the next launch show the rate prompt.
        prefs.edit().putInt("ratecount", 10).commit();
        launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.update_new_content2),
                text(prompt.getWindow().getDecorView(), R.id.button_updat_textshow));
        prompt.findViewById(R.id.button_update_close).performClick();
        assertFalse(prompt.isShowing());
        // Closing the prompt leaves hasrated at 0; only the rate button sets it to 1 and opens the
        // store page.
        assertEquals(0, prefs.getInt("hasrated", 0));

        prefs.edit().putInt("ratecount", 10).commit();
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_update_rate).performClick();
        assertEquals(1, prefs.getInt("hasrated", 0));
        assertEquals("market://details?id=com.jalrora.batterywidget", nextActivity().getDataString());
    }

    @Test
    public void notificationToggle() {
        // Creating the notification service first means notification 0 exists, so switching off
        // can be seen to remove it.
        Robolectric.buildService(BatteryNotiService.class).create();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ToggleButton toggle = launchAccepted().findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());
        // Clears the services started during launch, so the next started service can only come
        // from the toggle.
        shadowOf(context).clearStartedServices();

        toggle.performClick();
        // Switching off cancels the notification and stores false under Notification; switching on
        // starts the service again and stores true.
        assertNull(shadowOf(notifications).getNotification(0));
        assertFalse(prefs.getBoolean("Notification", true));

        toggle.performClick();
        assertEquals(BatteryNotiService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("Notification", false));
    }

    @Test
    public void optionsMenu() {
        Mytelinfo activity = launchAccepted();
        shadowOf(activity).clickMenuItem(R.id.useage);
        // The two usage items open system settings screens by class name, and settings opens the
        // app's own Preferences screen.
        assertEquals("com.android.settings.BatteryInfo", nextActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.useagetrue);
        assertEquals("com.android.settings.fuelgauge.PowerUsageSummary", nextActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(Preferences.class.getName(), nextActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.about_text), shadowOf(about).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // In the about dialog the positive button opens the store page and the negative one the
        // mail app.
        assertEquals("market://details?id=com.jalrora.batterywidget", nextActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.about);
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@vendor.example", mail.getDataString());
        // The subject is the app name string.
        assertEquals("Battery Widget", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void screensThisPhoneLacksOpenNothing() {
        // With this set, Robolectric throws ActivityNotFoundException for any intent that no
        // installed activity handles, so these clicks pass only if the app copes with that.
        shadowOf(context).checkActivities(true);
        Mytelinfo activity = launchAccepted();
        shadowOf(activity).clickMenuItem(R.id.useage);
        shadowOf(activity).clickMenuItem(R.id.useagetrue);
        shadowOf(activity).clickMenuItem(R.id.about);
        press(DialogInterface.BUTTON_POSITIVE);

        prefs.edit().putInt("ratecount", 10).commit();
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_update_rate).performClick();
        // The rate button still records the rating when no store app can open the page, and no
        // activity is recorded as started.
        assertEquals(1, prefs.getInt("hasrated", 0));
        assertNull(nextActivity());
    }

    @Test
    public void moreAppsButtonOpensTheAppsPage() {
        launchAccepted().findViewById(R.id.img_button_modify).performClick();
        assertEquals("http://www.vendor.example/moreapps_noti.html", nextActivity().getDataString());
    }
}
