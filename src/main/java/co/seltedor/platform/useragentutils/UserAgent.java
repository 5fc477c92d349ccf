package co.seltedor.platform.useragentutils;

/**
 * The User-Agent value that every request of an auth service carries.
 */
public final class UserAgent {
    private final String value;

    public UserAgent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
