/*
 * Detects text in a camera Frame and groups the engine's results. The nested a_2 builds the l
 * engine from a Context and default m options. a(Frame) gets a Bitmap either from the frame or
 * from its YUV buffer, adjusts it with Lc.a and the frame metadata, and remaps any region. It then
 * calls the engine with rotation cleared and groups the f records by j, then by k, into b_2
 * objects. b() releases the engine after the base cleanup.
 */
package com.google.android.gms.vision.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import b.b.b.a.f.h.Jc;
import b.b.b.a.f.h.Lc;
import b.b.b.a.f.h.f;
import b.b.b.a.f.h.h;
import b.b.b.a.f.h.l;
import b.b.b.a.f.h.m;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class c_2 extends Detector<b_2> {
    private final l engine;

    public static class a_2 {
        private m options;
        private Context context;

        public a_2(Context context) {
            this.context = context;
            options = new m();
        }

        public c_2 a() {
            l engine = new l(context, options);
            return new c_2(engine);
        }
    }

    private c_2(l engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final boolean a() {
        return engine.a();
    }

    @Override
    public final SparseArray<b_2> a(Frame frame) {
        Bitmap bitmap;
        h region = new h(new Rect());
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        Jc metadata = Jc.a(frame);
        if (frame.a() != null) {
            bitmap = frame.a();
        } else {
            int format = frame.c().a();
            ByteBuffer bb = frame.b();
            byte[] imageData = null;
            // The buffer's backing array is used directly only when it exists and starts at offset
            // 0; otherwise capacity() bytes are copied out with get(), which advances the buffer's
            // position.
            if (!bb.hasArray() || bb.arrayOffset() != 0) {
                imageData = new byte[bb.capacity()];
                bb.get(imageData);
            } else {
                imageData = bb.array();
            }
            // The YUV bytes are JPEG-compressed at quality 100 over the full metadata width a by
            // height b, then decoded back into a Bitmap.
            YuvImage yuv = new YuvImage(imageData, format, metadata.a, metadata.b, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, metadata.a, metadata.b), 100, stream);
            byte[] bytes = stream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        bitmap = Lc.a(bitmap, metadata);
        if (!region.a.isEmpty()) {
            Rect roi = region.a;
            int rawWidth = frame.c().f();
            int rawHeight = frame.c().b();
            // map the region into the rotated bitmap's coordinates
            switch (metadata.e) {
                case 1:
                    // Example for case 1 with rawHeight 480: region (left 10, top 20, right 30,
                    // bottom 40) becomes (440, 10, 460, 30).
                    roi = new Rect(rawHeight - roi.bottom, roi.left, rawHeight - roi.top, roi.right);
                    break;
                case 2:
                    roi = new Rect(rawWidth - roi.right, rawHeight-roi.bottom, rawWidth-roi.left, rawHeight-roi.top);
                    break;
                case 3:
                    roi = new Rect(roi.top, rawWidth-roi.right, roi.bottom, rawWidth-roi.left);
                    break;
            }
            region.a.set(roi);
        }
        // Rotation is cleared because the bitmap and region are already in rotated coordinates, so
        // the engine receives them as upright.
        metadata.e = 0;
        f[] rawTextBlocks = engine.a(bitmap, metadata, region);

        SparseArray<SparseArray<f>> blocks = new SparseArray<>();
        for (f block : rawTextBlocks) {
            // Blocks that share j land in one inner array keyed by k, and a repeated (j, k) pair
            // keeps only the last block, since append replaces an existing key; the outer keys j
            // stay sorted, so results come out in ascending j.
            SparseArray<f> row = blocks.get(block.j);
            if (row == null) {
                row = new SparseArray<>();
                blocks.append(block.j, row);
            }
            row.append(block.k, block);
        }

        SparseArray<b_2> results = new SparseArray<>(blocks.size());
        for (int ix = 0; ix < blocks.size(); ix++) {
            results.append(blocks.keyAt(ix), new b_2(blocks.valueAt(ix)));
        }
        return results;
    }

    @Override
    public final void b() {
        super.b();
        engine.c();
    }
}
