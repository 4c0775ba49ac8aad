package b.b.b.a.f.h;

import com.google.android.gms.vision.Frame;

/**
 * Part of the text recognizer stand-in: a frame's metadata, with its width a, height b and
 * rotation e in quarter turns.
 */
public class Jc {
    public int a;
    public int b;
    public int e;

    public static Jc a(Frame frame) {
        Jc metadata = new Jc();
        metadata.a = frame.c().f();
        metadata.b = frame.c().b();
        metadata.e = frame.c().e();
        return metadata;
    }
}
