/*
 * Maps role strings such as roles/admin to fixed role constants, each with a priority number.
 * Jackson reads a role through fromValue and writes it back as its role string.
 */
package com.synorix.api.model.iam;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum IAMDefinedRoleType {
    OWNER("roles/owner", 10),
    ADMIN("roles/admin", 8),
    MEMBER("roles/member", 5),
    GUEST("roles/guest", 3),
    VIEWER("roles/viewer", 1),
    RECEPTIONIST("roles/receptionist", 6),
    INTERNAL("roles/internal", 7);

    private final String role;
    /**
     * Priorities do not follow declaration order: RECEPTIONIST is 6 and INTERNAL is 7, which puts
     * them between MEMBER at 5 and ADMIN at 8.
     */
    private final int priority;

    IAMDefinedRoleType(String role, int priority) {
        this.role = role;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @JsonCreator
    public static IAMDefinedRoleType fromValue(String value) {
        if (value == null) {
            return null;
        }
        // The input is lowercased first, so "Roles/Admin" becomes "roles/admin" and resolves to
        // ADMIN. Null or unmatched input yields null rather than an exception.
        String normalizedValue = value.toLowerCase();
        for (IAMDefinedRoleType roleType : IAMDefinedRoleType.values()) {
            if (roleType.role.equals(normalizedValue)) {
                return roleType;
            }
        }
        return null;
    }

    @Override
    @JsonValue
    public String toString() {
        return role;
    }
}
