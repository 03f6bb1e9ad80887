package log;

/**
 * Turns a text into its index title: the upper-cased first letter A-Z, otherwise "#".
 */
public class TextConverter {

    public static String convert(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
