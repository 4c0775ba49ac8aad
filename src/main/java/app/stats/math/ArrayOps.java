package app.stats.math;

import java.util.Arrays;

/**
 * ArrayOps
 */

public final class ArrayOps {

    /**
     * Sorts the array in place, in ascending order.
     */
    public static final void sort(double[] a) {
        Arrays.sort(a);
    }

    /**
     * Returns a table with one row per value: the value and its index in a. Rows are ordered by
     * value, ascending when ascending is true, else descending; the array itself is left as it is.
     */
    public static final double[][] sortedTable(double[] a, boolean ascending) {
        Integer[] order = new Integer[a.length];
        for (int i = 0; i < a.length; i++) order[i] = i;
        // Indices are boxed so that a comparator can order them. The object sort is stable, so
        // equal values keep their index order.
        Arrays.sort(order, (i, j) -> ascending ? Double.compare(a[i], a[j]) : Double.compare(a[j], a[i]));
        double[][] table = new double[a.length][];
        // The index is stored as a double, which is exact for any array length.
        for (int i = 0; i < a.length; i++) table[i] = new double[] {a[order[i]], order[i]};
        return table;
    }

}
