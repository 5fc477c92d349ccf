package session;

/**
 * What a signed-in user may do: the account's admin or a staff member. The text is the value
 * that login stores as the login access.
 */
public enum PrivilegeLevel {
    ADMIN_PRIVILEGE("ADMIN"),
    STAFF_PRIVILEGE("STAFF");

    private final String access;

    PrivilegeLevel(String access) {
        this.access = access;
    }

    @Override
    public String toString() {
        return access;
    }
}
