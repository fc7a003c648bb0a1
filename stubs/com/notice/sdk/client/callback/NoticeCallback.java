/*
 * Stand-in for the notice SDK's callback interface, which can't be had here: the nine methods
 * that MainActivity implements.
 */
package com.notice.sdk.client.callback;

public interface NoticeCallback {

    void onResult(String msg, String id);

    void onUpdate(String msg, String id);

    void onDetail(String msg, String id);

    void onInfo(String msg, String id);

    void onNotice(String msg, String id);

    void onMessage(String msg, String id);

    void onInfo(String msg);

    void onNotice(String msg);

    void onMessage(String msg);
}
