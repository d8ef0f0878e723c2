/*
 * Tests the push database and the screens a push opens. Records are written through PushDbControl,
 * whose writes are awaited on its executor, and the schema is checked through sqlite_master and
 * the version number. The tap helper follows a notification's saved intent into PushTempActivity
 * and returns the activity it started. The web tests drive PushWebActivity's chrome and web view
 * clients directly.
 */
package com.lormevio.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belnorex.loan.AppTest;
import com.belnorex.loan.MainActivity;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.db.PushDbControl;
import com.lormevio.push.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PushStoreTest extends AppTest {

    /**
     * Fills every field a notification needs; lookups by pushid pass a null target.
     */
    private static PushRecord record(int pushid, String target) {
        PushRecord record = new PushRecord();
        record.setPushid(pushid);
        record.setTitle("Rate");
        record.setDesc("New rate");
        record.setTarget(target);
        record.setType(2);
        return record;
    }

    /**
     * Opens the database file directly and lists which of the two tables exist, plus the schema
     * version, so a test can compare a single list.
     */
    private List<String> tables() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("LormeVioPush.db").getPath(), null, 0);
        List<String> tables = new ArrayList<>();
        for (String table : new String[]{"pushrecord", "msgrecord"}) {
            // Counts sqlite_master objects with that name; exactly one means the table exists.
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?", new String[]{table}) == 1) {
                tables.add(table);
            }
        }
        tables.add("version " + db.getVersion());
        db.close();
        return tables;
    }

    @Test
    public void insertedRecordExistsByPushid() throws Exception {
        PushDbControl control = PushDbControl.getInstance(app());
        control.insertRecord(record(7, "loan/7"));
        // The write is awaited on the store's executor before the lookup.
        waitForStore();
        assertTrue(control.exists(record(7, null)));
        assertFalse(control.exists(record(8, null)));
        // A fresh database is expected at version 3 with both tables.
        assertEquals(Arrays.asList("pushrecord", "msgrecord", "version 3"), tables());
    }

    @Test
    public void versionTwoIsUpgradedWithTheMessageTable() {
        // The databases directory is created first because openOrCreateDatabase does not create
        // missing directories.
        app().getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("LormeVioPush.db"), null);
        // Builds a version 2 file by hand, with only the pushrecord table and one row with pushid
        // 5.
        v2.execSQL("CREATE TABLE pushrecord(_id INTEGER PRIMARY KEY, desc TEXT, title TEXT, time LONG, type INTEGER, target TEXT, pushid INTEGER)");
        v2.execSQL("INSERT INTO pushrecord(pushid) VALUES (5)");
        v2.setVersion(2);
        v2.close();
        // Opening through PushDbControl is expected to upgrade to version 3, add msgrecord and
        // keep the existing row.
        PushDbControl control = PushDbControl.getInstance(app());
        assertTrue(control.exists(record(5, null)));
        assertEquals(Arrays.asList("pushrecord", "msgrecord", "version 3"), tables());
    }

    /** Shows the record's notification, taps it and returns what PushTempActivity opened. */
    private Intent tap(PushRecord record, List<PushRecord> opened) {
        Utility.showNotification(app(), record);
        PendingIntent content = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(record.getPushid()).contentIntent;
        // The saved intent is what a tap would deliver. PushTempActivity is expected to finish at
        // once and report the record as opened.
        PushTempActivity temp = Robolectric.buildActivity(PushTempActivity.class, shadowOf(content).getSavedIntent())
                .setup().get();
        assertTrue(temp.isFinishing());
        assertEquals(record.getPushid(), opened.get(opened.size() - 1).getPushid());
        return shadowOf(temp).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationOpensItsTarget() {
        final List<PushRecord> opened = new ArrayList<>();
        LormevioPushManager.getInstance(app()).setAnalyseCallback(new LormevioPushManager.IPushAnalyseCallback() {
            @Override
            public void onReceivePush(PushRecord record) {
            }

            @Override
            public void onOpenPushMsg(PushRecord record) {
                opened.add(record);
            }
        });
        // An https target opens the web screen with the URL as an extra.
        Intent web = tap(record(7, "https://example.com/rate"), opened);
        assertEquals(PushWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/rate", web.getStringExtra("WEBPAGE_URL"));

        // A non-URL target launches the main activity. Starting it with that intent sends the
        // target, and the type as a string, to JS.
        Intent main = tap(record(8, "loan/8"), opened);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("pushevent {loanparam=loan/8, loantype=2}", lastEvent("pushevent"));

        try {
            // Started with no record, PushTempActivity is expected to throw with a fixed message
            // during create.
            Robolectric.buildActivity(PushTempActivity.class).create();
            fail("started without a record");
        } catch (RuntimeException expected) {
            assertEquals("null PushRecord param!", expected.getMessage());
        }
    }

    @Test
    public void webPageShowsItsTitleProgressAndHandsNewWindowsOut() {
        PushWebActivity page = Robolectric.buildActivity(PushWebActivity.class,
                PushWebActivity.createIntent(app(), "", "https://example.com/rate")).setup().get();
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        WebView webView = (WebView) page.findViewById(R.id.alipay_web_view);
        // With an empty title the toolbar starts as "LoanApp" and then takes the page's title; a
        // given title such as "Promo" is expected to stay.
        assertEquals("LoanApp", toolbar.getTitle());
        assertEquals("https://example.com/rate", shadowOf(webView).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedTitle(webView, "Rates");
        assertEquals("Rates", toolbar.getTitle());
        // Progress below 100 keeps the bar visible, and 100 hides it.
        chrome.onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        WebView.WebViewTransport transport = webView.new WebViewTransport();
        // onCreateWindow receives a transport message, and the new window's WebView is read back
        // from that transport.
        chrome.onCreateWindow(webView, false, true, Message.obtain(new Handler(getMainLooper()), 0, transport));
        WebView window = transport.getWebView();
        // A link loaded in the new window is expected to leave the app as an ACTION_VIEW intent
        // rather than load inside it.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://example.com/apply");
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/apply", outside.getDataString());

        PushWebActivity titled = Robolectric.buildActivity(PushWebActivity.class,
                PushWebActivity.createIntent(app(), "Promo", "https://example.com/rate")).setup().get();
        // The titled page's client is given the first page's WebView; only the title text matters
        // here.
        shadowOf((WebView) titled.findViewById(R.id.alipay_web_view)).getWebChromeClient()
                .onReceivedTitle(webView, "Rates");
        assertEquals("Promo", ((Toolbar) titled.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void webPageKeepsWhereTheReaderWentOnResume() {
        ActivityController<PushWebActivity> page = Robolectric.buildActivity(PushWebActivity.class,
                PushWebActivity.createIntent(app(), "", "https://example.com/rate")).setup();
        WebView webView = (WebView) page.get().findViewById(R.id.alipay_web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/apply");
        // The followed link is expected to be what resume reloads.
        page.pause().resume();
        assertEquals("https://example.com/apply", shadowOf(webView).getLastLoadedUrl());
        // A new intent resets the page to the intent's URL on the next resume.
        page.pause().newIntent(PushWebActivity.createIntent(app(), "", "https://example.com/rate")).resume();
        assertEquals("https://example.com/rate", shadowOf(webView).getLastLoadedUrl());
    }
}
