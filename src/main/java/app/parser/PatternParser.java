/*
 * Checks pattern input against a grammar by recursive descent over token kinds from TokenManager,
 * building no result: it either returns normally or throws ParseException. parseStart calls
 * parseInput, which descends through parseSequence, parseTerms, parseSuffix, parseModifier and
 * parseGroup, and parseGroup calls back into parseSequence, parseDisjunction and parseBraces for
 * nested forms. All of them share the last consumed token, a one-token lookahead cached in
 * nextKind and the count of consumed tokens in position. Each choice point stores the position
 * where it last took its fallback branch, so buildParseError can list the kinds that were
 * acceptable at the failing token.
 */
package app.parser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class PatternParser implements ParserConstants {
  // Bit masks of the token kinds expected at each of the 21 choice points, 32 kinds per set.
  private static int[] expectedSet0;
  private static int[] expectedSet1;
  private static int[] expectedSet2;
  private static int[] expectedSet3;
  private static int[] expectedSet4;

  static {
    initExpectedSet0();
    initExpectedSet1();
    initExpectedSet2();
    initExpectedSet3();
    initExpectedSet4();
  }

  /**
   * Last accepted token; it starts as an empty sentinel, and the tokens read later hang off its
   * next chain.
   */
  public Token token;
  public Token lookaheadToken;
  public TokenManager tokenManager;
  /**
   * Kind of the token after token, or -1 when not yet looked up; consumeToken resets it so the
   * next test fetches again.
   */
  private int nextKind;
  /**
   * Count of accepted tokens; it only grows, and errorMarks entries are matched against it by
   * equality.
   */
  private int position;
  /**
   * One slot per choice point, 0 to 20, holding the position where that point last took its
   * fallback branch; -1 means never.
   */
  private final int[] errorMarks = new int[21];
  CharStream charStream;
  /**
   * One single-kind array per expected kind of the latest error, rebuilt by each buildParseError
   * call.
   */
  private List<int[]> expansions = new ArrayList<>();
  private int[] choiceBuffer;
  /**
   * Kind that consumeToken wanted when it failed, added to the expected list by buildParseError;
   * -1 when there is none.
   */
  private int rejectedKind = -1;

  public PatternParser(final InputStream stream) {
    this(stream, null);
  }

  public PatternParser(final InputStream stream, final String encoding) {

    try {
      // UnsupportedEncodingException is checked, so an unknown encoding name is rethrown unchecked
      // and construction fails.
      charStream = new CharStream(stream, encoding, 1, 1);
    } catch (final UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }

    tokenManager = new TokenManager(charStream);
    token = new Token();
    nextKind = -1;
    position = 0;
    // Starting at -1 rather than 0 keeps the marks from matching position 0 before their choice
    // point is reached.
    for (int i = 0; i < 21; i++) {
      errorMarks[i] = -1;
    }
  }

  // Advances to the next token, which must be of the given kind; otherwise restores the old one and fails.
  private Token consumeToken(final int kind) throws ParseException {
    final Token oldToken;
    // Reuses a token already read ahead by fetchNextKind; otherwise reads a new one and links it
    // into the chain so later lookahead finds it.
    if ((oldToken = token).next != null) {
      token = token.next;
    } else {
      token = token.next = tokenManager.getNextToken();
    }
    nextKind = -1;
    final Token nextToken;
    // On mismatch token goes back to the previous one so the error reports the last accepted
    // token; callers pass -1 here when no alternative of a choice matched.
    if ((nextToken = token).kind != kind) {
      token = oldToken;
      rejectedKind = kind;
      throw buildParseError();
    }
    // Only successful consumes count, so position equals the number of accepted tokens, which is
    // what the error marks record.
    position++;
    return nextToken;
  }

  /**
   * Bit j of expectedSetN[i] means kind 32*N+j is acceptable at choice point i; here
   * expectedSet0[0] is 0x1, bit 0, so kind 0 is expected at point 0 in parseInput.
   */
  private static void initExpectedSet0() {
    expectedSet0 = new int[]{0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,};
  }

  /**
   * Example: expectedSet1[11] is 0x4000, bit 14, so kind 32+14 = 46 is expected at point 11, the
   * optional kind 46 after braces in parseGroup.
   */
  private static void initExpectedSet1() {
    expectedSet1 = new int[]{0x10034000, 0xe87f0000, 0xe87f0000, 0x1800000, 0x1800000, 0x0, 0x0, 0x30000, 0x30000, 0x0, 0x10000000, 0x4000, 0x10004000, 0x6000000, 0x6000000, 0x10034000, 0x425fc000, 0x425fc000, 0x0, 0x0, 0x10000000,};
  }

  /**
   * Example: expectedSet2[5] is 0x30, bits 4 and 5, so kinds 68 and 69 are expected at point 5,
   * the two modifier kinds in parseModifier.
   */
  private static void initExpectedSet2() {
    expectedSet2 = new int[]{0xfffc0030, 0x7fcf, 0x7fcf, 0x0, 0x0, 0x30, 0x30, 0x0, 0x0, 0xfffc0000, 0x0, 0x0, 0xfffc0000, 0x0, 0x0, 0xfffc0030, 0x4001d, 0x4001d, 0x8000, 0x8000, 0x0,};
  }

  private static void initExpectedSet3() {
    expectedSet3 = new int[]{0x3fffffff, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x7ffffff, 0x38000000, 0x0, 0x3fffffff, 0x0, 0x0, 0x3fffffff, 0x0, 0x0, 0x8000000, 0x8000000, 0x28000000,};
  }

  /**
   * All entries are zero, so the masks never add a kind from 128 upward.
   */
  private static void initExpectedSet4() {
    expectedSet4 = new int[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,};
  }

  /**
   * Peeks one token ahead without consuming it: reads from the token manager only when the chain
   * has no successor yet, caches the kind in nextKind and returns it.
   */
  private int fetchNextKind() {
    final int newLookaheadKind;
    if ((lookaheadToken = token.next) == null) {
      token.next = tokenManager.getNextToken();
      newLookaheadKind = token.next.kind;
    } else {
      newLookaheadKind = lookaheadToken.kind;
    }
    nextKind = newLookaheadKind;
    return newLookaheadKind;
  }

  /**
   * Parses sequences separated by kind 57 or 58; if the first token cannot start a sequence it
   * returns at once after marking point 15, so an empty disjunction is accepted. Example: kinds 82
   * 57 83 run parseSequence, consume 57, run parseSequence again, then stop at whatever follows.
   */
  public final void parseDisjunction() throws ParseException {
    int nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 46:
      case 48:
      case 49:
      case 60:
      case 68:
      case 69:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
      case 110:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
        break;
      default:
        errorMarks[15] = position;
        return;
    }
    // After each sequence a 57 or 58 separator commits to another sequence, which fails in
    // parseGroup if nothing valid follows; any other kind ends the loop and marks point 13.
    while (true) {
      parseSequence();
      int separatorKind = this.nextKind;
      if (separatorKind == -1) {
        separatorKind = fetchNextKind();
      }
      switch (separatorKind) {
        case 57:
        case 58:
          // The inner switch reuses the cached kind, already fetched by the outer test, only to
          // pick which separator to consume.
          separatorKind = this.nextKind;
          if (separatorKind == -1) {
            separatorKind = fetchNextKind();
          }
          switch (separatorKind) {
            case 57:
              consumeToken(57);
              continue;
            case 58:
              consumeToken(58);
              continue;
            default:
              errorMarks[14] = position;
              consumeToken(-1);
              throw new ParseException();
          }
        default:
          errorMarks[13] = position;
          return;
      }
    }
  }

  /**
   * Parses a suffix, then while the next token is one of the listed connector kinds consumes it
   * and parses another suffix; the first other kind ends the loop and marks point 1. Example:
   * suffix, 50, suffix, 61, suffix, then a kind outside the list returns. A leading 48 or 49 in
   * this spot is taken as a connector here, not as a group prefix.
   */
  public final void parseTerms() throws ParseException {
    while (true) {
      parseSuffix();
      int nextKind = this.nextKind;
      if (nextKind == -1) {
        nextKind = fetchNextKind();
      }
      switch (nextKind) {
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 59:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
          nextKind = this.nextKind;
          if (nextKind == -1) {
            nextKind = fetchNextKind();
          }
          switch (nextKind) {
            case 48:
              consumeToken(48);
              break;
            case 49:
              consumeToken(49);
              break;
            case 50:
              consumeToken(50);
              break;
            case 51:
              consumeToken(51);
              break;
            case 52:
              consumeToken(52);
              break;
            case 53:
              consumeToken(53);
              break;
            case 54:
              consumeToken(54);
              break;
            case 59:
              consumeToken(59);
              break;
            case 61:
              consumeToken(61);
              break;
            case 62:
              consumeToken(62);
              break;
            case 63:
              consumeToken(63);
              break;
            case 64:
              consumeToken(64);
              break;
            case 65:
              consumeToken(65);
              break;
            case 66:
              consumeToken(66);
              break;
            case 67:
              consumeToken(67);
              break;
            case 70:
              consumeToken(70);
              break;
            case 71:
              consumeToken(71);
              break;
            case 72:
              consumeToken(72);
              break;
            case 73:
              consumeToken(73);
              break;
            case 74:
              consumeToken(74);
              break;
            case 75:
              consumeToken(75);
              break;
            case 76:
              consumeToken(76);
              break;
            case 77:
              consumeToken(77);
              break;
            case 78:
              consumeToken(78);
              break;
            default:
              errorMarks[2] = position;
              consumeToken(-1);
              throw new ParseException();
          }
          break;
        default:
          errorMarks[1] = position;
          return;
      }
    }
  }

  /**
   * Entry point for a whole input; it adds nothing beyond parseInput.
   */
  public final void parseStart() throws ParseException {
    parseInput();
  }

  public final void parseSequence() throws ParseException {
    parseTerms();
  }

  /**
   * Gathers into a 129-slot table the rejected kind plus every kind allowed at each choice point
   * whose mark equals the current position, then turns each set kind into a one-element sequence
   * in ascending order. Example: an unexpected first token marks point 0 at position 0, so the
   * masks at index 0 yield kind 0, kinds 46, 48, 49, 60, 68, 69 and 82 to 125, exactly the kinds
   * parseInput accepts.
   */
  public ParseException buildParseError() {
    // Cleared first so kinds from an earlier failure do not reach this one.
    expansions.clear();
    final boolean[] tokenSet = new boolean[129];
    // consumeToken(-1) leaves -1 here, adding nothing; resetting stops a later error from reusing
    // an old kind.
    if (rejectedKind >= 0) {
      tokenSet[rejectedKind] = true;
      rejectedKind = -1;
    }
    for (int i = 0; i < 21; ++i) {
      // Equality keeps only choices made at the failing token; marks left at earlier positions are
      // stale and ignored.
      if (errorMarks[i] == position) {
        for (int j = 0; j < 32; j++) {
          if ((expectedSet0[i] & (0x1 << j)) != 0) {
            tokenSet[j] = true;
          }
          if ((expectedSet1[i] & (0x1 << j)) != 0) {
            tokenSet[32 + j] = true;
          }
          if ((expectedSet2[i] & (0x1 << j)) != 0) {
            tokenSet[64 + j] = true;
          }
          if ((expectedSet3[i] & (0x1 << j)) != 0) {
            tokenSet[96 + j] = true;
          }
          if ((expectedSet4[i] & (0x1 << j)) != 0) {
            tokenSet[128 + j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 129; ++i) {
      if (tokenSet[i]) {
        choiceBuffer = new int[1];
        choiceBuffer[0] = i;
        expansions.add(choiceBuffer);
      }
    }
    final int[][] exptokseq = new int[expansions.size()][];
    for (int i = 0; i < expansions.size(); ++i) {
      exptokseq[i] = expansions.get(i);
    }
    // The exception gets the last accepted token, the expected kinds and the image table that
    // names each kind.
    return new ParseException(token, exptokseq, ParserConstants.tokenImage);
  }

  /**
   * Accepts kind 60 or 123 alone, or kind 125 followed by one or more items and a closing kind
   * 126; an item is kind 79, or kind 123 followed by any run of the listed kinds. Example: 125 123
   * 46 47 79 126 consumes 125, the 123 item with its two tokens, the 79 item, then 126.
   */
  public final void parseBraces() throws ParseException {
    int nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 60:
        consumeToken(60);
        break;
      case 123:
        consumeToken(123);
        break;
      case 125:
        consumeToken(125);
        do {
          nextKind = this.nextKind;
          if (nextKind == -1) {
            nextKind = fetchNextKind();
          }
          switch (nextKind) {
            case 79:
              consumeToken(79);
              break;
            case 123:
              consumeToken(123);
              // Each pass consumes one listed kind; a kind outside the list falls past the switch,
              // marks point 16 and ends this item.
              while (true) {
                nextKind = this.nextKind;
                if (nextKind == -1) {
                  nextKind = fetchNextKind();
                }
                switch (nextKind) {
                  case 46:
                  case 47:
                  case 48:
                  case 49:
                  case 50:
                  case 51:
                  case 52:
                  case 54:
                  case 57:
                  case 62:
                  case 64:
                  case 66:
                  case 67:
                  case 68:
                  case 82:
                    nextKind = this.nextKind;
                    if (nextKind == -1) {
                      nextKind = fetchNextKind();
                    }
                    switch (nextKind) {
                      case 46:
                        consumeToken(46);
                        continue;
                      case 47:
                        consumeToken(47);
                        continue;
                      case 48:
                        consumeToken(48);
                        continue;
                      case 49:
                        consumeToken(49);
                        continue;
                      case 50:
                        consumeToken(50);
                        continue;
                      case 51:
                        consumeToken(51);
                        continue;
                      case 52:
                        consumeToken(52);
                        continue;
                      case 54:
                        consumeToken(54);
                        continue;
                      case 57:
                        consumeToken(57);
                        continue;
                      case 62:
                        consumeToken(62);
                        continue;
                      case 64:
                        consumeToken(64);
                        continue;
                      case 66:
                        consumeToken(66);
                        continue;
                      case 67:
                        consumeToken(67);
                        continue;
                      case 68:
                        consumeToken(68);
                        continue;
                      case 82:
                        consumeToken(82);
                        continue;
                      default:
                        errorMarks[17] = position;
                        consumeToken(-1);
                        throw new ParseException();
                    }
                }
                errorMarks[16] = position;
                break;
              }
              break;
            default:
              errorMarks[18] = position;
              consumeToken(-1);
              throw new ParseException();
          }
          nextKind = this.nextKind;
          if (nextKind == -1) {
            nextKind = fetchNextKind();
          }
          // Another 79 or 123 starts a new item; otherwise consumeToken demands the closing 126,
          // and a failure lists 79 and 123 from the point 19 masks plus the rejected 126.
          switch (nextKind) {
            case 79:
            case 123:
              continue;
            default:
              errorMarks[19] = position;
              consumeToken(126);
              return;
          }
        } while (true);
      default:
        errorMarks[20] = position;
        consumeToken(-1);
        throw new ParseException();
    }
  }

  /**
   * Takes an optional 48 or 49 prefix, then one of three forms: kind 46, a sequence and a closing
   * 47; a single kind from 82 to 122 with no closing token; or braces or kind 124, optionally
   * followed by kind 46 and a disjunction, which then needs a closing 47. Example: 48 46 82 47
   * consumes 48, opens with 46, parses the sequence 82 and consumes 47.
   */
  public final void parseGroup() throws ParseException {
    int nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 48:
      case 49:
        nextKind = this.nextKind;
        if (nextKind == -1) {
          nextKind = fetchNextKind();
        }
        switch (nextKind) {
          case 48:
            consumeToken(48);
            break;
          case 49:
            consumeToken(49);
            break;
          default:
            errorMarks[7] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        break;
      default:
        // No prefix is allowed; the mark lets a later failure at this position also list 48 and
        // 49.
        errorMarks[8] = position;
    }
    nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 46:
        consumeToken(46);
        parseSequence();
        break;
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
      case 110:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
      case 121:
      case 122:
        nextKind = this.nextKind;
        if (nextKind == -1) {
          nextKind = fetchNextKind();
        }
        switch (nextKind) {
          case 82:
            consumeToken(82);
            break;
          case 83:
            consumeToken(83);
            break;
          case 84:
            consumeToken(84);
            break;
          case 85:
            consumeToken(85);
            break;
          case 86:
            consumeToken(86);
            break;
          case 87:
            consumeToken(87);
            break;
          case 88:
            consumeToken(88);
            break;
          case 89:
            consumeToken(89);
            break;
          case 90:
            consumeToken(90);
            break;
          case 91:
            consumeToken(91);
            break;
          case 92:
            consumeToken(92);
            break;
          case 93:
            consumeToken(93);
            break;
          case 94:
            consumeToken(94);
            break;
          case 95:
            consumeToken(95);
            break;
          case 96:
            consumeToken(96);
            break;
          case 97:
            consumeToken(97);
            break;
          case 98:
            consumeToken(98);
            break;
          case 99:
            consumeToken(99);
            break;
          case 100:
            consumeToken(100);
            break;
          case 101:
            consumeToken(101);
            break;
          case 102:
            consumeToken(102);
            break;
          case 103:
            consumeToken(103);
            break;
          case 104:
            consumeToken(104);
            break;
          case 105:
            consumeToken(105);
            break;
          case 106:
            consumeToken(106);
            break;
          case 107:
            consumeToken(107);
            break;
          case 108:
            consumeToken(108);
            break;
          case 109:
            consumeToken(109);
            break;
          case 110:
            consumeToken(110);
            break;
          case 111:
            consumeToken(111);
            break;
          case 112:
            consumeToken(112);
            break;
          case 113:
            consumeToken(113);
            break;
          case 114:
            consumeToken(114);
            break;
          case 115:
            consumeToken(115);
            break;
          case 116:
            consumeToken(116);
            break;
          case 117:
            consumeToken(117);
            break;
          case 118:
            consumeToken(118);
            break;
          case 119:
            consumeToken(119);
            break;
          case 120:
            consumeToken(120);
            break;
          case 121:
            consumeToken(121);
            break;
          case 122:
            consumeToken(122);
            break;
          default:
            errorMarks[9] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        return;
      case 60:
      case 123:
      case 124:
      case 125:
        nextKind = this.nextKind;
        if (nextKind == -1) {
          nextKind = fetchNextKind();
        }
        switch (nextKind) {
          case 60:
          case 123:
          case 125:
            parseBraces();
            break;
          case 124:
            consumeToken(124);
            break;
          default:
            errorMarks[10] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        // Without a following 46 the braces or 124 stand alone and return with no closing 47,
        // marking point 11.
        nextKind = this.nextKind;
        if (nextKind == -1) {
          nextKind = fetchNextKind();
        }
        switch (nextKind) {
          case 46:
            consumeToken(46);
            parseDisjunction();
            break;
          default:
            errorMarks[11] = position;
            return;
        }
        break;
      default:
        errorMarks[12] = position;
        consumeToken(-1);
        throw new ParseException();
    }
    // Reached from the 46 branch and from braces or 124 followed by a disjunction; both need this
    // closing 47.
    consumeToken(47);
  }

  /**
   * Accepts kind 0 at once, as empty input, or a sequence that must then be followed by kind 0;
   * any other first token fails with point 0 marked.
   */
  public final void parseInput() throws ParseException {
    int nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 0:
        break;
      case 46:
      case 48:
      case 49:
      case 60:
      case 68:
      case 69:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
      case 110:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
        parseSequence();
        break;
      default:
        errorMarks[0] = position;
        consumeToken(-1);
        throw new ParseException();
    }
    consumeToken(0);
  }

  /**
   * Optional kind 68 or 69 before the group; when absent, point 6 is marked and the group is
   * parsed directly.
   */
  public final void parseModifier() throws ParseException {
    int nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 68:
      case 69:
        nextKind = this.nextKind;
        if (nextKind == -1) {
          nextKind = fetchNextKind();
        }
        switch (nextKind) {
          case 68:
            consumeToken(68);
            break;
          case 69:
            consumeToken(69);
            break;
          default:
            errorMarks[5] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        break;
      default:
        errorMarks[6] = position;
    }
    parseGroup();
  }

  /**
   * Parses a group with its optional modifier, then an optional trailing 55 or 56; when absent,
   * point 4 is marked.
   */
  public final void parseSuffix() throws ParseException {
    parseModifier();
    int nextKind = this.nextKind;
    if (nextKind == -1) {
      nextKind = fetchNextKind();
    }
    switch (nextKind) {
      case 55:
      case 56:
        nextKind = this.nextKind;
        if (nextKind == -1) {
          nextKind = fetchNextKind();
        }
        switch (nextKind) {
          case 55:
            consumeToken(55);
            break;
          case 56:
            consumeToken(56);
            break;
          default:
            errorMarks[3] = position;
            consumeToken(-1);
            throw new ParseException();
        }
        break;
      default:
        errorMarks[4] = position;
    }
  }
}
