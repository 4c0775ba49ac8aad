/*
 * Handles a tap on a dialog button. It asks the system to open the store page of the app at one
 * position in the exit screen's list.
 */
package white.lemon.calculator.camera.studio;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Yes in an exit-screen item's dialog: opens that app's store page.
 */
class PlayStoreClickListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the apps list and the activity that starts the store intent.
     */
    private final ExitItemClickListener itemClickListener;
    private final int position;

    PlayStoreClickListener(ExitItemClickListener itemClickListener, int position) {
        this.itemClickListener = itemClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is fixed when the listener is built, so the dialog acts on the item tapped
        // when it was opened.
        AppInfo app = (AppInfo) itemClickListener.apps.get(position);
        // A market URI needs an installed app to handle it; without one, startActivity throws
        // ActivityNotFoundException and a toast explains instead.
        try {
            itemClickListener.exitActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app.getPkgName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(itemClickListener.exitActivity, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }
}
