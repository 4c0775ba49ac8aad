package app.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;

/**
 * The characters of an input stream, read as they are asked for, with the line and column of the
 * next one. Lines and columns count from the values given to the constructor.
 */
public class CharStream {
  private final Reader reader;
  /**
   * Holds every character read so far and is never trimmed, so peek can look ahead and lineBefore
   * can look back; position indexes the next unread character in it.
   */
  private final StringBuilder buffer = new StringBuilder();
  private boolean ended;
  private int position;
  private int line;
  private int column;

  public CharStream(final InputStream stream, final String encoding, final int startLine, final int startColumn)
      throws UnsupportedEncodingException {
    reader = encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding);
    line = startLine;
    column = startColumn;
  }

  /** The character offset characters ahead of the next one, or -1 past the end. */
  public int peek(final int offset) {
    try {
      // Reads only as far as the asked offset needs; once the reader returns -1, ended stops any
      // further reads.
      while (!ended && buffer.length() <= position + offset) {
        final int c = reader.read();
        if (c == -1) {
          ended = true;
        } else {
          buffer.append((char) c);
        }
      }
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
    return position + offset < buffer.length() ? buffer.charAt(position + offset) : -1;
  }

  /** Takes the next character, or -1 at the end. */
  public int read() {
    final int c = peek(0);
    if (c != -1) {
      position++;
      if (c == '\n') {
        line++;
        // A new line starts at column 1, not at the start column given to the constructor.
        column = 1;
      } else {
        column++;
      }
    }
    return c;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  /** The text read on the current line so far. */
  public String lineBefore() {
    // With no earlier newline, lastIndexOf gives -1 and start becomes 0, so the text runs from the
    // start of the input; at position 0 the result is empty.
    final int start = buffer.lastIndexOf("\n", position - 1) + 1;
    return buffer.substring(start, position);
  }
}
