package white.lemon.calculator.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts the app from its launcher intent, as the home screen's icon does. */
    static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher from the manifest checks the real entry point rather than naming
        // Splash_Screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes AdService.load post the failure branch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherOpensHomeThroughSplashOnceTheAdCloses() throws Exception {
        Activity splash = launch().get();
        assertEquals(Splash_Screen.class, splash.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Eleven more seconds with no second start show that no later timer opens home again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(splash).getNextStartedActivity());
        System.out.println("Started " + home.getComponent().getShortClassName() + " from the launcher through " + splash.getLocalClassName());
    }

    @Test
    public void offlineTheSplashWaitsThreeSecondsAfterTheFailure() throws Exception {
        goOffline();
        Activity splash = launch().get();
        // The failure is posted at once, so these two steps bracket a delay of about three
        // seconds: nothing at 2.9 s, Main_Activity by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Main_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashLeavesTheAppClosed() throws Exception {
        goOffline();
        ActivityController<Activity> controller = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().onBackPressed();
        // Destroying the activity before the delay ends must leave nothing to start afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
