package strings;

/**
 * Joins texts.
 */
public class StringConcat {

    /** first followed by second, e.g. "0" and ".5" give "0.5". */
    public static String concat(String first, String second) {
        return first + second;
    }
}
