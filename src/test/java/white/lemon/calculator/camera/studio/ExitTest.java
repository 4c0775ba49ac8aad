/*
 * Tests Exit_Activity, opened the way Back on the home screen opens it, with an ExitPageServer
 * running in its own JVM for the whole class. It checks that the TwoWayGridView shows every app
 * named in stubs/exitpage/apps.json except this one, each once, and that a tap asks through a
 * dialog whose Yes opens a store page. It also checks dragging and flinging, stopping by a resting
 * finger or a tap, and settling, along y in portrait and x in landscape. The remaining tests cover
 * the Rate, Privacy, No and Yes buttons and the alert shown offline.
 */
package white.lemon.calculator.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import exitpage.ExitPageServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.IntSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * The list the grid is checked against: an object whose "data" array holds entries with an
     * "AppName".
     */
    private static final File APPS = new File("stubs/exitpage/apps.json");
    /**
     * Shared by every test of the class: started once before them all and stopped after them.
     */
    private static Process server;

    /** Starts the exit page stand-in in a JVM of its own, and waits until it says it listens. */
    @BeforeClass
    public static void startTheExitPage() throws Exception {
        // Starts the server's main class from target/classes with the same Java home as the tests.
        // Error output is merged into standard output, so the first line read is whatever the
        // process prints first.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                ExitPageServer.class.getName()).redirectErrorStream(true).start();
        // readLine blocks until that first line arrives, so no test runs before the server has
        // printed it.
        String said = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(said, said.startsWith("Exit page stand-in"));
    }

    @AfterClass
    public static void stopTheExitPage() throws InterruptedException {
        server.destroy();
        // Waits for the process to end after destroy, so it is gone before the test JVM moves on.
        server.waitFor();
    }

    /** Opens the exit screen as Back on the home screen does. */
    private static Exit_Activity fromHome() {
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Back on the home screen only records an intent, and that intent builds the exit screen.
        home.onBackPressed();
        return Robolectric.buildActivity(Exit_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The exit screen with its grid filled from the exit page. */
    private static TwoWayGridView loadedGrid(Exit_Activity exit) throws InterruptedException {
        TwoWayGridView grid = exit.findViewById(R.id.rvAppList);
        // Up to 300 polls 50 ms apart, about 15 s in all. setAdapter adds all its children in one
        // call, so a nonzero count means the whole list is in.
        for (int i = 0; i < 300 && grid.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    private static void touch(TwoWayGridView grid, long downTime, int action, float x, float y) {
        // Every event of one gesture shares its down time; the event time is the current uptime,
        // which idling the looper moves forward.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        // Returns the event to the pool once the grid has handled it.
        event.recycle();
    }

    /**
     * Puts a finger down in the middle of the grid, moves it along the axis by step every 10 ms, and
     * lifts it there if asked; returns the time it went down.
     */
    private static long drag(TwoWayGridView grid, boolean horizontal, float step, int steps, boolean lift) {
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        touch(grid, downTime, MotionEvent.ACTION_DOWN, x, y);
        // With a step of -20 and 5 steps, the finger ends 100 px before where it went down, 50 ms
        // later.
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(grid, downTime, MotionEvent.ACTION_MOVE, horizontal ? x + step * i : x, horizontal ? y : y + step * i);
        }
        if (lift) {
            touch(grid, downTime, MotionEvent.ACTION_UP, horizontal ? x + step * steps : x, horizontal ? y : y + step * steps);
        }
        return downTime;
    }

    /** Flicks the grid forward 60 px in 40 ms. */
    private static void flick(TwoWayGridView grid, boolean horizontal) {
        // Negative steps move the finger back along the axis, which scrolls the content forward,
        // so the scroll position grows.
        drag(grid, horizontal, -15, 4, true);
    }

    /** Drags fast along the axis, lets go, and checks that the fling carries on and then stops. */
    private static void dragAndFling(TwoWayGridView grid, boolean horizontal, IntSupplier position) {
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() / 2f;
        // The finger is not lifted, so the grid stays in TOUCH_SCROLL while the test reads the
        // position.
        long downTime = drag(grid, horizontal, -20, 5, false);
        assertEquals(ScrollingTabContainerView.TOUCH_SCROLL, grid.touchState);
        int dragged = position.getAsInt();
        assertTrue(dragged > 0);
        // Lifts at the drag's last point, 5 × -20 = -100 px from the centre, so the lift adds no
        // movement of its own.
        touch(grid, downTime, MotionEvent.ACTION_UP, horizontal ? x - 100 : x, horizontal ? y : y - 100);
        assertEquals(ScrollingTabContainerView.TOUCH_FLING, grid.touchState);
        // A fling turns cachingActive on; it is off again once the grid is at rest.
        assertTrue(grid.cachingActive);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(position.getAsInt() > dragged);

        // A finger that rests on the flinging grid stops it once the 40 ms check finds it still.
        long again = SystemClock.uptimeMillis();
        touch(grid, again, MotionEvent.ACTION_DOWN, x, y);
        // 50 ms passes the 40 ms check, after which the grid is back in TOUCH_SCROLL and must not
        // move for the next 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(ScrollingTabContainerView.TOUCH_SCROLL, grid.touchState);
        int caught = position.getAsInt();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(caught, position.getAsInt());
        touch(grid, again, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScrollingTabContainerView.TOUCH_REST, grid.touchState);
        assertFalse(grid.cachingActive);

        // Left alone, a fling slows down and stops by itself.
        drag(grid, horizontal, 20, 5, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ScrollingTabContainerView.TOUCH_REST, grid.touchState);
        assertEquals(0, position.getAsInt());
        assertFalse(grid.cachingActive);

        // A second flick on the still flinging grid carries it further than one flick.
        flick(grid, horizontal);
        // Five seconds lets a single flick come to rest, so once is its whole distance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int once = position.getAsInt();
        grid.scrollTo(0, 0);
        flick(grid, horizontal);
        // The second flick comes 100 ms into the first fling, while it is still moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        flick(grid, horizontal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(position.getAsInt() > once);

        // A tap on a flinging grid stops it, and opens no item.
        grid.scrollTo(0, 0);
        flick(grid, horizontal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long tapTime = SystemClock.uptimeMillis();
        touch(grid, tapTime, MotionEvent.ACTION_DOWN, x, y);
        // Down and up with no idling in between: the tap stops the fling, the position then holds
        // for 1 s, and no app dialog opens.
        touch(grid, tapTime, MotionEvent.ACTION_UP, x, y);
        int stopped = position.getAsInt();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, position.getAsInt());
        assertEquals(ScrollingTabContainerView.TOUCH_REST, grid.touchState);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void gridShowsEveryListedAppButThisOneOnce() throws Exception {
        TwoWayGridView grid = loadedGrid(fromHome());
        // Reads the whole file as text in the platform's default charset.
        JSONArray listed = new JSONObject(new String(java.nio.file.Files.readAllBytes(APPS.toPath()))).getJSONArray("data");
        HashSet<String> expected = new HashSet<>();
        for (int i = 0; i < listed.length(); i++) {
            expected.add(listed.getJSONObject(i).getString("AppName"));
        }
        // This app's own name is removed, because the grid leaves it out.
        expected.remove("Camera Calculator");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        // Sizes are compared on the list, not a set, so a name shown twice makes the list longer
        // than the expected set and fails here.
        assertEquals(expected.size(), shown.size());
        assertEquals(expected, new HashSet<>(shown));
    }

    /** Taps an item of the grid and returns the dialog that asks about it. */
    private static AlertDialog tap(TwoWayGridView grid, android.view.View item) {
        // Child positions are in content coordinates; subtracting the scroll gives the item's
        // centre in the grid's own coordinates.
        float x = item.getLeft() - grid.getScrollX() + item.getWidth() / 2f;
        float y = item.getTop() - grid.getScrollY() + item.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        touch(grid, downTime, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, downTime, MotionEvent.ACTION_UP, x, y);
        // The item shows as pressed right after the lift, and stops showing so after the
        // pressed-state duration plus 10 ms.
        assertTrue(item.isPressed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
        assertFalse(item.isPressed());
        assertEquals(ScrollingTabContainerView.TOUCH_REST, grid.touchState);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String name = ((TextView) item.findViewById(R.id.txtName)).getText().toString();
        // The dialog names the app that was tapped.
        assertEquals("Do you want to open " + name + " in Google Play Store?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void tappingAnAppAsksAndYesOpensItsStorePage() throws Exception {
        Exit_Activity exit = fromHome();
        TwoWayGridView grid = loadedGrid(exit);
        AlertDialog dialog = tap(grid, grid.getChildAt(1));
        // No dismisses the dialog without opening anything.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        tap(grid, grid.getChildAt(1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf(exit).getNextStartedActivity().getDataString();
        // Yes opens a market page for a package with this prefix, which must not be this app's own
        // page.
        assertTrue(page.startsWith("market://details?id=in.samplestudio."));
        assertNotEquals("market://details?id=" + exit.getPackageName(), page);
    }

    @Test
    public void portraitTheGridScrollsAndFlingsVertically() throws Exception {
        TwoWayGridView grid = loadedGrid(fromHome());
        dragAndFling(grid, false, grid::getScrollY);
    }

    @Test
    public void landscapeTheGridScrollsAndFlingsHorizontally() throws Exception {
        // The landscape qualifier gives the grid that the test expects to scroll along x.
        RuntimeEnvironment.setQualifiers("+land");
        TwoWayGridView grid = loadedGrid(fromHome());
        dragAndFling(grid, true, grid::getScrollX);
        // Tapping the third child checks that a tap still opens its dialog after all the landscape
        // scrolling.
        tap(grid, grid.getChildAt(2));
    }

    @Test
    public void buttonsQuitGoHomeRateAndOpenThePrivacyPage() {
        Exit_Activity exit = fromHome();
        exit.findViewById(R.id.btnRate).performClick();
        // Rate opens this app's own store page.
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // No starts the home screen and finishes the exit screen, while Yes only finishes it.
        exit.findViewById(R.id.btnNo).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), home.getComponent().getClassName());
        assertTrue(exit.isFinishing());

        Exit_Activity quitting = fromHome();
        quitting.findViewById(R.id.btnYes).performClick();
        assertTrue(quitting.isFinishing());
    }

    @Test
    public void offlineAnAlertClosedByOk() {
        // Offline, opening the exit screen shows this alert, and its OK button closes it.
        SplashTest.goOffline();
        fromHome();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Please Connect Internet !!!!", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }
}
