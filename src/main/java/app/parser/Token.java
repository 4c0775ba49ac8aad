/*
 * Link in the parser's token chain: kind and image identify a token, the begin and end fields give
 * its span, and next points to the token read after it, which the parser fills in on demand.
 */
package app.parser;

import java.io.Serializable;

public class Token implements Serializable {
  public int kind;
  public int beginLine;
  public int beginColumn;
  public int endLine;
  public int endColumn;
  public String image;
  public Token next;

  public Token() {
  }

  public Token(final int kind, final String image) {
    this.kind = kind;
    this.image = image;
  }

  public static Token of(final int kind, final String image) {
    return new Token(kind, image);
  }

  @Override
  public String toString() {
    return image;
  }
}
