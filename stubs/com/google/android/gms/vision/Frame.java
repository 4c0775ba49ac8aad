package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vision library's frame: one camera picture, with its size and rotation. The
 * stand-in camera sends bitmaps, so a frame carries no raw image bytes.
 */
public class Frame {

    private final Bitmap bitmap;
    private final Metadata metadata;

    public Frame(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.metadata = new Metadata(bitmap.getWidth(), bitmap.getHeight(), rotation);
    }

    /** The picture. */
    public Bitmap a() {
        return bitmap;
    }

    /** The raw image bytes: none for a bitmap frame. */
    public ByteBuffer b() {
        // The real frame gives grayscale bytes made from the bitmap here.
        return null;
    }

    public Metadata c() {
        return metadata;
    }

    public static class Metadata {
        private final int width;
        private final int height;
        private final int rotation;

        Metadata(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }

        /** The format of the raw image bytes, which a bitmap frame has none of. */
        public int a() {
            return ImageFormat.UNKNOWN;
        }

        /** The height. */
        public int b() {
            return height;
        }

        /** The rotation, in quarter turns. */
        public int e() {
            return rotation;
        }

        /** The width. */
        public int f() {
            return width;
        }
    }
}
