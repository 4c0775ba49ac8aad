/*
 * Detector processor for the camera screen. Each batch whose SparseArray from detections.a() holds
 * any entry is handed to a DetectionsRunnable posted on the text view, so that work runs on the UI
 * thread.
 */
package white.lemon.calculator.camera.studio;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

class BarcodeProcessor implements Detector.Processor {
    final CameraTraslator_Activity cameraActivity;

    BarcodeProcessor(CameraTraslator_Activity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void a() {

    }

    @Override
    public void receiveDetections(Detector.Detections detections) {
        SparseArray items = detections.a();
        if (items.size() != 0 ) {
            cameraActivity.textView.post(new DetectionsRunnable(this, items));
        }
    }
}
