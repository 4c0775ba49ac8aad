package white.lemon.calculator.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @Test
    public void onlineTheWebViewLoadsThePolicyAndBackShowsTheAdWhoseCloseFinishes() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("http://www.samplestudio.example/SampleStudio/SampleStudioPrivacy/privacy_policy.html",
                shadowOf(webView).getLastLoadedUrl());
        // Lets the interstitial load, so back has an ad to show.
        shadowOf(Looper.getMainLooper()).idle();
        policy.onBackPressed();
        assertFalse(policy.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void offlineAToastAndBackFinishes() {
        SplashTest.goOffline();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
        // Offline the web view is never given a URL.
        assertNull(shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
