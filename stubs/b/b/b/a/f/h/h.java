package b.b.b.a.f.h;

import android.graphics.Rect;

/**
 * Part of the text recognizer stand-in: the region a of the picture to read; an empty region
 * means the whole picture.
 */
public class h {
    public final Rect a;

    public h(Rect a) {
        this.a = a;
    }
}
