/*
 * Reads device information in two independent static ways: Android system properties by reflection
 * on android.os.SystemProperties, and the first line of a file by path. Neither method throws to
 * its caller. A missing property gives null, and a missing or unreadable file gives an empty
 * string.
 */
package com.velnorix.hotdienthoai.one;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class SystemInfo {

    public static String TAG = "SystemProperties";

    /**
     * Looks up the get(String) method by reflection and invokes it statically, where Method.invoke
     * ignores the spClass receiver. Any failure, including the class or method being absent,
     * leaves value null.
     */
    public static String getSystemProperty(String key) {
        String value = null;

        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method method = spClass.getMethod("get", String.class);
            value = (String) method.invoke(spClass, key);
            return value;
        } catch (Exception e) {
            // property not available; fall through and return null
        }


        return value;
    }

    /**
     * Returns the trimmed first line, e.g. a file holding "  1.8 GHz" gives "1.8 GHz". A missing
     * file, an empty file (readLine gives null) or a read error all give "".
     */
    public static String readFirstLine(String path) {
        String line = "";
        File file;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        file = new File(path);
        Log.e(TAG, "file path =  " + path);

        if (!file.exists()) {
            Log.e(TAG, "File Note Exits ");
            return "";
        }

        // read first line
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8096);
            line = bufferedReader.readLine();
            fileReader.close();
            bufferedReader.close();
        } catch (java.io.FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException");
            e.printStackTrace();
        } catch (java.io.IOException e) {
            Log.e(TAG, "IOException");
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (java.io.IOException e) {
                Log.e(TAG, "IOException");
                e.printStackTrace();
            }
        }
        if (line == null) {
            return "";
        }

        return line.trim();
    }


}
