/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant under
 * Manifest.permission.
 */
package com.velmerex.sfnemm;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.velmerex.sfnemm.permission.JPUSH_MESSAGE";

	}
}
