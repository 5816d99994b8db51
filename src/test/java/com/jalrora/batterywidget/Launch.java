/*
 * Runs the app once against a chosen battery state and dumps its main screen as text. The battery
 * values are read from system properties through Integer.getInteger, falling back to 45 of 50,
 * health 2 and 315 when a property is absent. Because ACTION_BATTERY_CHANGED is sent as a sticky
 * broadcast before the activity exists, the activity sees it as the current state when it
 * registers for it. The launcher entry is looked up through the package manager instead of naming
 * Mytelinfo, so the test follows whatever the manifest declares.
 */
package com.jalrora.batterywidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would: the device's battery state is the sticky ACTION_BATTERY_CHANGED
 * broadcast (-Dlevel, -Dscale, -Dhealth, -Dtemperature in tenths of a degree), then the launcher
 * activity that the manifest names opens and the texts on its screen are printed.
 * Run: mvn -q test -Dtest=Launch -Dlevel=45 -Dscale=50
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("level", 45))
                .putExtra("scale", Integer.getInteger("scale", 50))
                .putExtra("health", Integer.getInteger("health", 2))
                .putExtra("temperature", Integer.getInteger("temperature", 315)));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Filling in the launcher intent's component lets the same intent start exactly the class
        // that was resolved.
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
        // Runs the work the activity posted to the main looper during setup, so the printed texts
        // are the ones it set.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints texts in screen order, one line per run of
     * sibling text views.
     */
    private static void print(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Builds every item through the adapter instead of reading the list's children, so
            // rows are printed even when they are not attached as children.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && !(child instanceof ViewGroup)) {
                    // Adjacent text views in one group are joined with two spaces, so a label and
                    // its value print on one line.
                    row.append(row.length() > 0 ? "  " : "").append(((TextView) child).getText());
                } else {
                    // Any other child first ends the current line, so text that comes after a
                    // nested group is not merged with text before it.
                    if (row.length() > 0) System.out.println(row);
                    row.setLength(0);
                    print(child);
                }
            }
            if (row.length() > 0) System.out.println(row);
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
    }
}
