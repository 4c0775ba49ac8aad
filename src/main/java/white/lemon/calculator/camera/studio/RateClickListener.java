/*
 * On a button tap, plays the home screen's button animation and opens this app's own store page.
 */
package white.lemon.calculator.camera.studio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens this app's store page from the home screen's rate button.
 */
class RateClickListener implements View.OnClickListener {
    private final Main_Activity mainActivity;

    RateClickListener(Main_Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Started before the intent, so the animation plays even when no app can open the page.
        view.startAnimation(mainActivity.buttonAnimation);
        try {
            // The package name comes from the running activity, so the page shown is always this
            // app's own; if no installed app handles market URIs, the catch shows a toast.
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mainActivity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(mainActivity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
