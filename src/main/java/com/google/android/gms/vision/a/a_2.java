/*
 * Declares no members; b_2 implements it, so it serves only as a shared type.
 */
package com.google.android.gms.vision.a;

public interface a_2 {
}
