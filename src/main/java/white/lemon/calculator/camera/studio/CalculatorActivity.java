/*
 * Calculator screen driven by one click handler. Digit, operator and parenthesis buttons append a
 * character to the input field, and backspace drops the last one. C replaces the input, equals
 * evaluates the text with mXparser's Expression and writes the result to the answer view, and the
 * camera button opens CameraTraslator_Activity. onCreate loads banner and interstitial ads and
 * fills the field from the intent extra "text"; when Main_Activity.fromCalculator is set, it loads
 * Main_Activity.appTitle and presses equals itself.
 */
package white.lemon.calculator.camera.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.mariuszgromada.math.mxparser.Expression;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CalculatorActivity extends Activity implements View.OnClickListener {

    /**
     * Static, and holds the instance that last got through onCreate's setup up to that assignment.
     */
    public static Activity activeInstance;
    private InterstitialAd interstitialAd;
    CharSequence clearedText;
    /**
     * Rebuilt on each evaluation to turn the double result into text.
     */
    StringBuilder expression;
    /**
     * A new Expression is built from the field's text on each evaluation.
     */
    Expression evaluator;
    /**
     * Reused on each equals press to hold the input text and then its final character.
     */
    String lastChar;
    private Animation pushAnimation;
    private EditText inputField;
    private TextView answerView;
    private Button clearButton, leftParenButton, rightParenButton, divideButton, sevenButton, eightButton, nineButton, multiplyButton,
            fourButton, fiveButton, sixButton, minusButton, oneButton, twoButton, threeButton, plusButton, zeroButton, dotButton,
            backspaceButton, equalButton;
    /**
     * An ImageView rather than a Button, so it gets the click listener but no typeface.
     */
    private ImageView cameraButton;
    AdRequest adRequest;
    /**
     * The intent's "text" extra; null when the extra is absent, and its length selects which
     * equals branch runs.
     */
    private String initialText;
    private Typeface typeface;

    /**
     * Loads two ads: the layout's banner with a plain request, and an interstitial with its own
     * request whose builder also gets b() with a fixed string. adRequest ends up holding the
     * interstitial request. It must run after setContentView, since the banner view is looked up
     * in the layout and a null view would throw at loadAd.
     */
    private void loadAds() {
        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.b("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = adRequestBuilder.build();
        interstitialAd.a(new CalculatorAdListener(this));
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Calls the interstitial's c() instead of finishing when its b() returns true, so in that case
     * the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.b()) {
            interstitialAd.c();
        } else {
            finish();
        }
    }

    /**
     * On API 11 and above the field gets a text raw input type and selectable text; below that it
     * gets TYPE_NULL and is only made focusable. setRawInputType changes the content type without
     * modifying other state of the view.
     */
    public static void configureInputField(EditText text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            text.setRawInputType(InputType.TYPE_CLASS_TEXT);
            text.setTextIsSelectable(true);
        } else {
            text.setRawInputType(InputType.TYPE_NULL);
            text.setFocusable(true);
        }
    }

    /**
     * Every click first plays the push animation on the pressed view and makes the field focusable
     * again, which undoes the setFocusable(false) at the end of onCreate.
     */
    @Override
    public void onClick(View v) {
        v.startAnimation(pushAnimation);
        inputField.getSelectionStart();
        inputField.setFocusable(true);

        switch (v.getId()) {
            //region CaseIdentifier
            case R.id.bt_0:
                // Each append case turns the Editable into a String through concatenation, adds
                // one character, and replaces the whole text with setText.
                inputField.setText(inputField.getText() + "0");
                break;
            case R.id.bt_1:
                inputField.setText(inputField.getText() + "1");
                break;
            case R.id.bt_2:
                inputField.setText(inputField.getText() + "2");
                break;
            case R.id.bt_3:
                inputField.setText(inputField.getText() + "3");
                break;
            case R.id.bt_4:
                inputField.setText(inputField.getText() + "4");
                break;
            case R.id.bt_5:
                inputField.setText(inputField.getText() + "5");
                break;
            case R.id.bt_6:
                inputField.setText(inputField.getText() + "6");
                break;
            case R.id.bt_7:
                inputField.setText(inputField.getText() + "7");
                break;
            case R.id.bt_8:
                inputField.setText(inputField.getText() + "8");
                break;
            case R.id.bt_9:
                inputField.setText(inputField.getText() + "9");
                break;
            case R.id.bt_backspace:
                int length = inputField.getText().toString().length();

                // Guarded so an empty field skips substring; for example "12+" becomes "12".
                if (length > 0) {
                    String toRemove = inputField.getText().toString();
                    final String changedText = toRemove.substring(0, length - 1);
                    inputField.setText(changedText);
                }
                if (inputField.getText().toString().equals("")) {
                    inputField.setText("");
                }
                break;
            case R.id.bt_dot:
                inputField.setText(inputField.getText() + ".");
                break;
            case R.id.bt_plus:
                inputField.setText(inputField.getText() + "+");
                break;
            case R.id.bt_equal:
                // When the text passed in through the intent is longer than 2 characters, the
                // field is evaluated at any length; its last character is checked either way.
                if (initialText != null && initialText.length() > 2) {
                    lastChar = inputField.getText().toString();
                    // Math.max keeps substring's start at 0 when the field is empty, giving "" as
                    // the last character.
                    lastChar = lastChar.substring(Math.max(0, lastChar.length() - 1));
                    // A trailing -, +, /, * or . skips evaluation and leaves the old answer.
                    // Example: "12+3" ends in 3, calculate() returns 15.0, and the StringBuilder
                    // text shows "15.0".
                    if (!lastChar.equalsIgnoreCase("-") && !lastChar.equalsIgnoreCase("+") && !lastChar.equalsIgnoreCase("/") && !lastChar.equalsIgnoreCase("*") && !lastChar.equalsIgnoreCase(".")) {
                        expression = new StringBuilder();
                        evaluator = new Expression(inputField.getText().toString());
                        expression.append(evaluator.calculate());
                        answerView.setText(expression.toString());
                    }
                } else {
                    lastChar = inputField.getText().toString();
                    // In this branch the field needs at least 3 characters, so "5+3" is evaluated
                    // but "12" or "9" is not.
                    if (lastChar != null && lastChar.length() > 2) {
                        lastChar = lastChar.substring(lastChar.length() - 1);
                        if (!lastChar.equalsIgnoreCase("-") && !lastChar.equalsIgnoreCase("+") && !lastChar.equalsIgnoreCase("/") && !lastChar.equalsIgnoreCase("*") && !lastChar.equalsIgnoreCase(".")) {
                            expression = new StringBuilder();
                            evaluator = new Expression(inputField.getText().toString());
                            expression.append(evaluator.calculate());
                            answerView.setText(expression.toString());
                        }
                    }
                }
                break;
            case R.id.bt_c:
                // The first setText puts back the same text; then the field gets clearedText and
                // the answer view copies whatever the field now holds, so both show the same text.
                inputField.setText(inputField.getText() + "");
                inputField.setText(clearedText);
                answerView.setText(inputField.getText() + "");
                break;
            case R.id.bt_camera:
                // This activity is not finished, so returning from the camera screen comes back
                // here.
                startActivity(new Intent(CalculatorActivity.this, CameraTraslator_Activity.class));
                break;
            case R.id.bt_left:
                inputField.setText(inputField.getText() + "(");
                break;
            case R.id.bt_right:
                inputField.setText(inputField.getText() + ")");
                break;
            case R.id.bt_divide:
                inputField.setText(inputField.getText() + "/");
                break;
            case R.id.bt_multi:
                inputField.setText(inputField.getText() + "*");
                break;
            case R.id.bt_minus:
                inputField.setText(inputField.getText() + "-");
                break;
            default:
                break;

            //endregion
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and logged, so a failure can leave the screen
        // partly set up instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_calculator);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            loadAds();
            // activeInstance is assigned only when the steps above did not throw.
            activeInstance = this;
            //region UIElementsInitialization

            initialText = getIntent().getStringExtra("text");
            pushAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            // Bold font from assets, shared by the input, the answer and every button; a missing
            // asset throws, and the catch below skips the rest of setup.
            typeface = Typeface.createFromAsset(getAssets(), "arialbd_0.ttf");
            cameraButton = (ImageView) findViewById(R.id.bt_camera);
            inputField = (EditText) findViewById(R.id.txt_input);

            // initialText may be null, and setText(null) leaves the field empty.
            inputField.setText(initialText);

            answerView = (TextView) findViewById(R.id.txt_answer);
            clearButton = (Button) findViewById(R.id.bt_c);
            leftParenButton = (Button) findViewById(R.id.bt_left);
            rightParenButton = (Button) findViewById(R.id.bt_right);
            divideButton = (Button) findViewById(R.id.bt_divide);
            sevenButton = (Button) findViewById(R.id.bt_7);
            eightButton = (Button) findViewById(R.id.bt_8);
            nineButton = (Button) findViewById(R.id.bt_9);
            multiplyButton = (Button) findViewById(R.id.bt_multi);
            fourButton = (Button) findViewById(R.id.bt_4);
            fiveButton = (Button) findViewById(R.id.bt_5);
            sixButton = (Button) findViewById(R.id.bt_6);
            minusButton = (Button) findViewById(R.id.bt_minus);
            oneButton = (Button) findViewById(R.id.bt_1);
            twoButton = (Button) findViewById(R.id.bt_2);
            threeButton = (Button) findViewById(R.id.bt_3);
            plusButton = (Button) findViewById(R.id.bt_plus);
            zeroButton = (Button) findViewById(R.id.bt_0);
            dotButton = (Button) findViewById(R.id.bt_dot);
            backspaceButton = (Button) findViewById(R.id.bt_backspace);
            equalButton = (Button) findViewById(R.id.bt_equal);

            //endregion

            //region Fonts
            inputField.setTypeface(typeface);
            answerView.setTypeface(typeface);
            //endregion

            configureInputField(inputField);

            //region ButtonActification
            cameraButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            leftParenButton.setOnClickListener(this);
            rightParenButton.setOnClickListener(this);
            divideButton.setOnClickListener(this);
            sevenButton.setOnClickListener(this);
            eightButton.setOnClickListener(this);
            nineButton.setOnClickListener(this);
            multiplyButton.setOnClickListener(this);
            fourButton.setOnClickListener(this);
            fiveButton.setOnClickListener(this);
            sixButton.setOnClickListener(this);
            minusButton.setOnClickListener(this);
            oneButton.setOnClickListener(this);
            twoButton.setOnClickListener(this);
            threeButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);
            zeroButton.setOnClickListener(this);
            dotButton.setOnClickListener(this);
            backspaceButton.setOnClickListener(this);
            equalButton.setOnClickListener(this);
            //endregion

            //region Fonts
            clearButton.setTypeface(typeface);
            leftParenButton.setTypeface(typeface);
            rightParenButton.setTypeface(typeface);
            divideButton.setTypeface(typeface);
            sevenButton.setTypeface(typeface);
            eightButton.setTypeface(typeface);
            nineButton.setTypeface(typeface);
            multiplyButton.setTypeface(typeface);
            fourButton.setTypeface(typeface);
            fiveButton.setTypeface(typeface);
            sixButton.setTypeface(typeface);
            minusButton.setTypeface(typeface);
            oneButton.setTypeface(typeface);
            twoButton.setTypeface(typeface);
            threeButton.setTypeface(typeface);
            plusButton.setTypeface(typeface);
            zeroButton.setTypeface(typeface);
            dotButton.setTypeface(typeface);
            backspaceButton.setTypeface(typeface);
            equalButton.setTypeface(typeface);

            // When Main_Activity.fromCalculator is set, its appTitle replaces the intent text and
            // the cursor moves to the end. onClick with the equals button then runs the whole
            // equals path, animation included, and that path still branches on initialText from
            // the intent.
            if (Main_Activity.fromCalculator) {
                inputField.setText(Main_Activity.appTitle);
                inputField.setSelection(inputField.getText().length());

                onClick(findViewById(R.id.bt_equal));
            }
            // Made non-focusable last, after the field was configured and possibly evaluated; the
            // next button click makes it focusable again.
            inputField.setFocusable(false);

            //endregion

        } catch (Exception ex) {
            Log.e("CalculatorActivity", "Setting up the screen failed", ex);
        }
    }

}
