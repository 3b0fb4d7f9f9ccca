/*
 * Starts the launcher activity under Robolectric and checks that it hosts ClassGame. It also
 * checks that rate starts a market: view intent and that repeated ad calls alternate loading and
 * showing. Instrumenting the libGDX Android backend package lets the DeviceGL shadow replace
 * checkGL20, so initialize can proceed.
 */
package com.zalmenix.goround.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.zalmenix.goround.ClassGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34, shadows = AndroidLauncherTest.DeviceGL.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /** Robolectric has no EGL: this stands in for a device that has OpenGL ES 2.0. */
    @Implements(AndroidGraphics.class)
    public static class DeviceGL {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    @Test
    public void launcherStartsTheGameRatesAndShowsAds() throws Exception {
        // The activity class comes from the package's launch intent, so this also checks that
        // AndroidLauncher is the declared launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zalmenix.goround.android");
        Class<? extends Activity> launcherClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through onCreate and the calls after it, so the game is
        // initialized before the checks.
        AndroidLauncher launcher = (AndroidLauncher) Robolectric.buildActivity(launcherClass, launch).setup().get();
        assertTrue(launcher.getApplicationListener() instanceof ClassGame);

        launcher.rate();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.zalmenix.goround.android"), store.getData());

        // The test runs on the main thread, so runOnUiThread runs each action at once. loadAd
        // marks the ad loaded and show clears it, giving loaded, shown, loaded.
        launcher.showOrLoadAd();
        launcher.showOrLoadAd();
        launcher.showOrLoadAd();
        // Only the first word of each log message is compared, because the rest holds the ad unit
        // id.
        assertEquals("loaded,shown,loaded", String.join(",", ShadowLog.getLogsForTag("InterstitialAd").stream().map(log -> log.msg.split(" ")[0]).toArray(String[]::new)));
    }
}
