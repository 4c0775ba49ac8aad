/*
 * Turns a CharStream into tokens on demand. getNextToken skips blanks, notes where the token
 * begins, and picks a scanner by its first character. Each scanner measures the token with
 * CharStream.peek alone and sets its kind; only then are that many characters read, which builds
 * the image and moves the line and column on. Operators come from the quoted images of kinds 46 to
 * 78 in tokenImage.
 */
package app.parser;

/**
 * Splits a CharStream into tokens of the kinds in ParserConstants, the longest match first, and
 * skips blanks between them.
 */
public class TokenManager implements ParserConstants {
  /**
   * Only getNextToken's final loop and stringLength's error path consume characters; every other
   * step looks ahead with peek.
   */
  private final CharStream input;

  public TokenManager(final CharStream stream) {
    input = stream;
  }

  public Token getNextToken() {
    while (isBlank(input.peek(0))) {
      input.read();
    }
    final Token token = new Token();
    // Taken before any character of the token is read, so they mark its first character.
    token.beginLine = input.getLine();
    token.beginColumn = input.getColumn();
    final int c = input.peek(0);
    // For EOF the length is 0, so the image is empty and endColumn is one less than beginColumn.
    final int length;
    if (c == -1) {
      token.kind = EOF;
      length = 0;
    } else if (c == '"') {
      length = stringLength(token);
    } else if (c == 'b' && baseLiteralLength(token) > 0) {
      length = baseLiteralLength(token);
    } else if (isDigit(c) || (c == '.' && isDigit(input.peek(1)))) {
      length = numberLength(token);
    } else if (isNameStart(c) || (c == '$' && isNameStart(input.peek(1)))) {
      length = nameLength(token);
    } else if (c == '[' || c == ']') {
      token.kind = c == '[' ? LEFT_BRACKET : RIGHT_BRACKET;
      length = 1;
    } else {
      length = operatorLength(token);
    }
    final StringBuilder image = new StringBuilder();
    for (int i = 0; i < length; i++) {
      image.append((char) input.read());
    }
    token.image = image.toString();
    token.endLine = input.getLine();
    // Minus one because the column has already moved past the last character.
    token.endColumn = input.getColumn() - 1;
    return token;
  }

  /** The longest of the operators, kinds 46 to 78 whose image is quoted. */
  private int operatorLength(final Token token) {
    int best = 0;
    // Longest match wins: on "<=" the image "<" sets best to 1, then "<=" raises it to 2; on a tie
    // the lower kind is kept, since only a longer match replaces it.
    for (int kind = LEFT_PAREN; kind < STRING; kind++) {
      final String operator = tokenImage[kind].substring(1, tokenImage[kind].length() - 1);
      if (tokenImage[kind].charAt(0) == '"' && operator.length() > best && matches(operator)) {
        best = operator.length();
        token.kind = kind;
      }
    }
    if (best == 0) {
      throw new LexicalError(false, 0, input.getLine(), input.getColumn(), input.lineBefore(), (char) input.peek(0), 0);
    }
    return best;
  }

  private boolean matches(final String text) {
    for (int i = 0; i < text.length(); i++) {
      // Past the end peek gives -1, which equals no character, so an operator cut off by the end
      // of input fails.
      if (input.peek(i) != text.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  /** A quoted string; one that is not closed on its line is a lexical error at its end. */
  private int stringLength(final Token token) {
    int i = 1;
    while (input.peek(i) != '"') {
      if (input.peek(i) == -1 || input.peek(i) == '\n') {
        // Consumes the unclosed text so that the error reports the line and column where it stops.
        for (int j = 0; j < i; j++) {
          input.read();
        }
        throw new LexicalError(input.peek(0) == -1, 0, input.getLine(), input.getColumn(), input.lineBefore(),
            (char) Math.max(input.peek(0), 0), 0);
      }
      i++;
    }
    token.kind = STRING;
    // Counts both quotes: for "ab" the closing quote is at i = 3, so the length is 4.
    return i + 1;
  }

  /** bN. followed by digits of base N (N from 1 to 36); 0 when there is no such literal here. */
  private int baseLiteralLength(final Token token) {
    int i = 1;
    int base = 0;
    // i < 3 allows at most two base digits. For "b16.ff", base becomes 16 and i 3; the '.' is at
    // 3, digits run from 4 to 6, the kind is BASE2 + 14 and the length 6.
    while (isDigit(input.peek(i)) && i < 3) {
      base = base * 10 + input.peek(i) - '0';
      i++;
    }
    if (base < 1 || base > 36 || input.peek(i) != '.') {
      return 0;
    }
    final int start = ++i;
    while (base == 1 ? input.peek(i) == '1' : Character.digit(input.peek(i), base) >= 0) {
      i++;
    }
    if (i == start) {
      return 0;
    }
    token.kind = base == 1 ? UNARY : BASE2 + base - 2;
    return i;
  }

  private int numberLength(final Token token) {
    int i = digits(0);
    token.kind = INTEGER;
    // Fraction forms end the token, so "1_2.5" stops before its '.'.
    if (input.peek(i) == '_' && isDigit(input.peek(i + 1))) {
      i = digits(i + 1);
      token.kind = FRACTION;
      if (input.peek(i) == '_' && isDigit(input.peek(i + 1))) {
        i = digits(i + 1);
        token.kind = MIXED_FRACTION;
      }
      return i;
    }
    if (input.peek(i) == '.') {
      // "1." is DECIMAL even with no digit after the point.
      i = digits(i + 1);
      token.kind = DECIMAL;
    }
    if (input.peek(i) == 'e' || input.peek(i) == 'E') {
      final int sign = input.peek(i + 1) == '+' || input.peek(i + 1) == '-' ? 1 : 0;
      // The exponent counts only if a digit follows the optional sign. For "1.5e-3" the result is
      // SCIENTIFIC of length 6; for "2e" it is INTEGER of length 1.
      if (isDigit(input.peek(i + 1 + sign))) {
        i = digits(i + 1 + sign);
        token.kind = SCIENTIFIC;
      }
    }
    return i;
  }

  private int digits(int i) {
    while (isDigit(input.peek(i))) {
      i++;
    }
    return i;
  }

  /** A name, a $name, or a name with a closing apostrophe. */
  private int nameLength(final Token token) {
    final boolean dollar = input.peek(0) == '$';
    // Starts at 2 after '$' because getNextToken has already seen a name start at offset 1.
    int i = dollar ? 2 : 1;
    while (isNameStart(input.peek(i)) || isDigit(input.peek(i))) {
      i++;
    }
    token.kind = dollar ? DOLLAR_NAME : NAME;
    // For "x1'" the apostrophe sits at i = 2, giving PRIMED_NAME of length 3.
    if (!dollar && input.peek(i) == '\'') {
      token.kind = PRIMED_NAME;
      i++;
    }
    return i;
  }

  private static boolean isBlank(final int c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
  }

  private static boolean isDigit(final int c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isNameStart(final int c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
  }
}
