package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog: its Builder, with the member names the app
 * calls, builds the framework's dialog.
 */
public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Sets the message. */
        public Builder a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog. */
        public android.app.AlertDialog a() {
            // Gives the framework dialog, where the support library gives its own.
            return builder.create();
        }
    }
}
