package b.b.b.a.f.h;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Part of the text recognizer stand-in: turns a picture upright.
 */
public class Lc {

    /** The bitmap turned by the metadata's rotation, a quarter turn per step. */
    public static Bitmap a(Bitmap bitmap, Jc metadata) {
        if (metadata.e == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(metadata.e * 90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
