/*
 * Home screen with camera, calculator and rate buttons and a native ad slot. onCreate builds the
 * layout, starts ad loading through initAds and wires the buttons. Below Android 6.0 the camera
 * button goes straight to CameraTraslator_Activity; otherwise it goes through
 * checkCameraPermission, whose request code 100 is answered in onRequestPermissionsResult. A
 * loaded native ad is filled in by populateAdView and swapped into the placeholder frame, and Back
 * goes to Exit_Activity.
 */
package white.lemon.calculator.camera.studio;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_Activity extends Activity  {

    private ImageView calButton, cameraButton,rateButton;
    /**
     * Set to this in every onCreate, so it refers to the latest home screen instance.
     */
    public static Activity currentActivity;
    /**
     * Cleared by the calculator button just before CalculatorActivity is opened.
     */
    public static boolean fromCalculator=false;
    public static String appTitle;
    /**
     * Push animation loaded once in onCreate and replayed on every button tap.
     */
    Animation buttonAnimation;
    String calcTag = "calculator";

    /**
     * Binds each asset slot of adView to its child view by id first, because the getters used
     * below return exactly these views. Each checked asset whose accessor returns null hides its
     * view, and INVISIBLE keeps that slot's space in the layout. setNativeAd is called only after
     * every view has been filled.
     */
    private void populateAdView(UnifiedNativeAd
                                        nativeAppInstallAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.d());
        if (nativeAppInstallAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.b());
        }

        if (nativeAppInstallAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getCallToActionView())
                    .setText(nativeAppInstallAd.c());
        }

        // Only the icon uses GONE when missing, so the layout closes up around it instead of
        // keeping its space.
        if (nativeAppInstallAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(
                            nativeAppInstallAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAppInstallAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.g());
        }

        if (nativeAppInstallAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.i());
        }

        // h() yields a boxed number, and floatValue() narrows it for setRating, so 4.5 becomes
        // 4.5f.
        if (nativeAppInstallAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAppInstallAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAppInstallAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registered only after every asset view above has been bound and filled.
        adView.setNativeAd(nativeAppInstallAd);

        // Attach video lifecycle callbacks when the controller reports content.
        VideoController vc = nativeAppInstallAd.j();

        if (vc.a()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    /**
     * The same listener is passed with both the "OK" and "Cancel" labels, so one callback receives
     * both choices and must switch on its which argument, as the rationale dialog does.
     */
    private void showAlert(final String message, final DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main_Activity.this);
        alertDialog.a(message);
        alertDialog.b("OK", clickListener);
        alertDialog.a("Cancel", clickListener);
        alertDialog.a().show();
    }

    /**
     * Returns true when CAMERA is already granted. Otherwise it asks for CAMERA with request code
     * 100 and returns false. The camera screen is then opened from onRequestPermissionsResult once
     * the user grants it.
     */
    public boolean checkCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grants) {
        // Results for any other request code are ignored.
        if (requestCode == 100) {
            Map<String, Integer> perms = new HashMap<>();
            // CAMERA is preset to granted and then overwritten by the reported results, so the get
            // below always finds a value to unbox. For example, permissions {CAMERA} with grants
            // {PERMISSION_DENIED} leave CAMERA mapped to -1, which leads to the rationale check.
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            // Android reports an empty grants array when the request is interrupted, and then
            // nothing happens here.
            if(grants.length > 0){
                // Pairs each permission with the grant at the same index; both arrays come from
                // the same request and have equal length.
                for (int i=0;i<permissions.length;i++)
                    perms.put(permissions[i], grants[i]);
                if(perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                    startActivity(new Intent(Main_Activity.this, CameraTraslator_Activity.class));
                }
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    showAlert("Permission required for this app", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                // Cancel closes this screen; OK asks again.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    System.gc();
                                    Main_Activity.this.finish();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    checkCameraPermission();
                                    break;
                            }
                        }
                    });
                }else {
                    Toast.makeText(this,"Go to settings and enable permissions",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit screen and finishes this one, so this screen leaves the back stack.
        startActivity(new Intent(this,Exit_Activity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, so a failure leaves a partly built
        // screen instead of a crash.
        try{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
            // Runs after setContentView, because the ad-loaded callback looks up fl_adplaceholder
            // in this layout.
            initAds();
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        currentActivity = this;

        cameraButton = (ImageView) findViewById(R.id.bt_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonAnimation);
                // Runtime permissions start at Android 6.0 (M). Below it the install-time grant is
                // enough, so the camera screen opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    Main_Activity.this.startActivity(new Intent(Main_Activity.this, CameraTraslator_Activity.class));
                else if (checkCameraPermission())
                    Main_Activity.this.startActivity(new Intent(Main_Activity.this, CameraTraslator_Activity.class));

            }
        });
        calButton = (ImageView) findViewById(R.id.bt_cal);
        calButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonAnimation);
                Main_Activity.fromCalculator = false;
                Main_Activity.this.openCalculator();
            }
        });

        rateButton=(ImageView)findViewById(R.id.bt_rate);
        rateButton.setOnClickListener(new RateClickListener(this));
        }catch (Exception ex){
            Log.e("Main_Activity", "Setting up the screen failed", ex);
        }
    }

    /**
     * Initializes MobileAds with the app id from string resources before the native ad request is
     * made.
     */
    private void initAds(){
        MobileAds.initialize(this, getResources().getString(R.string.appid));
        loadNativeAd();
    }

    /**
     * Builds one loader for a unified native ad. On success a fresh google_native_ad view is
     * inflated, filled by populateAdView and put in place of whatever fl_adplaceholder held
     * before.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.google_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {

                FrameLayout nativePlaceholder =   findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent, so the root's layout attributes are dropped and
                // FrameLayout defaults apply once it is added.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_ad, null);
                populateAdView(nativeAppInstallAd, adView);
                nativePlaceholder.removeAllViews();
                nativePlaceholder.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().a(false).a();
        NativeAdOptions.Builder nativeAdOptionsBuilder= new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(nativeAdOptionsBuilder.a());
        // A failed load leaves the placeholder frame with whatever the layout put there.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdLoader adLoader = builder.a();
        adLoader.loadAd(new AdRequest.Builder().a());
    }

    /**
     * Opens the calculator with no extras, unlike the camera screen's calculator button, which
     * passes the last text.
     */
    final void openCalculator(){
        startActivity(new Intent(this,CalculatorActivity.class));
    }

}
