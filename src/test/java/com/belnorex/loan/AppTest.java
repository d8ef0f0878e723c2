package com.belnorex.loan;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.react.ReactApplication;
import com.jalvira.push.LocationService;
import com.jalvira.push.PushModule;
import com.jalvira.push.UmengSourceService;
import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.db.DbControl;
import com.lormevio.push.db.PushDbControl;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ExecutorService;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app as Robolectric starts it from the manifest. The app keeps singletons in static fields,
 * which live on from test to test in Robolectric, so each test ends by clearing them: the next
 * test's application then starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Tests launch MainActivity before calling this, so that React has a current context.
     */
    protected PushModule pushModule() {
        return ((ReactApplication) app()).getReactNativeHost().getCurrentReactContext()
                .getNativeModule(PushModule.class);
    }

    protected static void idle() {
        // This runs the work queued on the main looper, so posted broadcasts and callbacks happen
        // before the assertions.
        shadowOf(getMainLooper()).idle();
    }

    /** The last event of that name that JS got, as "name {map}". */
    protected static String lastEvent(String name) {
        // The search runs from the newest log line back, so a repeated event returns its latest
        // form. It returns null when the event never came.
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(name + " ")) {
                return logs.get(i).msg;
            }
        }
        return null;
    }

    /** Analytics writes its preferences on its own threads: waits until the key holds a value unlike the given one. */
    protected Object umeng(String key, Object unlike) throws InterruptedException {
        SharedPreferences umeng = app().getSharedPreferences("umeng_general_config", 0);
        // There are at most 100 tries of 50 ms, about 5 seconds. After that the stale value is
        // returned, so the assertion shows it.
        for (int i = 0; i < 100 && (!umeng.contains(key) || unlike.equals(umeng.getAll().get(key))); i++) {
            Thread.sleep(50);
            idle();
        }
        return umeng.getAll().get(key);
    }

    /** Waits until the push store has written what it was given. */
    protected void waitForStore() throws Exception {
        ((ExecutorService) ReflectionHelpers.getField(PushDbControl.getInstance(app()), "executor"))
                .submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
    }

    @After
    public void newProcess() {
        // Both classes cache their preferences in mSp and mEditor. Nulling them makes the next
        // test open its preferences again.
        for (Class<?> type : new Class<?>[]{MainApplication.class, UmengSourceService.class}) {
            ReflectionHelpers.setStaticField(type, "mSp", null);
            ReflectionHelpers.setStaticField(type, "mEditor", null);
        }
        ReflectionHelpers.setStaticField(LormevioPushManager.class, "sInstance", null);
        // The database is closed before the instance is dropped, so the next test's store opens
        // the file anew.
        PushDbControl store = ReflectionHelpers.getStaticField(PushDbControl.class, "instance");
        if (store != null) {
            store.close();
        }
        ReflectionHelpers.setStaticField(PushDbControl.class, "instance", null);
        // The helper is cleared as well, otherwise the next store would reuse this test's helper.
        ReflectionHelpers.setStaticField(DbControl.DbOpenHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocationService.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.xiaomi.push.service.b.a.class, "sScheduler", null);
    }
}
