package app.parser;

/**
 * Token kinds of the expression syntax and a readable image of each kind. Kinds 1 to 45 and the
 * others that the token manager never returns name the blanks it skips and the character classes
 * that make up the literals.
 */
public interface ParserConstants {

  int EOF = 0;
  int LEFT_PAREN = 46;
  int RIGHT_PAREN = 47;
  int PLUS = 48;
  int MINUS = 49;
  int FACTORIAL = 55;
  int PERCENT = 56;
  int COMMA = 57;
  int SEMICOLON = 58;
  int DOLLAR_NAME = 60;
  int NOT = 68;
  int BITWISE_NOT = 69;
  int STRING = 79;
  int INTEGER = 82;
  int DECIMAL = 83;
  int SCIENTIFIC = 84;
  int FRACTION = 85;
  int MIXED_FRACTION = 86;
  /** Base 2 to base 36 literals are kinds 87 to 121, base n at BASE2 + n - 2. */
  int BASE2 = 87;
  int UNARY = 122;
  int NAME = 123;
  int PRIMED_NAME = 124;
  int LEFT_BRACKET = 125;
  int RIGHT_BRACKET = 126;

  String[] tokenImage = Images.build();

  /** Builds tokenImage. */
  final class Images {
    private Images() {
    }

    static String[] build() {
      // Kinds run from 0 to 128, so the table has 129 entries.
      final String[] image = new String[129];
      image[0] = "<EOF>";
      final String[] blanks = {"\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"\\f\""};
      System.arraycopy(blanks, 0, image, 1, blanks.length);
      image[6] = "<LETTER>";
      image[7] = "<DIGIT>";
      for (int base = 2; base <= 36; base++) {
        // The digit classes fill kinds 8 to 42, so base n's digits are kind 6 + n.
        image[6 + base] = "<DIGIT_B" + base + ">";
      }
      image[43] = "<EXPONENT>";
      image[44] = "<FRACTION_SEPARATOR>";
      image[45] = "<NAME_CHAR>";
      // Entry i becomes kind 46 + i, so the order here fixes the kinds: "(" is 46 and "!" is 55.
      // The null at index 14 leaves kind 60 free for DOLLAR_NAME below.
      final String[] operators = {"(", ")", "+", "-", "*", "/", "^", "#", "=", "!", "%", ",", ";", "==",
          null, "<>", "<", "<=", ">", ">=", "&", "|", "~", "@~", "&&", "||", "-->", "<--", "<->", "@&", "@|",
          "@<<", "@>>"};
      for (int i = 0; i < operators.length; i++) {
        // Only images that start with a quote are taken as operators by
        // TokenManager.operatorLength.
        if (operators[i] != null) {
          image[46 + i] = "\"" + operators[i] + "\"";
        }
      }
      image[DOLLAR_NAME] = "<DOLLAR_NAME>";
      image[STRING] = "<STRING>";
      image[80] = "<BASE_PREFIX>";
      image[81] = "<BASE_DIGITS>";
      image[INTEGER] = "<INTEGER>";
      image[DECIMAL] = "<DECIMAL>";
      image[SCIENTIFIC] = "<SCIENTIFIC>";
      image[FRACTION] = "<FRACTION>";
      image[MIXED_FRACTION] = "<MIXED_FRACTION>";
      for (int base = 2; base <= 36; base++) {
        // Kinds 87 to 121; base 16, for example, is kind 101.
        image[BASE2 + base - 2] = "<BASE" + base + ">";
      }
      image[UNARY] = "<UNARY>";
      image[NAME] = "<NAME>";
      image[PRIMED_NAME] = "<PRIMED_NAME>";
      image[LEFT_BRACKET] = "\"[\"";
      image[RIGHT_BRACKET] = "\"]\"";
      image[127] = "<STRING_CHAR>";
      image[128] = "<OTHER>";
      return image;
    }
  }
}
