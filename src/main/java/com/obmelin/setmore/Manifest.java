/*
 * Holds the custom permission name used for cloud-to-device messages.
 */
package com.obmelin.setmore;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obmelin.setmore.permission.C2D_MESSAGE";
    }
}
