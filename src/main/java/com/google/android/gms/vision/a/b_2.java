/*
 * Wraps the values of a SparseArray of f records, copied in key order, and joins each record's e
 * text with newlines into one string.
 */
package com.google.android.gms.vision.a;

import android.util.SparseArray;

import b.b.b.a.f.h.f;

public class b_2 implements a_2 {
    private f[] items;

    b_2(SparseArray<f> items) {
        this.items = new f[items.size()];
        for (int ix = 0; ix < this.items.length; ix++) {
            this.items[ix] = items.valueAt(ix);
        }
    }

    /**
     * Returns "" when there are no records; two records with e "ab" and "cd" give "ab\ncd".
     */
    public String a() {
        if (this.items.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(this.items[0].e);
        for (int ix = 1; ix < this.items.length; ix++) {
            sb.append("\n");
            sb.append(this.items[ix].e);
        }
        return sb.toString();
    }
}
