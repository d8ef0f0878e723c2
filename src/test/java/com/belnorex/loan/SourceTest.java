/*
 * Tests the channel's path from the APK zip comment to analytics, to the main screen's source
 * broadcast and on to JS. Each test installs a fake APK whose comment holds JSON. It then checks
 * the source that both the application and UmengSourceService derive, including when a stored
 * SOURCE value overrides the channel.
 */
package com.belnorex.loan;

import android.content.Intent;

import com.jalvira.push.PushModule;
import com.jalvira.push.UmengSourceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SourceTest extends AppTest {

    /** Installs an APK whose zip comment holds the channel, as the build writes it. */
    private void installApkWithChannel(String channel) throws IOException {
        File apk = File.createTempFile("app", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.closeEntry();
        zip.setComment(channel);
        zip.close();
        // Repointing sourceDir makes PackerNg, which opens that path, read this file's comment.
        app().getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void channelStartsAnalyticsAndReachesTheScreenAndJs() throws Exception {
        installApkWithChannel("{\"source\":3002,\"umengChannel\":\"store\",\"umengAppKey\":\"key123\"}");
        // onCreate is run again by hand so that the application reads the newly installed channel;
        // Robolectric created it before sourceDir changed.
        app().onCreate();
        // umeng waits on the analytics threads until the key holds something other than "".
        assertEquals("key123", umeng("appkey", ""));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // A session end time of 0 is expected while the activity is resumed, and a positive one
        // after pause.
        assertEquals("analytics session resumed", 0L, umeng("session_end_time", -1L));
        main.pause();
        assertTrue("analytics session paused", (Long) umeng("session_end_time", 0L) > 0);

        Intent sourceBroadcast = null;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (PushModule.PARAM_SOURCE.equals(sent.getAction())) sourceBroadcast = sent;
        }
        assertEquals("3002", sourceBroadcast.getStringExtra(PushModule.SOURCE));
        pushModule().setSource();
        assertEquals("sourcecallback {source=3002}", lastEvent("sourcecallback"));
    }

    @Test
    public void storedSourceWinsUnlessEmptyOr1000() throws IOException {
        installApkWithChannel("{\"source\":3002,\"umengChannel\":\"store\",\"umengAppKey\":\"key123\"}");
        // Each pair is a stored SOURCE and the expected source. "1000" and "" fall back to the
        // channel's 3002, while the non-numeric "abc" gives 5001 rather than the channel.
        String[][] cases = {{"4001", "4001"}, {"1000", "3002"}, {"", "3002"}, {"abc", "5001"}};
        for (String[] stored : cases) {
            MainApplication.setSpData(app(), "SOURCE", stored[0]);
            assertEquals(stored[0], stored[1], "" + MainApplication.getUmengSourceMsg(app()).getSource());
            assertEquals(stored[0], stored[1], "" + UmengSourceService.getUmengSourceMsg(app()).getSource());
        }
    }

    @Test
    public void noChannelGivesTheDefault() throws IOException {
        // An empty comment leaves PackerNg no channel, so both lookups are expected to give the
        // defaults shown.
        installApkWithChannel("");
        for (Object source : new Object[]{MainApplication.getUmengSourceMsg(app()), UmengSourceService.getUmengSourceMsg(app())}) {
            assertEquals("SourceMsg{source=5001, umengChannel='官网', umengAppKey='null', restored=false}", source.toString());
        }
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        pushModule().setSource();
        assertEquals("sourcecallback {source=5001}", lastEvent("sourcecallback"));
    }
}
