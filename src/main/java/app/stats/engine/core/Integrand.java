package app.stats.engine.core;

/**
 * A function of one variable that a caller hands to the library; it reads the variable from the
 * Kernel it was written against.
 */
public interface Integrand {

    /**
     * Takes no argument, so the caller sets the Kernel's value before each call, as
     * Cancellation.evaluate does.
     */
    double evaluate();

}
