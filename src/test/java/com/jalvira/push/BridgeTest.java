/*
 * Drives the JS bridge through a launched MainActivity and reads what reached JS from the
 * ReactNativeJS log. It covers launch extras, push broadcasts, tokens, web pages, location updates
 * and payment. Each test launches the main screen first so that the React context and its push
 * module exist before the module is called.
 */
package com.jalvira.push;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.belnorex.loan.AppTest;
import com.belnorex.loan.MainActivity;
import com.lormevio.push.PushWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends AppTest {

    private ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launchExtrasReachJsOnCreateAndOnNewIntent() {
        ActivityController<MainActivity> main = launch(new Intent());
        assertEquals("pushevent {}", lastEvent("pushevent"));
        // newIntent reuses the running activity, and its extras must reach JS again, not only
        // those from onCreate.
        main.newIntent(new Intent().putExtra("loanparam", "loan/7").putExtra("loantype", "2"));
        assertEquals("pushevent {loanparam=loan/7, loantype=2}", lastEvent("pushevent"));
    }

    @Test
    public void pushEventsFromOtherAppsDoNotReachJs() throws Exception {
        launch(new Intent());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        shadowOf(app().getPackageManager()).installPackage(other);
        // The broadcast comes from another package's context, so it is expected to be ignored; the
        // last pushevent stays the empty one from launch.
        app().createPackageContext("com.other", 0).sendBroadcast(new Intent(PushModule.PUSH_EVENT_ACTION)
                .putExtra("loanparam", "loan/7").putExtra("loantype", "2"));
        assertEquals("pushevent {}", lastEvent("pushevent"));
    }

    @Test
    public void tokensReachJs() {
        launch(new Intent());
        idle();
        // Skips started services until it finds the one carrying a client id, so the Getui intent
        // service can be run with it.
        Intent getui = shadowOf(app()).getNextStartedService();
        while (!getui.hasExtra("clientid")) getui = shadowOf(app()).getNextStartedService();
        // Running the service with that intent stores the client id before getTokens reads it.
        Robolectric.buildService(com.lormevio.push.service.GetuiIntentService.class, getui).create().startCommand(0, 1);
        pushModule().getTokens();
        // The Xiaomi token is read back from the SDK's own preferences because the test cannot
        // know it in advance.
        String xiaomi = app().getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regid", null);
        assertEquals("tokencallback {xiaomi=" + xiaomi + ", getui=" + getui.getStringExtra("clientid")
                + ", huawei=null, source=5001}", lastEvent("tokencallback"));
    }

    @Test
    public void goToWebOpensTheWebPage() {
        MainActivity main = launch(new Intent()).get();
        pushModule().goToWeb("https://example.com/loan");
        idle();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PushWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/loan", web.getStringExtra("WEBPAGE_URL"));
        assertEquals("", web.getStringExtra("WEBPAGE_TITLE"));
    }

    @Test
    public void locationReachesJsUntilStopped() {
        // Location permission is granted before launch so that openLocation can start updates.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch(new Intent());
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        pushModule().openLocation();
        locations.simulateLocation(here);
        // The simulated fix has coordinates only, and addr and city are expected as null.
        assertEquals("loccallback {addr=null, city=null, lng=121.5, lat=31.2, source=5001}", lastEvent("loccallback"));

        pushModule().stopLocation();
        here.setLatitude(40.0);
        locations.simulateLocation(here);
        // After stopLocation, the fix at latitude 40 must not reach JS. The trailing comma keeps a
        // longer latitude such as 31.25 from passing the check.
        assertTrue(lastEvent("loccallback").contains("lat=31.2,"));
    }

    @Test
    public void payIsAnsweredUnpaid() {
        launch(new Intent());
        pushModule().doWxPay("token1", "wxapp");
        // doWxPay is expected to answer with an unpaid toast.
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
    }
}
