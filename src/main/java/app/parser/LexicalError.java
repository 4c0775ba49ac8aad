/*
 * Unchecked error for failures while splitting input into tokens, carrying a numeric reason code
 * beside its message; the position-based constructor builds that message from line, column, the
 * offending character (or end of input) and the preceding text, each escaped for display.
 */
package app.parser;

public class LexicalError extends Error {
  /**
   * Reason code as given to the constructor; it is kept apart from the message text.
   */
  int errorCode;

  public LexicalError(final String message, final int errorcode) {
    super(message);
    errorCode = errorcode;
  }

  public LexicalError(final boolean EOFSeen, final int lexState, final int errorLine, final int errorColumn,
      final String errorAfter, final char curChar, final int reason) {
    this(buildMessage(EOFSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
  }

  /**
   * Escapes a string for display: NUL characters are dropped, common control characters and quotes
   * get backslash forms, and anything else outside printable ASCII becomes a four-digit hex
   * escape.
   */
  protected static final String escape(final String str) {
    final StringBuffer retval = new StringBuffer();
    for (int ch, i = 0; i < str.length(); i++) {
      switch (str.charAt(i)) {
        case 0:
          continue;
        case '\b':
          retval.append("\\b");
          continue;
        case '\t':
          retval.append("\\t");
          continue;
        case '\n':
          retval.append("\\n");
          continue;
        case '\f':
          retval.append("\\f");
          continue;
        case '\r':
          retval.append("\\r");
          continue;
        case '\"':
          retval.append("\\\"");
          continue;
        case '\'':
          retval.append("\\\'");
          continue;
        case '\\':
          retval.append("\\\\");
          continue;
        default:
          ch = str.charAt(i);
          if (ch < 0x20 || ch > 0x7e) {
            final String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u").append(s.substring(s.length() - 4, s.length()));
          } else {
            retval.append((char) ch);
          }
          continue;
      }
    }
    return retval.toString();
  }

  protected static String buildMessage(final boolean EOFSeen, final int lexState, final int errorLine,
      final int errorColumn, final String errorAfter, final char curChar) {
    return "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: " +
        (EOFSeen ? "<EOF> " : "\"" + escape(String.valueOf(curChar)) + "\" (" + (int) curChar + "), ") + "after : \"" +
        escape(errorAfter) + "\"";
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
