/*
 * Runs PatternParser over UTF-8 text through a one-line helper and checks what it accepts. It also
 * checks the ParseException and LexicalError messages for bad input and the refusal of an unknown
 * encoding. Finally, it checks that TokenManager, reading a text with examples of each token,
 * yields exactly the set of kinds the test lists.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

import org.junit.Test;

public class PatternParserTest {

    private static void check(String expression) throws ParseException {
        new PatternParser(new ByteArrayInputStream(expression.getBytes(StandardCharsets.UTF_8))).parseStart();
    }

    @Test
    public void wellFormedExpressionsAreAccepted() throws ParseException {
        // The empty string is in the list, so an empty expression parses.
        for (String expression : new String[] {"", "12+30", "2*(3+4)/7", "-sin(x, 2.5e-3; y) ^ +3!",
            "~(a <= b) && $pi || @~b16.ff", "f'(1_2) % - b2.101", "[x, y+1 \"unit\"](1, 2)", "g()", "2_1_3 --> .5"}) {
            check(expression);
        }
    }

    @Test
    public void misplacedTokensThrowParseExceptionListingWhatWasExpected() {
        ParseException operator = assertThrows(ParseException.class, () -> check("2+*3"));
        // Column 3 is the second operator, the first token the grammar cannot take there; the
        // message also lists expected tokens such as "(" and <INTEGER>.
        assertTrue(operator.getMessage(), operator.getMessage().startsWith("Encountered \"*\" at line 1, column 3."));
        assertTrue(operator.getMessage().contains("\"(\"") && operator.getMessage().contains("<INTEGER>"));
        ParseException unclosed = assertThrows(ParseException.class, () -> check("(1+2"));
        // EOF is reported at column 5, one past the four characters, where ")" was still expected.
        assertTrue(unclosed.getMessage(), unclosed.getMessage().startsWith("Encountered <EOF> at line 1, column 5."));
        assertTrue(unclosed.getMessage().contains("\")\""));
        assertThrows(ParseException.class, () -> check("[2]"));
        assertThrows(ParseException.class, () -> check("1 2"));
    }

    @Test
    public void aStrayCharacterThrowsLexicalErrorWithItsPlace() {
        LexicalError error = assertThrows(LexicalError.class, () -> check("1 +\n  2 ? 3"));
        assertEquals("Lexical error at line 2, column 5.  Encountered: \"?\" (63), after : \"  2 \"", error.getMessage());
        // An unclosed string literal is also a lexical error rather than a parse error.
        assertThrows(LexicalError.class, () -> check("\"open"));
    }

    @Test
    public void anUnknownEncodingIsRefused() {
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> new PatternParser(new ByteArrayInputStream(new byte[0]), "no-such-encoding"));
        // The failure comes wrapped in a RuntimeException whose cause is the
        // UnsupportedEncodingException.
        assertTrue(error.getCause() instanceof UnsupportedEncodingException);
    }

    @Test
    public void theLexerProducesEveryKindTheParserConsumes() throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder("( ) + - * / ^ # = ! % , ; == $a <> < <= > >= & | ~ @~ && || --> <-- <-> @& @| @<< @>> \"s\" ");
        text.append("1 1.5 1e3 1_2 1_2_3 ");
        for (int base = 2; base <= 36; base++) {
            text.append('b').append(base).append(".1 ");
        }
        text.append("b1.111 name name' [ ]");
        TokenManager tokens = new TokenManager(new CharStream(
                new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)), "UTF-8", 1, 1));
        TreeSet<Integer> kinds = new TreeSet<>();
        // Kind 0 ends the loop; the add must succeed for each token, so two tokens of one kind
        // fail the test, with the token's image as the message.
        for (Token token = tokens.getNextToken(); token.kind != 0; token = tokens.getNextToken()) {
            assertTrue(token.image, kinds.add(token.kind));
        }
        TreeSet<Integer> consumed = new TreeSet<>();
        // 46 through 126 is 81 values; leaving out 80 and 81 gives 79 kinds, and the lexed set
        // must equal this exactly, with neither more nor fewer.
        for (int kind = 46; kind <= 126; kind++) {
            if (kind != 80 && kind != 81) {
                consumed.add(kind);
            }
        }
        assertEquals(consumed, kinds);
    }
}
