/*
 * Holds the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.belvovo.onmyouji;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvovo.onmyouji.permission.C2D_MESSAGE";
    }
}
