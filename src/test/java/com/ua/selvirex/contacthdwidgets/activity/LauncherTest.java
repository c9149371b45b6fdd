/*
 * Starts whatever activity the package manager returns as the launch intent, just as a home screen
 * would. It checks that this activity hands off to the instruction walkthrough and finishes
 * itself. Then it renders the walkthrough and saves it as a screenshot.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ua.selvirex.contacthdwidgets.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the home screen would, from the manifest's launcher entry, and saves what the
 * user sees to target/screenshots/launcher.png (README: "Run the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Before
    public void reset() {
        // Clears the app singletons that TestSupport manages, so state left by an earlier test
        // cannot change which screen the launcher picks.
        TestSupport.reset();
    }

    @Test
    public void launcherOpensWalkthrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry rather than being named here, so the
        // test follows any change to that entry; asSubclass throws if the entry is not an
        // Activity.
        Class<? extends Activity> launcherClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();

        // getNextStartedActivity gives null when nothing was started, so a launcher that stops
        // forwarding fails here with a NullPointerException.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The walkthrough is built from the exact intent the launcher sent, so any extras the
        // launcher adds reach it.
        View screen = Robolectric.buildActivity(InstructionActivity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(TestSupport.screenshot(screen, "launcher").length() > 0);
    }
}
