/*
 * Package-private final class with no members, fields or behavior.
 */
package com.google.android.gms.vision.a;

final class d {
}
