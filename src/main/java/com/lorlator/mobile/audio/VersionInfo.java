/*
 * Reports a fixed version name and code, and at class load sets the build type from whether that
 * name contains -SNAPSHOT.
 */
package com.lorlator.mobile.audio;

public class VersionInfo {
    static {
        if ("1.0.0-SNAPSHOT".contains("-SNAPSHOT")) {
            buildType = "daily-build";
            isSnapshot = true;
        } else {
            buildType = "release-build";
            isSnapshot = false;
        }
    }
    /**
     * Assigned in the static block above. An initializer here would overwrite that value, because
     * static initializers run in textual order.
     */
    private static String buildType;
    public static boolean isSnapshot;

    public static String getVersionName() {
        return "1.0.0-SNAPSHOT";
    }

    public static int getVersionCode() {
        return 86;
    }

    public static String getBuildType() {
        return buildType;
    }
}
