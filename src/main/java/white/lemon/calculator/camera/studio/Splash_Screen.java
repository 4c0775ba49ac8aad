/*
 * Splash screen that opens Main_Activity only once, through whichever of several routes fires
 * first. setupAd starts an interstitial load, sets canNavigate and schedules a 10000 ms fallback.
 * A load failure schedules navigation 3000 ms later, the listener's a() callback navigates at
 * once, and d() calls c() on the ad when b() is true. Each route checks and clears canNavigate
 * before starting Main_Activity and finishing.
 */
package white.lemon.calculator.camera.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash_Screen extends Activity {

    InterstitialAd interstitialAd;
    boolean canNavigate = false;
    private void setupAd(){
        interstitialAd =new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().a());
        canNavigate = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // For example, a failure reported at 1 s navigates at 4 s, and the 10 s fallback
                // then finds canNavigate false and does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (canNavigate) {
                            Intent i = new Intent(Splash_Screen.this, Main_Activity.class);
                            canNavigate = false;
                            startActivity(i);
                            finish();
                        }
                    }
                }, 3000);
            }

            @Override
            public void a() {
                if (canNavigate) {
                    Intent i = new Intent(Splash_Screen.this, Main_Activity.class);
                    canNavigate = false;
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void d() {
                if(interstitialAd.b()) {
                    // Skipped once navigation has happened, so the ad is not acted on after the
                    // screen has moved on.
                    if (canNavigate) interstitialAd.c();
                }
            }
        });

        // Fallback so the splash moves on after 10 s even if no ad callback arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canNavigate) {
                    Intent i = new Intent(Splash_Screen.this, Main_Activity.class);
                    canNavigate = false;
                    startActivity(i);
                    finish();
                }
            }
        }, 10000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        setupAd();
    }

    @Override
    protected void onDestroy() {
        // A splash that was left, e.g. with Back, opens nothing when a pending delay runs out.
        canNavigate = false;
        super.onDestroy();
    }
}
