package white.lemon.calculator.camera.studio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Starts the camera on the preview surface once it is created, asking for the
 * camera permission first if it is missing.
 */
class CameraSurfaceCallback implements SurfaceHolder.Callback {
    private final CameraTraslator_Activity cameraActivity;

    CameraSurfaceCallback(CameraTraslator_Activity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Without the permission it requests it with the activity's cameraFacing value as the
            // request code, and the activity starts the camera once it is granted.
            if(ContextCompat.checkSelfPermission(cameraActivity.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(cameraActivity, new String[]{Manifest.permission.CAMERA},cameraActivity.cameraFacing);
            } else cameraActivity.detector.a(cameraActivity.cameraView.getHolder());
        } catch (Throwable t) {
            Log.e("CameraSurfaceCallback", "Starting the camera failed", t);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the detector whenever the preview surface goes away.
        cameraActivity.detector.b();
    }
}
