/*
 * Tests each push channel end to end. It checks which channels start for a phone's maker and
 * long-tail setting, and how Xiaomi, Huawei and Getui messages are stored by pushid, shown and
 * reported to the analysis callback. It also checks that tags reach the SDKs. Messages arrive as
 * broadcasts or service starts, and each check waits for the store's executor before it reads the
 * database.
 */
package com.lormevio.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnorex.loan.AppTest;
import com.huawei.hms.support.api.push.PushReceiver;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.db.PushDbControl;
import com.lormevio.push.service.GetuiIntentService;
import com.lormevio.push.service.GetuiPushService;
import com.xiaomi.mipush.sdk.f;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushChannelTest extends AppTest {

    /**
     * Builds the JSON payload used by every channel here; only the pushid varies.
     */
    private static String message(int pushid) {
        return "{\"title\":\"Rate\",\"desc\":\"New rate\",\"target\":\"loan/7\",\"type\":2,\"pushid\":" + pushid + ",\"pushNo\":1}";
    }

    /**
     * exists looks up by pushid alone, so a record with only that id set is enough.
     */
    private boolean stored(int pushid) throws Exception {
        waitForStore();
        PushRecord record = new PushRecord();
        record.setPushid(pushid);
        return PushDbControl.getInstance(app()).exists(record);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(notificationManager());
    }

    private void deliver(Intent intent) throws Exception {
        // Restricting the broadcast to this package makes it reach the app's own receivers. idle
        // runs them on the main looper, and then the store's queued writes are awaited.
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        idle();
        waitForStore();
    }

    private Intent xiaomi(String type) {
        return new Intent(f.ACTION_RECEIVE_MESSAGE).putExtra(f.EXTRA_MESSAGE_TYPE, type);
    }

    /**
     * Notification messages carry the payload under yy_content in an extra bundle rather than in
     * content.
     */
    private Intent xiaomiNotification(String type, int pushid) {
        Bundle extra = new Bundle();
        extra.putString("yy_content", message(pushid));
        return xiaomi(type).putExtra("extra", extra);
    }

    @Test
    public void channelFollowsTheOs() {
        LormevioPushManager manager = LormevioPushManager.getInstance(app());
        // Each row is a maker, a long-tail flag and the channels expected to open. Xiaomi and
        // Huawei phones get their own channel, other makers get Getui plus Xiaomi, and a long-tail
        // Huawei build is treated like other makers.
        String[][] cases = {{"Xiaomi", "false", "[xiaomi]"}, {"HUAWEI", "false", "[huawei]"},
                {"samsung", "false", "[getui, xiaomi]"}, {"HUAWEI", "true", "[getui, xiaomi]"}};
        for (String[] phone : cases) {
            // Clearing stored tokens and started services keeps one case's channels from showing
            // up in the next.
            app().getSharedPreferences("LormevioPush", Context.MODE_PRIVATE).edit().clear().commit();
            shadowOf(app()).clearStartedServices();
            ShadowBuild.setManufacturer(phone[0]);
            manager.setLongtailPkg(Boolean.parseBoolean(phone[1]));
            manager.startPush(app());
            idle();
            List<String> opened = new ArrayList<>();
            // Getui counts as opened when the next started service is its push service; the other
            // two channels are detected by a stored token.
            Intent service = shadowOf(app()).peekNextStartedService();
            if (service != null && GetuiPushService.class.getName().equals(service.getComponent().getClassName())) {
                opened.add("getui");
            }
            if (manager.getHuaweiToken(app()) != null) opened.add("huawei");
            if (manager.getXiaomiToken(app()) != null) opened.add("xiaomi");
            assertEquals(phone[0] + " long tail " + phone[1], phone[2], opened.toString());
        }
    }

    @Test
    public void xiaomiMessagesAreStoredOnceShownAndAnalysed() throws Exception {
        final List<Integer> received = new ArrayList<>();
        final List<Integer> opened = new ArrayList<>();
        LormevioPushManager.getInstance(app()).setAnalyseCallback(new LormevioPushManager.IPushAnalyseCallback() {
            @Override
            public void onReceivePush(PushRecord record) {
                received.add(record.getPushid());
            }

            @Override
            public void onOpenPushMsg(PushRecord record) {
                opened.add(record.getPushid());
            }
        });
        // The first pass-through for pushid 7 is stored and shown, with its desc as the
        // notification text.
        deliver(xiaomi(f.TYPE_PASS_THROUGH).putExtra("content", message(7)));
        assertTrue(stored(7));
        assertEquals("New rate", notifications().getNotification(7).extras.getString("android.text"));
        // Clearing notifications lets the next deliveries show that nothing new appears: a repeat
        // of pushid 7, pushid 0 and a non-JSON body are all expected to be dropped.
        notificationManager().cancelAll();
        deliver(xiaomi(f.TYPE_PASS_THROUGH).putExtra("content", message(7)));
        deliver(xiaomi(f.TYPE_PASS_THROUGH).putExtra("content", message(0)));
        deliver(xiaomi(f.TYPE_PASS_THROUGH).putExtra("content", "not json"));
        assertEquals(0, notifications().size());

        // An arrived notification is expected to be stored and a clicked one not, so 8 exists and
        // 9 does not.
        deliver(xiaomiNotification(f.TYPE_ARRIVED, 8));
        assertTrue(stored(8));
        deliver(xiaomiNotification(f.TYPE_CLICKED, 9));
        assertFalse(stored(9));
        // Empty extra bundles still reach the callbacks as records with pushid 0, which gives the
        // trailing 0 in both lists. Pass-through deliveries never appear in received.
        deliver(xiaomi(f.TYPE_ARRIVED).putExtra("extra", new Bundle()));
        deliver(xiaomi(f.TYPE_CLICKED).putExtra("extra", new Bundle()));
        assertEquals(Arrays.asList(8, 0), received);
        assertEquals(Arrays.asList(9, 0), opened);
    }

    @Test
    public void huaweiMessageIsStoredOnceAndItsNotificationCancelledWhenOpened() throws Exception {
        deliver(new Intent(PushReceiver.ACTION_PUSH_MSG).putExtra("msg_data", message(7).getBytes("UTF-8")));
        assertTrue(stored(7));
        assertEquals(1, notifications().size());
        // Opening carries the pushid as pushNotifyId, and the notification with that id is
        // expected to be cancelled.
        deliver(new Intent(PushReceiver.ACTION_EVENT).putExtra("event_type", "NOTIFICATION_OPENED")
                .putExtra("pushNotifyId", 7));
        assertNull(notifications().getNotification(7));
        // Redelivering pushid 7 is expected to show nothing because that pushid is already stored.
        deliver(new Intent(PushReceiver.ACTION_PUSH_MSG).putExtra("msg_data", message(7).getBytes("UTF-8")));
        assertEquals(0, notifications().size());
    }

    @Test
    public void getuiMessageIsStoredAndShown() throws Exception {
        Intent payload = new Intent(app(), GetuiIntentService.class).putExtra("payload", message(7).getBytes("UTF-8"));
        Robolectric.buildService(GetuiIntentService.class, payload).create().startCommand(0, 1);
        assertTrue(stored(7));
        assertEquals(1, notifications().size());
    }

    @Test
    public void tagsReachXiaomiAndGetui() {
        LormevioPushManager manager = LormevioPushManager.getInstance(app());
        manager.setXiaoMiTag(app(), "vip");
        assertEquals(Arrays.asList("vip"), manager.getAllXiaoMiTag(app()));
        // Xiaomi tags are read back through the manager, while Getui tags are checked in the SDK's
        // own getui preferences.
        manager.setGeTuiTag(app(), new String[]{"vip", "new"}, "mac");
        assertEquals(new HashSet<>(Arrays.asList("vip", "new")),
                app().getSharedPreferences("getui", Context.MODE_PRIVATE).getStringSet("tags", null));
    }
}
