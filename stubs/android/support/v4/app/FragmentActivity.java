package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which Glide's with() names among its
 * overloads. The app's activities are plain activities, so nothing of it is called.
 */
public class FragmentActivity extends Activity {
}
