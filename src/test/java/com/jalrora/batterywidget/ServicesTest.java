/*
 * Checks the two background services and the boot receiver. BatteryNotiService keeps an ongoing
 * notification that follows the battery level, and MyService rings a chosen sound at full charge
 * and opens the main screen. Both register their battery receiver from a java.util.Timer thread
 * rather than the main thread, so the tests poll for the registration and, after destroy, poll
 * until the count of timer threads falls back to what it was before the service was built.
 */
package com.jalrora.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The services register their battery receiver from a timer thread: wait for one other than old. */
    private BroadcastReceiver awaitReceiver(Class<? extends BroadcastReceiver> type, BroadcastReceiver old)
            throws InterruptedException {
        // Waits at most 500 × 10 ms; passing the old receiver makes it wait for a new registration
        // instead of returning the existing one.
        for (int i = 0; i < 500; i++) {
            for (BroadcastReceiver receiver : MytelinfoTest.receivers(type)) {
                if (receiver != old) {
                    return receiver;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(type.getName() + " was not registered");
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number, so this counts the live timer
        // threads of any owner.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** A cancelled timer's thread ends soon after. */
    private static void awaitTimerThreads(long count) throws InterruptedException {
        // A cancelled timer's thread stops only after its loop notices, so this polls until the
        // count drops to the baseline.
        for (int i = 0; i < 500 && timerThreads() > count; i++) {
            Thread.sleep(10);
        }
        assertTrue(timerThreads() <= count);
    }

    @Test
    public void batteryNotificationFollowsTheLevel() throws Exception {
        long timers = timerThreads();
        ServiceController<BatteryNotiService> controller = Robolectric.buildService(BatteryNotiService.class).create();
        BatteryNotiService service = controller.get();
        Notification ongoing = shadowOf(notifications).getNotification(0);
        // Right after creation, before any battery data, notification 0 is ongoing and uses icon2.
        assertEquals(R.drawable.icon2, ongoing.icon);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        awaitReceiver(BatteryNotiService.mBroadcastReceiver.class, null);

        MytelinfoTest.send(MytelinfoTest.battery(45, 50));
        Notification level = shadowOf(notifications).getNotification(0);
        assertEquals(R.drawable.batt_icon_text90, level.icon);
        // 45 of 50 selects the 90% icon, and the title joins temperature and health with " , ".
        assertEquals("Temperature: 87℉/31℃ , Health: Good", shadowOf(level).getContentTitle().toString());

        Notification beforeFull = service.notification;
        MytelinfoTest.send(MytelinfoTest.battery(100, 100));
        // The notification shown before the full charge gets the default sound, and a new
        // notification object then replaces it.
        assertTrue((beforeFull.defaults & Notification.DEFAULT_SOUND) != 0);
        Notification full = shadowOf(notifications).getNotification(0);
        assertNotSame(beforeFull, full);
        assertEquals(R.drawable.batt_icon_text100, full.icon);
        MytelinfoTest.send(MytelinfoTest.battery(100, 100));
        // A second full reading plays no sound, so the sound comes only when the level first
        // reaches full.
        assertEquals(0, shadowOf(notifications).getNotification(0).defaults & Notification.DEFAULT_SOUND);

        prefs.edit().putBoolean("Notification", false).commit();
        MytelinfoTest.send(MytelinfoTest.battery(45, 50));
        // With the Notification preference off, the next battery broadcast removes the
        // notification.
        assertNull(shadowOf(notifications).getNotification(0));

        // the timer's next run, 30 minutes on, swaps the receiver
        service.registerBatteryReceiver();
        // Registering again drops the earlier receiver, so exactly one stays; destroy removes that
        // one too.
        assertEquals(1, MytelinfoTest.receivers(BatteryNotiService.mBroadcastReceiver.class).size());
        controller.destroy();
        assertTrue(MytelinfoTest.receivers(BatteryNotiService.mBroadcastReceiver.class).isEmpty());
        awaitTimerThreads(timers);
    }

    @Test
    public void bootStartsTheNotificationServiceWhileItIsOn() {
        // With no Notification preference stored, a boot broadcast starts the notification
        // service; stored false, it starts nothing.
        MytelinfoTest.send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BatteryNotiService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());

        prefs.edit().putBoolean("Notification", false).commit();
        MytelinfoTest.send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void fullChargeAlarmRingsOpensTheAppAndStops() throws Exception {
        // the sound picked in the settings, which only this phone's player knows, at a volume above 0
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // Robolectric's media player plays only sources it was given info for; this one lasts 5000
        // ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A ring volume above zero is set so the ringtone actually plays.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // the main screen has been closed
        prefs.edit().putString("alarmring", sound.toString()).putInt("activityFlag", 0).commit();
        long timers = timerThreads();
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        MyService service = controller.get();
        BroadcastReceiver first = awaitReceiver(MyService.mBroadcastReceiver.class, null);
        // started again while it runs: one timer and one receiver stay
        controller.startCommand(0, 2);
        // A second start command replaces the first receiver, and the count check shows only one
        // stays registered.
        awaitReceiver(MyService.mBroadcastReceiver.class, first);
        assertEquals(1, MytelinfoTest.receivers(MyService.mBroadcastReceiver.class).size());

        // A full reading while plugged in makes the service ring and start Mytelinfo.
        MytelinfoTest.send(MytelinfoTest.battery(100, 100).putExtra("plugged", 1));
        Ringtone ringing = service.ringtone;
        assertTrue(ringing.isPlaying());
        assertEquals(Mytelinfo.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // Moving the main looper clock on by 3 s runs the delayed stop, which stops the ringtone,
        // clears the field and stops the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ringing.isPlaying());
        assertNull(service.ringtone);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        awaitTimerThreads(timers);
    }
}
