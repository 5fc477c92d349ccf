package util.strings.builder.support;

/**
 * Builds toString() text field by field: each value is followed by its closing quote and the
 * label that opens the next field, e.g. begin("A{x='") + appendField(.., "1", '\'', ", y='") +
 * end(.., "2", '\'', '}') gives "A{x='1', y='2'}". A null value prints as "null".
 */
public final class ToStringHelper {
    private ToStringHelper() {
    }

    public static StringBuilder begin(String prefix) {
        return new StringBuilder(prefix);
    }

    public static void appendField(StringBuilder builder, String value, char close, String nextLabel) {
        builder.append(value).append(close).append(nextLabel);
    }

    public static String end(StringBuilder builder, String value, char close, char end) {
        return builder.append(value).append(close).append(end).toString();
    }
}
