/*
 * Holds the name string of the app's C2D_MESSAGE permission.
 */
package com.ralneria;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "com.ralneria.permission.C2D_MESSAGE";
    }
}
