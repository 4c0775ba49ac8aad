/*
 * Holds a count, a flag and a flag array for package use.
 */
package app.stats.math;

/**
 * Status
 */

public class Status {

    int count;
    boolean flagged;
    boolean[] flags;

    public boolean isEnabled() {
        throw null;
    }

}
