package free.paleo.recipes.promo;

/**
 * Tidies stored text for display; null stays null.
 */
public class TextFormatter {

    // Trims the text and folds each run of white space, line breaks included, into one space
    public static String format(String text) {
        if (text == null)
            return null;
        // For example, "  a \t b\n c " becomes "a b c".
        return text.trim().replaceAll("\\s+", " ");
    }

    // Formats each line on its own and drops the blank ones, keeping the line breaks
    public static String formatLines(String text) {
        if (text == null)
            return null;
        StringBuilder out = new StringBuilder();
        // A "\r" left before each "\n" is stripped by format. For example, "a\r\n\n  b  \n"
        // becomes "a\nb", and all-blank text gives an empty result.
        for (String line : text.split("\n")) {
            String formatted = format(line);
            if (formatted.isEmpty())
                continue;
            if (out.length() > 0)
                out.append('\n');
            out.append(formatted);
        }
        return out.toString();
    }
}
