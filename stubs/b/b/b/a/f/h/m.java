package b.b.b.a.f.h;

/**
 * Part of the text recognizer stand-in: the recognition options, of which the stand-in has none.
 */
public class m {
}
