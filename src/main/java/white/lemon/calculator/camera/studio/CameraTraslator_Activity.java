/*
 * Camera screen that feeds preview frames to the c_2 text detector. onCreate binds the views,
 * calls startCamera and wires the submit button to CalculatorClickListener. startCamera builds a
 * CameraSource around the detector and registers CameraSurfaceCallback on the surface. A
 * permission grant passes the surface holder to the source's a(), and onDestroy calls its a().
 */
package white.lemon.calculator.camera.studio;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.a.c_2;

public class CameraTraslator_Activity extends Activity {

    SurfaceView cameraView;
    private Button submitButton;
    String lastText;
    TextView textView;
    CameraSource detector;
    int cameraFacing;
    /**
     * Static; onCreate logs it as it stands when the screen opens.
     */
    public static String recognizedText;

    private void startCamera() {
        final c_2 textRecognizer = new c_2.a_2(getApplicationContext()).a();
        // When the recognizer's a() returns false nothing is built, detector stays null, and no
        // processor or surface callback is attached.
        if (textRecognizer.a()) {
            CameraSource.Builder cameraSourceBuilder = new CameraSource.Builder(getApplicationContext(), textRecognizer);
            // Requests facing 0, a 1280x1024 preview, autofocus and 2 frames per second; the
            // camera source may use the closest supported preview size.
            cameraSourceBuilder.setFacing(0);
            cameraSourceBuilder.setRequestedPreviewSize(1280, 1024);
            cameraSourceBuilder.setAutoFocusEnabled(true);
            cameraSourceBuilder.setRequestedFps(2.0f);
            detector = cameraSourceBuilder.build();
            cameraView.getHolder().addCallback(new CameraSurfaceCallback(CameraTraslator_Activity.this));
            // The processor set here receives each detection result the recognizer produces from
            // camera frames.
            textRecognizer.setProcessor(new BarcodeProcessor(CameraTraslator_Activity.this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_main);
        //region InitiateUIElements
        textView = (TextView) findViewById(R.id.text_view);
        cameraView = (SurfaceView) findViewById(R.id.surfaceView);
        submitButton = (Button) findViewById(R.id.btn_submit);
        //endregion

        //region StartCamera
        startCamera();
        Log.i("MainActivity2", "Text==================================>>" + recognizedText);
        submitButton.setOnClickListener(new CalculatorClickListener(CameraTraslator_Activity.this));
        //endregion
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The surface callback asks with cameraFacing as the request code; a grant starts the camera.
        if (requestCode == cameraFacing && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            detector.a(cameraView.getHolder());
        }
    }

    @Override
    protected void onDestroy() {
        // detector is null when the recognizer was not ready, and then there is nothing to release.
        super.onDestroy();
        if (detector != null) detector.a();
    }
}
