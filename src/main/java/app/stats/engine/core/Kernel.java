package app.stats.engine.core;

/**
 * The variable an Integrand is evaluated at.
 */
public class Kernel {

    /**
     * Starts at 0.0. Every evaluation against this Kernel shares this one value, so evaluations
     * must not interleave.
     */
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
