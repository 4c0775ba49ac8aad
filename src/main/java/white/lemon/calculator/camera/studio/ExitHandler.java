/*
 * Handler that, for message code 1, shows the exit activity's shuffled app list when it holds any
 * apps. Other codes do nothing.
 */
package white.lemon.calculator.camera.studio;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
    private final Exit_Activity exitActivity;

    ExitHandler(Exit_Activity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if(exitActivity.shuffledApps.size()>0)
                exitActivity.showApps(exitActivity.shuffledApps);
            }
    }
}
