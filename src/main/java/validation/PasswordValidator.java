package validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a new password against the rules that are switched on: not a blacklisted word, at
 * least MIN_LENGTH characters, a digit, a letter.
 */
public class PasswordValidator {

    public static final int MIN_LENGTH = 8;

    private List<String> blacklist = new ArrayList<>();
    private boolean minLength, digit, letter;

    public void setBlacklist(List<String> blacklist) {
        this.blacklist = blacklist;
    }

    public void requireMinLength() {
        minLength = true;
    }

    public void requireDigit() {
        digit = true;
    }

    public void requireLetter() {
        letter = true;
    }

    public boolean isValid(String password) {
        if (blacklist.contains(password.toLowerCase()))
            return false;
        if (minLength && password.length() < MIN_LENGTH)
            return false;
        if (digit && !password.matches(".*\\d.*"))
            return false;
        return !letter || password.matches(".*\\p{L}.*");
    }
}
