package b.b.b.a.f.h;

/**
 * Part of the text recognizer stand-in: one recognized line, with its text e, the number j of the
 * block it belongs to and its number k within that block.
 */
public class f {
    public String e;
    public int j;
    public int k;
}
