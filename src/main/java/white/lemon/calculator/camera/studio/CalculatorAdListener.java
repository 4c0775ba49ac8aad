/*
 * Holds the calculator screen it was built for, and finishes that screen when the ad SDK invokes
 * a() on this listener.
 */
package white.lemon.calculator.camera.studio;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that finishes the {@link CalculatorActivity}.
 */
class CalculatorAdListener extends AdListener {
    private final CalculatorActivity calculatorActivity;

    CalculatorAdListener(CalculatorActivity calculatorActivity) {
        this.calculatorActivity = calculatorActivity;
    }

    @Override
    public void a() {
        calculatorActivity.finish();
    }
}
