package com.belnorex.loan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start in Robolectric, its host here: the application from the manifest is created
 * (MainApplication.onCreate), then MainActivity from the launcher intent, with the app's log on
 * the console (robolectric.logging=stdout). Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.belnorex.loan", MainActivity.class.getName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Idling runs the work posted during start, so its log lines appear as well.
        shadowOf(getMainLooper()).idle();
    }
}
