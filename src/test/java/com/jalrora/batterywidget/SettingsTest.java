/*
 * Checks the settings screen and the usage-time editor. Preferences starts MyService when the
 * alarm box is checked and stops it when unchecked, and another item opens ModifyActivity.
 * ModifyActivity saves each usage time from a whole-hours field and a fraction field into the
 * default preferences and then starts Mytelinfo, and the second test feeds that intent into the
 * main screen to show the edited time in its rows.
 */
package com.jalrora.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    private static void click(ListView list, int position) {
        // Clicking the item view through the list runs the preference's own click handling, the
        // same way a tap on the row does.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void alarmBoxStartsAndStopsMyServiceAndUsageTimesOpenModifyActivity() {
        Preferences settings = Robolectric.setupActivity(Preferences.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();

        // The first click checks the alarm box and the second unchecks it, since the click handler
        // reads the box after it has toggled.
        click(list, 0);
        assertEquals(MyService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        click(list, 0);
        assertEquals(MyService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        click(list, 2);
        assertEquals(ModifyActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modifyActivityEditsTheUsageTimesThatTheMainScreenUses() {
        ModifyActivity modify = Robolectric.setupActivity(ModifyActivity.class);
        int[] ids = {R.id.edit_min_2g, R.id.edit_point_2g, R.id.edit_min_3g, R.id.edit_point_3g,
                R.id.edit_min_vedio, R.id.edit_point_vedio, R.id.edit_min_audio, R.id.edit_point_audio,
                R.id.edit_min_surfing, R.id.edit_point_surfing, R.id.edit_min_idle, R.id.edit_point_idle};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(((EditText) modify.findViewById(id)).getText()).append(' ');
        }
        // Fields come in pairs of whole hours and fraction, so "4 0" is 4.0 h for 2G and "2 5" is
        // 2.5 h for 3G.
        assertEquals("4 0 2 5 3 2 6 1 6 1 4 0 ", shown.toString());

        ((EditText) modify.findViewById(R.id.edit_min_2g)).setText("5");
        ((EditText) modify.findViewById(R.id.edit_point_2g)).setText("25");
        ((EditText) modify.findViewById(R.id.edit_point_idle)).setText("");
        modify.findViewById(R.id.button_set).performClick();
        // "5" and "25" give 5.25; the emptied idle fraction leaves the idle time at 4.0.
        assertEquals(5.25f, prefs.getFloat("tgtime", 0), 0);
        assertEquals(4.0f, prefs.getFloat("idletime", 0), 0);

        Intent main = shadowOf(context).getNextStartedActivity();
        assertEquals(Mytelinfo.class.getName(), main.getComponent().getClassName());
        context.sendStickyBroadcast(MytelinfoTest.battery(45, 50));
        Mytelinfo activity = Robolectric.buildActivity(Mytelinfo.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // At 90% the factor is 90/60 = 1.5, so 5.25 h gives 7.875 h, shown as 7h52m; the other
        // rows keep their defaults.
        assertEquals("2G talk time 7h52m\n3G talk time 3h45m\nVideo playback 4h48m\n"
                + "Audio playback 9h09m\nWeb browsing 9h09m\nStandby 360h00m\n", MytelinfoTest.rows(activity));
    }
}
