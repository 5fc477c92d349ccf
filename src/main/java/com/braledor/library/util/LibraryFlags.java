package com.braledor.library.util;

/**
 * Switches of the braledor library that the legacy screens read.
 */
public class LibraryFlags {

    /** Whether the library's features are on. */
    public static boolean enabled = true;
}
