/*
 * Runs CalculatorActivity under Robolectric and presses its keys by view id. The activity is
 * opened either by the home screen's calculator button or with an intent carrying a "text" extra.
 * The open, press and text helpers are also used by CameraTest. The tests cover typing, clearing,
 * evaluation into txt_answer, the cases where equals leaves the answer as it was, the camera
 * button, and Back with and without a connection.
 */
package white.lemon.calculator.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Opens the calculator with the intent that the home screen's calculator button starts. */
    static CalculatorActivity fromHome() {
        // setup takes the activity through create, start and resume, so the button's click
        // listener is in place before the click.
        Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
        home.findViewById(R.id.bt_cal).performClick();
        // The click only records the intent; it is fetched here and used to build the calculator.
        return open(shadowOf(home).getNextStartedActivity());
    }

    static CalculatorActivity open(Intent intent) {
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before the test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
        return calculator;
    }

    static void press(CalculatorActivity calculator, int... keys) {
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
    }

    static String text(CalculatorActivity calculator, int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadTypesAndEqualsEvaluates() {
        CalculatorActivity calculator = fromHome();
        press(calculator, R.id.bt_1, R.id.bt_2, R.id.bt_plus, R.id.bt_3, R.id.bt_0, R.id.bt_equal);
        assertEquals("12+30", text(calculator, R.id.txt_input));
        // Answers show as doubles, so 42 reads 42.0.
        assertEquals("42.0", text(calculator, R.id.txt_answer));
        press(calculator, R.id.bt_c);
        assertEquals("", text(calculator, R.id.txt_input));
        assertEquals("", text(calculator, R.id.txt_answer));
        // Typing 7 and then 5, then backspace, leaves 7, so the field reads 2*(3+4)/7, which is 2.
        press(calculator, R.id.bt_2, R.id.bt_multi, R.id.bt_left, R.id.bt_3, R.id.bt_plus, R.id.bt_4, R.id.bt_right,
                R.id.bt_divide, R.id.bt_7, R.id.bt_5, R.id.bt_backspace, R.id.bt_equal);
        assertEquals("2*(3+4)/7", text(calculator, R.id.txt_input));
        assertEquals("2.0", text(calculator, R.id.txt_answer));
        // Backspace on an empty field leaves it empty, and the field takes a minus right after a
        // dot.
        press(calculator, R.id.bt_c, R.id.bt_backspace, R.id.bt_6, R.id.bt_8, R.id.bt_9, R.id.bt_dot, R.id.bt_minus);
        assertEquals("689.-", text(calculator, R.id.txt_input));
    }

    @Test
    public void shortInputOrAnEndingOperatorOrDotLeavesTheAnswer() {
        CalculatorActivity calculator = fromHome();
        // A lone digit is too short to evaluate, so the answer stays empty.
        press(calculator, R.id.bt_5, R.id.bt_equal);
        assertEquals("", text(calculator, R.id.txt_answer));
        press(calculator, R.id.bt_plus, R.id.bt_1, R.id.bt_equal);
        assertEquals("6.0", text(calculator, R.id.txt_answer));
        for (int ending : new int[] {R.id.bt_plus, R.id.bt_minus, R.id.bt_multi, R.id.bt_divide, R.id.bt_dot}) {
            // Each round appends an ending key to 5+1 and presses equals, which must keep 6.0.
            // Backspace then removes the key, so the next round starts from 5+1 again.
            press(calculator, ending, R.id.bt_equal, R.id.bt_backspace);
            assertEquals("6.0", text(calculator, R.id.txt_answer));
        }
    }

    @Test
    public void handedInTextStartsTheFieldAndEqualsEvaluatesIt() {
        Intent intent = new Intent().putExtra("text", "12+30");
        CalculatorActivity calculator = open(intent);
        assertEquals("12+30", text(calculator, R.id.txt_input));
        press(calculator, R.id.bt_equal);
        assertEquals("42.0", text(calculator, R.id.txt_answer));
        // 12+30* ends in an operator, so the earlier answer stays.
        press(calculator, R.id.bt_multi, R.id.bt_equal);
        assertEquals("42.0", text(calculator, R.id.txt_answer));

        CalculatorActivity endingInAnOperator = open(new Intent().putExtra("text", "12+"));
        press(endingInAnOperator, R.id.bt_3, R.id.bt_equal);
        assertEquals("15.0", text(endingInAnOperator, R.id.txt_answer));
    }

    @Test
    public void cameraButtonOpensTheCameraAndBackShowsTheAdWhoseCloseFinishes() {
        CalculatorActivity calculator = fromHome();
        press(calculator, R.id.bt_camera);
        assertEquals(CameraTraslator_Activity.class.getName(),
                shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
        // Back alone does not finish the activity; it finishes only after the queued main-thread
        // work runs.
        calculator.onBackPressed();
        assertFalse(calculator.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calculator.isFinishing());

        // Without a connection, Back finishes the activity at once.
        SplashTest.goOffline();
        CalculatorActivity offline = fromHome();
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }
}
