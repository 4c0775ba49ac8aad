package white.lemon.calculator.camera.studio;

import android.util.SparseArray;

import com.google.android.gms.vision.a.b_2;

/**
 * Shows the text of one batch of recognized blocks on the camera screen, one block a line, and
 * keeps it for the calculator. Runs on the UI thread.
 */
class DetectionsRunnable implements Runnable {
    private final BarcodeProcessor processor;
    private final SparseArray items;

    DetectionsRunnable(BarcodeProcessor processor, SparseArray items) {
        this.processor = processor;
        this.items = items;
    }

    @Override
    public void run() {
        StringBuilder text = new StringBuilder();
        // Items follow the SparseArray's index order, joined by newlines with none at the end; an
        // empty batch gives empty text.
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                text.append("\n");
            }
            text.append(((b_2) items.valueAt(i)).a());
        }
        CameraTraslator_Activity cameraActivity = processor.cameraActivity;
        cameraActivity.lastText = text.toString();
        // The static copy keeps the text available without this activity instance.
        CameraTraslator_Activity.recognizedText = cameraActivity.lastText;
        cameraActivity.textView.setText(cameraActivity.lastText);
    }
}
