/*
 * Drives CameraTraslator_Activity under Robolectric. Each test writes a PNG with text drawn on it
 * and names its path in the CameraSource.PICTURE_PROPERTY system property. It then fires
 * surfaceCreated on the preview's holder and polls the main looper until text_view shows the read
 * text. One test starts from the home screen with the camera permission already granted and hands
 * the text on to the calculator; the other starts from the calculator, checks the permission
 * request and then grants it.
 */
package white.lemon.calculator.camera.studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.a.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Without this, a picture named by one test would still be named in the next.
     */
    @After
    public void pointTheCameraAway() {
        System.clearProperty(CameraSource.PICTURE_PROPERTY);
    }

    /** A picture file with the text drawn on white, or a blank one for null. */
    private static String picture(String text) throws IOException {
        // The picture is 480 × 160, and the text goes on a baseline 110 px down, starting 40 px
        // from the left.
        Bitmap bitmap = Bitmap.createBitmap(480, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(72);
            // The font is loaded from the app's own assets.
            paint.setTypeface(Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "arialbd_0.ttf"));
            canvas.drawText(text, 40, 110, paint);
        }
        // Each call makes a new temp file, removed when the JVM exits.
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Runs the main thread for up to the given time, until the view shows the expected text. */
    private static String waitForText(TextView view, String expected, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polling every 100 ms and idling the looper lets results posted to the main thread reach
        // the view. On timeout the current text is returned, so the caller's assert shows what was
        // there.
        while (System.currentTimeMillis() < end && !view.getText().toString().equals(expected)) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    private static void createSurface(CameraTraslator_Activity camera) {
        SurfaceView surfaceView = camera.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        // Calls surfaceCreated on each callback the activity registered on the view's fake holder,
        // as a surface appearing would.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void readsTheSumFromThePictureAndHandsItToTheCalculator() throws Exception {
        // Granted before the activity opens, so it can use the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
        home.findViewById(R.id.bt_camera).performClick();
        ActivityController<CameraTraslator_Activity> controller =
                Robolectric.buildActivity(CameraTraslator_Activity.class, shadowOf(home).getNextStartedActivity()).setup();
        CameraTraslator_Activity camera = controller.get();
        System.setProperty(CameraSource.PICTURE_PROPERTY, picture("12+30"));
        createSurface(camera);
        TextView textView = camera.findViewById(R.id.text_view);
        // Allows up to 30 s for the text to appear.
        assertEquals("12+30", waitForText(textView, "12+30", 30000));

        System.setProperty(CameraSource.PICTURE_PROPERTY, picture(null));
        // A blank picture must not clear the text: after 2.5 s of waiting for "", the view still
        // reads 12+30.
        assertEquals("12+30", waitForText(textView, "", 2500));

        // Submit starts the calculator with the read text, and equals then evaluates it to 42.0.
        camera.findViewById(R.id.btn_submit).performClick();
        CalculatorActivity calculator = CalculatorTest.open(shadowOf(camera).getNextStartedActivity());
        CalculatorTest.press(calculator, R.id.bt_equal);
        assertEquals("12+30", CalculatorTest.text(calculator, R.id.txt_input));
        assertEquals("42.0", CalculatorTest.text(calculator, R.id.txt_answer));
        // Takes the activity through pause, stop and destroy at the end of the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void openedFromTheCalculatorItAsksForTheCameraAndStartsItOnceGranted() throws Exception {
        CalculatorActivity calculator = CalculatorTest.fromHome();
        CalculatorTest.press(calculator, R.id.bt_camera);
        ActivityController<CameraTraslator_Activity> controller =
                Robolectric.buildActivity(CameraTraslator_Activity.class, shadowOf(calculator).getNextStartedActivity()).setup();
        CameraTraslator_Activity camera = controller.get();
        System.setProperty(CameraSource.PICTURE_PROPERTY, picture("12+30"));
        createSurface(camera);
        // This test granted no permission, so the activity asked for the camera.
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        // Granted in the shadow application first, so that a permission check made while handling
        // the result finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("12+30", waitForText(camera.findViewById(R.id.text_view), "12+30", 30000));
        controller.pause().stop().destroy();
    }

    @Test
    public void theRecognizerRefusesAMissingFrame() {
        Context context = RuntimeEnvironment.getApplication();
        c_2 recognizer = new c_2.a_2(context).a();
        assertThrows(IllegalArgumentException.class, () -> recognizer.a(null));
    }
}
