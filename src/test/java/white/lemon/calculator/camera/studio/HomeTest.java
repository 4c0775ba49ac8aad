package white.lemon.calculator.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Main_Activity home() {
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Without this idle the posted ad load has not run and the placeholder is still empty.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String nextStarted(Main_Activity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // An intent with no component, such as the store link, is identified by its data URI
        // instead of a class name.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void buttonsOpenTheCalculatorTheStorePageAndBackTheExitScreen() {
        Main_Activity home = home();
        home.findViewById(R.id.bt_cal).performClick();
        assertEquals(CalculatorActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.bt_rate).performClick();
        assertEquals("market://details?id=white.lemon.calculator.camera.studio", nextStarted(home));
        home.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void nativeAdFillsThePlaceholder() {
        Main_Activity home = home();
        FrameLayout placeholder = home.findViewById(R.id.fl_adplaceholder);
        // One child: the placeholder holds only the ad view.
        assertEquals(1, placeholder.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals("Test ad", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals(View.VISIBLE, adView.getCallToActionView().getVisibility());
        // The test ad sets only a headline, body and call-to-action, so these check how the
        // activity treats the icon and price it lacks.
        assertEquals(View.GONE, adView.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getPriceView().getVisibility());
    }

    @Test
    public void cameraButtonAsksForThePermissionAndOpensTheCameraOnceGranted() {
        Main_Activity home = home();
        home.findViewById(R.id.bt_camera).performClick();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraTraslator_Activity.class.getName(), nextStarted(home));

        // Now the permission is already held, so a click alone must reach the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.bt_camera).performClick();
        assertEquals(CameraTraslator_Activity.class.getName(), nextStarted(home));
    }

    @Test
    public void deniedCameraShowsTheRationaleOrTheSettingsToast() {
        Main_Activity home = home();
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Robolectric reports no rationale by default, so a denial takes the settings-toast
        // branch.
        home.onRequestPermissionsResult(100, camera, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        home.onRequestPermissionsResult(100, camera, denied);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());
        // Accepting the rationale must ask for the permission again with the same code.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(100, camera, denied);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button of a second rationale dialog must finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
