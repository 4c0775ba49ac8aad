/*
 * Click listener for the exit screen's app list that asks for confirmation before going to the
 * store. Tapping a row opens a dialog titled with the chosen app's name. Yes hands control to
 * PlayStoreClickListener with this listener and the position, and No just dismisses the dialog.
 */
package white.lemon.calculator.camera.studio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

class ExitItemClickListener implements ItemAdapterView.OnItemClickListener {
    final Exit_Activity exitActivity;
    /**
     * Raw list of AppInfo values. pos must be a valid index into it, because each click casts the
     * entry at pos.
     */
    final ArrayList apps;
    ExitItemClickListener(Exit_Activity exitActivity, ArrayList apps){
        this.exitActivity=exitActivity;
        this.apps=apps;
    }
    @Override
    public void onItemClick(ItemAdapterView<?> parent, View v, int pos, long id) {
        new AlertDialog.Builder( exitActivity, R.style.CustomDialogTheme).setTitle(((AppInfo)this.apps.get(pos)).getAppName())
                .setMessage("Do you want to open " + ((AppInfo) this.apps.get(pos)).getAppName() + " in Google Play Store?")
                .setPositiveButton("Yes", new PlayStoreClickListener(this, pos))
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
