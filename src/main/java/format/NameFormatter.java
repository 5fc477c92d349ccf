package format;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Names, addresses and other texts as the server sends them, HTML-escaped ("O&#39;Neil"), made
 * readable for the screens.
 */
public class NameFormatter {

    /** The text with its HTML entities decoded, e.g. "Tom &amp; Ann" gives "Tom & Ann". */
    public static String format(String text) {
        return StringEscapeUtils.unescapeHtml4(text);
    }

    // A currency symbol as the server sends it ("&#36;"), readable; null gives "".
    public static String formatCurrencySymbol(String symbol) {
        return symbol == null ? "" : StringEscapeUtils.unescapeHtml4(symbol);
    }

    // A name as the server sends it, readable.
    public static String formatName(String name) {
        return format(name);
    }

    /** Text with HTML's special characters as entities, as the server keeps notes. */
    public static String escapeHtml4(String text) {
        return org.apache.commons.text.StringEscapeUtils.escapeHtml4(text);
    }

    public static String unescapeHtml4(String text) {
        return org.apache.commons.text.StringEscapeUtils.unescapeHtml4(text);
    }
    /** The text with its first letter in upper case ("john's appointments" gives "John's appointments"). */
    public static String capitalize(String text) {
        return org.apache.commons.lang3.StringUtils.capitalize(text);
    }
}
