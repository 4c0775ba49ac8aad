/*
 * Shows the privacy policy page in a WebView when a network is up, and otherwise only a toast.
 * onCreate starts an interstitial load first, then builds the page address from AppConfig and
 * loads it through refreshWebView. Back calls c() on the interstitial when b() reports true and
 * otherwise finishes; the ad listener's a() callback also finishes the screen.
 */
package white.lemon.calculator.camera.studio;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PolicyActivity extends Activity {

    protected WebView webView;
    private String policyUrl;
    private InterstitialAd interstitialAd;

    private void loadInterstitial()
    {
        interstitialAd =new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void a() {
                finish();
            }
            @Override
            public void d() {
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().a());
    }

    /**
     * A null NetworkInfo means there is no active network and gives false. Otherwise the network
     * must be connected or connecting, available and connected, so a network that is still only
     * connecting also gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return ((networkInfo != null) && networkInfo.isConnectedOrConnecting() && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected());
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.b()) interstitialAd.c();
        else this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitelemon_activity_privacy);
        loadInterstitial();
        // Joined from four AppConfig fields, so changing any of them changes the page that loads.
        policyUrl = "http://"+"www."+ AppConfig.siteDomain + ".example/"+ AppConfig.siteFolder+"/"+AppConfig.privacyPageFolder+"/"+AppConfig.privacyPageFile;
        if (isNetworkAvailable())
        {
            webView = (WebView) findViewById(R.id.webView);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            // Wide viewport with overview mode fits the page to the screen width, and zoom is
            // enabled with built-in controls.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            refreshWebView(webView);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection...", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Loads policyUrl into the webView field, which onCreate assigns only on its online branch, so
     * call it only after that branch has run.
     */
    public void refreshWebView(View view)
    {
        webView.loadUrl(policyUrl);
    }
}
