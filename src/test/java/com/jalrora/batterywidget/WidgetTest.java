/*
 * Checks the home screen widget under Robolectric's widget manager. Adding a widget runs
 * ShowWidget.onUpdate, which starts UpdateService; the tests build that service from the recorded
 * intent. The service keeps the built views in the static ShowWidget.widgetViews, and shown()
 * applies them to a new frame so the widget's texts and bitmap can be read. The level is saved
 * under power in the tobyyaabattery preferences, while a style chosen in WidgetActivity goes to
 * the default preferences under WIDGET_STYLE plus the widget id.
 */
package com.jalrora.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences widgetPrefs = context.getSharedPreferences("tobyyaabattery", 0);

    /** The home screen adds the widget: ShowWidget.onUpdate starts the update service. */
    private int addWidget() {
        return shadowOf(AppWidgetManager.getInstance(context)).createWidget(ShowWidget.class, R.layout.update_widget_man);
    }

    private ShowWidget.UpdateService startService() {
        Intent start = shadowOf(context).getNextStartedService();
        assertEquals(ShowWidget.UpdateService.class.getName(), start.getComponent().getClassName());
        // Passing the recorded intent and one start command runs the service as the system would
        // after the widget update.
        return Robolectric.buildService(ShowWidget.UpdateService.class, start).create().startCommand(0, 1).get();
    }

    /** What the widget shows: the views that the service last built. */
    private View shown() {
        return ShowWidget.widgetViews.apply(context, new FrameLayout(context));
    }

    private int barWidth(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.img_battery_widget)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void widgetFollowsBatteryAndScreen() {
        addWidget();
        ShowWidget.UpdateService service = startService();
        // the next widget update starts the running service again
        service.onStart(new Intent(), 2);
        // A repeated start keeps exactly one battery receiver and two screen receivers, rather
        // than adding more.
        assertEquals(1, MytelinfoTest.receivers(ShowWidget.UpdateService.mBroadcastReceiver.class).size());
        assertEquals(2, MytelinfoTest.receivers(ScreenReceiver.class).size());
        MytelinfoTest.send(MytelinfoTest.battery(64, 100));
        assertEquals(64, widgetPrefs.getInt("power", 0));
        assertEquals("64%", MytelinfoTest.text(shown(), R.id.myTextView1));

        widgetPrefs.edit().putInt("widgetStyleId", R.drawable.battery_widget1).commit();
        // Choosing a style and a width factor of 1.0 switches the widget to drawing a bar bitmap.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("width", 1.0f).commit();
        MytelinfoTest.send(MytelinfoTest.battery(64, 100));
        View widget = shown();
        assertEquals("64%", MytelinfoTest.text(widget, R.id.myTextView1));
        // 64 of the 53.5 px that a full battery stretches the bar to
        assertEquals(34, barWidth(widget));

        // Tapping the battery area opens the main activity.
        widget.findViewById(R.id.layout_battery).performClick();
        assertEquals(Mytelinfo.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        MytelinfoTest.send(new Intent(Intent.ACTION_SCREEN_OFF));
        // With the screen off the battery receiver is unregistered and the field cleared, so a 50%
        // broadcast leaves power at 64 until the screen is on again.
        assertNull(service.batteryReceiver);
        MytelinfoTest.send(MytelinfoTest.battery(50, 100));
        assertEquals(64, widgetPrefs.getInt("power", 0));
        MytelinfoTest.send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNotNull(service.batteryReceiver);
        MytelinfoTest.send(MytelinfoTest.battery(50, 100));
        assertEquals("50%", MytelinfoTest.text(shown(), R.id.myTextView1));
    }

    @Test
    public void stylePickerSavesTheStyleAndRedrawsTheWidget() {
        int id = addWidget();
        startService();
        MytelinfoTest.send(MytelinfoTest.battery(64, 100));
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, WidgetActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetActivity picker = Robolectric.buildActivity(WidgetActivity.class, configure).setup().get();
        GridView grid = picker.findViewById(R.id.grid_battey_widget);
        // The picker offers two styles; position 1 is battery_widget2.
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(R.drawable.battery_widget2,
                PreferenceManager.getDefaultSharedPreferences(context).getInt("WIDGET_STYLE" + id, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the same widget id back, as a configuration activity must for the
        // home screen to keep the widget.
        assertEquals(id, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(picker.isFinishing());

        // The picker starts the update service again, and that run switches to the update_widget
        // layout and redraws with the saved 64%.
        startService();
        assertEquals(R.layout.update_widget, ShowWidget.widgetViews.getLayoutId());
        View widget = shown();
        assertEquals("64%", MytelinfoTest.text(widget, R.id.myTextView1));
        assertEquals(34, barWidth(widget));
    }

    @Test
    public void styleChosenBeforeTheFirstUpdateOutlivesTheApp() {
        // Clearing the static preferences reference before the picker runs checks that it does not
        // rely on the service having started first.
        ShowWidget.widgetPrefs = null;
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, WidgetActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        GridView grid = Robolectric.buildActivity(WidgetActivity.class, configure).setup().get()
                .findViewById(R.id.grid_battey_widget);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // the app's process ends, and the widget's next update starts a new one
        ShowWidget.widgetPrefs = null;
        // Resetting the statics as a fresh process would have them shows that the style is read
        // back from the saved preferences.
        ShowWidget.widgetStyleId = 0;
        addWidget();
        startService();
        assertEquals(R.layout.update_widget, ShowWidget.widgetViews.getLayoutId());
    }
}
