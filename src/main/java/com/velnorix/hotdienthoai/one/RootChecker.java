/*
 * Gives a rooted verdict from two checks and stops at the first hit; null build tags skip straight
 * to the su file search.
 */
package com.velnorix.hotdienthoai.one;

import android.os.Build;

import java.io.File;

public class RootChecker {

    /**
     * Each folder ends in a slash because "su" is appended directly, giving paths such as
     * /sbin/su.
     */
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"};

    /**
     * True when the build is signed with test keys or an su binary stands in one of the usual
     * system folders.
     */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String folder : SU_FOLDERS) {
            if (new File(folder + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
