package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which Glide's with() names among its overloads.
 * The app hands Glide an Activity, so nothing of it is called.
 */
public class Fragment {
}
