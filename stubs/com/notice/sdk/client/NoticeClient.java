/*
 * Stand-in for the notice SDK's client and its server, which can't be had here. The server is a
 * local feed: the UTF-8 text file that the system property notice.feed names. Its first line is
 * the current notice: the message, then, after a tab, the notice's id where it has one.
 */
package com.notice.sdk.client;

import android.app.Activity;
import android.widget.TextView;

import com.notice.sdk.client.callback.NoticeCallback;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class NoticeClient {

    /** The feed's first line split at its first tab, or null with no feed, file or line. */
    private static String[] readNotice() {
        String feed = System.getProperty("notice.feed");
        if (feed == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(feed), "UTF-8"))) {
            String line = reader.readLine();
            return line == null || line.isEmpty() ? null : line.split("\t", 2);
        } catch (IOException e) {
            return null;
        }
    }

    /** Puts the current notice's message into the view, or leaves it as it is. */
    public static void showNotice(TextView view, Activity activity) {
        String[] notice = readNotice();
        if (notice != null) {
            view.setText(notice[0]);
        }
    }

    /** Hands the current notice to onResult where it has an id, else to onMessage. */
    public static void fetchNotice(Activity activity, NoticeCallback callback) {
        String[] notice = readNotice();
        if (notice == null) {
            return;
        }
        if (notice.length > 1 && !notice[1].isEmpty()) {
            callback.onResult(notice[0], notice[1]);
        } else {
            callback.onMessage(notice[0]);
        }
    }
}
