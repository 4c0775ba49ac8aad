/*
 * Clicking dismisses the AlertDialog captured at construction, whatever button raised the click.
 */
package white.lemon.calculator.camera.studio;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dismisses the given alert dialog when clicked.
 */
class ExitDialogDismissListener implements DialogInterface.OnClickListener {
    private final Exit_Activity exitActivity;
    /**
     * Kept so the click closes this particular dialog rather than the one the callback argument
     * names.
     */
    private final AlertDialog dialog;

    ExitDialogDismissListener(Exit_Activity exitActivity, AlertDialog dialog) {
        this.exitActivity = exitActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
