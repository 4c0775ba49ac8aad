package white.lemon.calculator.camera.studio;

import android.content.Intent;
import android.view.View;

/**
 * Opens the calculator, passing the camera screen's last text as the "text" extra.
 */
class CalculatorClickListener implements View.OnClickListener {
    private final CameraTraslator_Activity cameraActivity;

    CalculatorClickListener(CameraTraslator_Activity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(cameraActivity, CalculatorActivity.class);
        // Passes lastText as is, which may be null if nothing was recognised yet.
        intent.putExtra("text", cameraActivity.lastText);
        cameraActivity.startActivity(intent);
    }
}
