/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.zalranex.android_make_iceslushy;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.zalranex.android_make_iceslushy.permission.C2D_MESSAGE";
    }
}
