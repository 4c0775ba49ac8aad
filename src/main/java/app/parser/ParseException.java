package app.parser;

/**
 * Thrown when the tokens do not follow the expression syntax.
 */
public class ParseException extends Exception {
  public Token currentToken;
  public int[][] expectedTokenSequences;

  public ParseException() {
    super();
  }

  /**
   * The message names the token that follows currentToken, where it stands, and the images of
   * the kinds that were expected in its place.
   */
  public ParseException(final Token currentToken, final int[][] expectedTokenSequences, final String[] tokenImage) {
    super(buildMessage(currentToken, expectedTokenSequences, tokenImage));
    this.currentToken = currentToken;
    this.expectedTokenSequences = expectedTokenSequences;
  }

  private static String buildMessage(final Token currentToken, final int[][] expected, final String[] tokenImage) {
    // The message is about the token after currentToken, the first one that did not fit.
    final Token found = currentToken.next;
    final StringBuilder message = new StringBuilder("Encountered ");
    // Kind 0 is the end of input, shown by its image instead of a quoted text.
    message.append(found.kind == 0 ? tokenImage[0] : "\"" + LexicalError.escape(found.image) + "\"");
    message.append(" at line ").append(found.beginLine).append(", column ").append(found.beginColumn).append('.');
    message.append(expected.length == 1 ? "\nWas expecting:" : "\nWas expecting one of:");
    // Each expected sequence goes on its own line, with every image followed by a space.
    for (final int[] sequence : expected) {
      message.append("\n    ");
      for (final int kind : sequence) {
        message.append(tokenImage[kind]).append(' ');
      }
    }
    return message.toString();
  }
}
