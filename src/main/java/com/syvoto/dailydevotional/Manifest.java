/*
 * Keeps the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.syvoto.dailydevotional;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.syvoto.dailydevotional.permission.C2D_MESSAGE";
    }
}
