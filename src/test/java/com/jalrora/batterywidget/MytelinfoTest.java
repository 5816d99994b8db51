package com.jalrora.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MytelinfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
                .putExtra("health", 2).putExtra("temperature", 315);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String rows(Mytelinfo activity) {
        ListView list = activity.findViewById(R.id.list_time);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.append(text(row, R.id.myText1)).append(' ').append(text(row, R.id.myText2)).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void batteryBroadcastFillsTheMainScreen() {
        context.sendStickyBroadcast(battery(45, 50));
        Mytelinfo activity = Robolectric.setupActivity(Mytelinfo.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("90%", text(activity.getWindow().getDecorView(), R.id.bat_text));
        assertEquals("Temperature: 87℉/31℃", text(activity.getWindow().getDecorView(), R.id.bat_temp));
        assertEquals("Health: Good", text(activity.getWindow().getDecorView(), R.id.bat_health));
        assertEquals("2G talk time 6h00m\n3G talk time 3h45m\nVideo playback 4h48m\n"
                + "Audio playback 9h09m\nWeb browsing 9h09m\nStandby 360h00m\n", rows(activity));
    }
}
