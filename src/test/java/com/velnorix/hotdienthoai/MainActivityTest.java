/*
 * Checks MainActivity's notice, its four tabs, the menu items that open AboutActivity, and how it
 * handles the answer to its permission request. The notice comes from a temporary file named by
 * the notice.feed system property. That property is cleared after each test, so a later test
 * starts with no notice. InfoCache.cache is emptied before each test, so the camera and identity
 * rows reflect only the permissions granted in that test.
 */
package com.velnorix.hotdienthoai;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.velnorix.hotdienthoai.one.InfoCache;
import com.velnorix.hotdienthoai.one.activity.AboutActivity;
import com.velnorix.hotdienthoai.one.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void clearCache() {
        InfoCache.cache.clear();
    }

    @After
    public void clearFeed() {
        System.clearProperty("notice.feed");
    }

    private void feed(String firstLine) throws Exception {
        File file = folder.newFile();
        // Only the first line is the current notice; the second line checks that the rest of the
        // file is ignored.
        Files.write(file.toPath(), (firstLine + "\nolder notice\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("notice.feed", file.getPath());
    }

    /** Clicks the menu item and returns the text of the AboutActivity that it starts. */
    private String aboutText(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The menu item must start AboutActivity explicitly; building it from that same intent
        // passes on whatever extras the click added.
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("About Information", about.getSupportActionBar().getTitle());
        return ((TextView) about.findViewById(R.id.tvNotifi)).getText().toString();
    }

    @Test
    public void startsWithTheNoticeAndFourTabs() throws Exception {
        // The text before the tab must be shown, without the id, and the non-ASCII characters must
        // survive the UTF-8 round trip.
        feed("Xin chào\t7");
        MainActivity activity = ShowApp.start();

        assertEquals("Xin chào", ((TextView) activity.findViewById(R.id.tvNotifi)).getText().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tab);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"General", "Phone", "Firmware", "Hardware"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            // Every tab must list at least one row, even with no permissions granted and no faked
            // state.
            assertFalse(ShowApp.rows(activity, i).isEmpty());
        }
    }

    @Test
    public void aboutItemShowsTheNoticeWithItsIdOrWithout() throws Exception {
        feed("Update ready\t42");
        MainActivity activity = ShowApp.start();
        // With an id, the About text is the message, a space, then the id.
        assertEquals("Update ready 42", aboutText(activity, R.id.idClickAbout));

        // The feed is replaced without restarting the activity, so each menu click reads the feed
        // again. Without an id, the text still ends in a space.
        feed("Plain notice");
        assertEquals("Plain notice ", aboutText(activity, R.id.idClickAbout));
    }

    @Test
    public void informationItemOpensAbout() {
        MainActivity activity = ShowApp.start();
        aboutText(activity, R.id.idClickInformation);
    }

    /** Starts with only the other permission granted, so the last request is the one under test. */
    private MainActivity answerRequest(String granted, int result) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the other permission first leaves the permission under test as the last one
        // requested.
        shadowOf(app).grantPermissions(granted);
        MainActivity activity = ShowApp.start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The granted permission is also set in the shadow application, so a later permission
            // check agrees with the result passed in.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // The one-element result array assumes that the last request names a single permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return activity;
    }

    @Test
    public void grantedCameraAddsTheCameraRows() {
        MainActivity activity = answerRequest(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        List<String> rows = ShowApp.rows(activity, 0);
        assertTrue(rows.contains("Camera"));
        // No picture sizes are faked here, and the back camera is expected to show 1 Megapixel.
        assertTrue(rows.contains("Back camera = 1 Megapixel"));
    }

    @Test
    public void grantedPhoneStateAddsTheIdentityRows() {
        // Set before the start, so the IMEI row must carry this device id.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        MainActivity activity = answerRequest(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        List<String> rows = ShowApp.rows(activity, 1);
        assertTrue(rows.contains("Identity"));
        assertTrue(rows.contains("IMEI = 356938035643809"));
    }

    @Test
    public void deniedPermissionShowsTheToast() {
        MainActivity activity = answerRequest(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        // The toast text must match exactly, including its trailing space.
        assertEquals("Permission deni ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShowApp.rows(activity, 0).contains("Camera"));
    }
}
