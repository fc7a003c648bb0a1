/*
 * Starts MainActivity under Robolectric and checks the rows that each of the four info tabs draws.
 * Before each start, the tests fake device state: system properties, Build fields, StatFs, memory
 * info, battery broadcasts and camera parameters. Rows are read through ShowApp.start and
 * ShowApp.rows as either a header or a "name = value" string. InfoCache.cache is static and
 * shared, so it is emptied before every test and again inside freshTab. Without that, values read
 * by an earlier start would be shown instead of the newly faked ones.
 */
package com.velnorix.hotdienthoai;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import com.velnorix.hotdienthoai.one.InfoCache;
import com.velnorix.hotdienthoai.one.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {

    /**
     * The tests fake system services and send broadcasts through this application, which is the
     * one the activity's context uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCache() {
        InfoCache.cache.clear();
    }

    /**
     * Arguments come as alternating key and value, so the count must be even.
     */
    private static void props(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ShadowSystemProperties.override(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    /**
     * Checks membership only, not order or count; tests that need an exact order compare a subList
     * instead.
     */
    private static void assertShows(List<String> rows, String... expected) {
        for (String row : expected) {
            assertTrue(row + " not in " + rows, rows.contains(row));
        }
    }

    /** A new start of the app, with the shared cache emptied first so the device is read again. */
    private static List<String> freshTab(int tab) {
        InfoCache.cache.clear();
        return ShowApp.rows(ShowApp.start(), tab);
    }

    private static Intent battery(int level, int scale, int health, int plugged) {
        // Technology, voltage and temperature are fixed for every call: 4100 is expected as "4100
        // mV", and 312 tenths of a degree as "31.2 °C".
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
    }

    @Test
    public void generalTabShowsRamStorageAndBattery() {
        // Registers 1000 blocks, 500 free and 500 available, so the expected value is 500 blocks
        // times BLOCK_SIZE, in MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 MiB in bytes, expected back as "RAM available = 1536 MB", which means the tab
        // divides by 1048576.
        memory.availMem = 1536L * 1048576L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Sticky, so the activity reads it at start. A level of 45 on a scale of 200 gives 22.5,
        // which is expected as "Level = 22 %", so the fraction is dropped.
        app.sendStickyBroadcast(battery(45, 200, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_PLUGGED_AC));

        MainActivity activity = ShowApp.start();
        List<String> rows = ShowApp.rows(activity, 0);
        assertShows(rows, "RAM available = 1536 MB", "Available = " + 500 * ShadowStatFs.BLOCK_SIZE / 1024 / 1024 + " MB",
                "Voltage = 4100 mV");
        // The five battery rows must follow the "Battery" header directly, in this order.
        int header = rows.indexOf("Battery");
        assertEquals(Arrays.asList("Health = Overheat", "Level = 22 %", "Power source = AC charger",
                "Technology = Li-ion", "Temperature = 31.2 °C"), rows.subList(header + 1, header + 6));

        // A later broadcast neither adds nor changes battery rows.
        app.sendBroadcast(battery(90, 100, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_USB));
        // Runs the delivery of the non-sticky broadcast before the tab is read again; equal rows
        // show that the battery rows are fixed at start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, ShowApp.rows(activity, 0));
    }

    @Test
    public void batteryRowsReadUsbAndUnpluggedSources() {
        // Each sticky broadcast replaces the one before it, and freshTab clears the cache so the
        // new one is read.
        app.sendStickyBroadcast(battery(50, 100, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_USB));
        List<String> rows = freshTab(0);
        assertShows(rows, "Health = Good", "Power source = USB");

        // Level -1 with scale 0 must give "Level = 0 %", health 0 must read Unknown, and plugged
        // -1 must read Battery.
        app.sendStickyBroadcast(battery(-1, 0, 0, -1));
        rows = freshTab(0);
        assertShows(rows, "Level = 0 %", "Health = Unknown", "Power source = Battery");
    }

    @Test
    public void backCameraTakesTheLargestWidthAndHeightApart() {
        // Without this grant the tab is expected to show no camera rows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The largest width (4000) and the largest height (3000) are taken from different sizes:
        // 4000 x 3000 = 12 Megapixel, while no single listed size exceeds 9 million pixels.
        parameters.set("picture-size-values", "4000x2250,3000x3000");
        camera.setParameters(parameters);
        camera.release();

        List<String> rows = freshTab(0);
        assertEquals(Arrays.asList("Camera", "Back camera = 12 Megapixel", "Front camera = 1 Megapixel"),
                rows.subList(0, 3));
    }

    @Test
    public void secondLoadOfGeneralAddsNoRow() {
        MainActivity activity = ShowApp.start();
        List<String> first = ShowApp.rows(activity, 0);
        // Nothing is registered with ShadowStatFs here, and the data partition is expected to show
        // "Available = 0 B".
        assertShows(first, "Available = 0 B");
        // Leaving for another tab and coming back must not append the General rows a second time.
        ShowApp.rows(activity, 3);
        assertEquals(first, ShowApp.rows(activity, 0));
    }

    @Test
    public void phoneTabShowsTheDevice() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G950F");
        List<String> rows = freshTab(1);
        assertEquals("Device", rows.get(0));
        // 320 x 470 is Robolectric's default screen in pixels.
        assertShows(rows, "Manufacturer = samsung", "Model = SM-G950F", "Screen resolution = 320 x 470 pixels");
    }

    @Test
    public void phoneRowsReadWarrantyCalibrationMadeInAndColour() {
        // Expected mappings: warranty bit "0" gives Intact, and the eight-digit date gains dots
        // after the year and the month. The product code gives the country and the colour, and
        // 32000000000 bytes is shown as 32 GB.
        props("ro.boot.warranty_bit", "0", "ril.rfcal_date", "20190415",
                "ril.product_code", "S21ZZZWZZZZ", "storage.mmc.size", "32000000000");
        List<String> rows = freshTab(1);
        assertShows(rows, "Warranty = Intact", "Calibration date = 2019.04.15", "Made in = Korea",
                "Internal storage = 32 GB/White");

        // A date that already has dots stays unchanged, and warranty bit "1" reads Void.
        props("ro.boot.warranty_bit", "1", "ril.rfcal_date", "2019.04.15", "ril.product_code", "S28ZZZDZZZZ");
        rows = freshTab(1);
        assertShows(rows, "Warranty = Void", "Calibration date = 2019.04.15", "Made in = China",
                "Internal storage = 32 GB/Gold");

        // An empty warranty bit also reads Void, and a six-digit date is shown as it stands.
        props("ro.boot.warranty_bit", "", "ril.rfcal_date", "190415", "ril.product_code", "S99ZZZQZZZZ");
        rows = freshTab(1);
        assertShows(rows, "Warranty = Void", "Calibration date = 190415", "Made in = Vietnam",
                "Internal storage = 32 GB/Black");

        // storage.mmc.size keeps its earlier override, but a product code as short as "S2" yields
        // neither a country nor a colour suffix.
        props("ril.product_code", "S2");
        rows = freshTab(1);
        assertTrue(rows.contains("Internal storage = 32 GB"));
        for (String row : rows) {
            assertFalse(row, row.startsWith("Made in"));
        }
    }

    @Test
    public void firmwareTabShowsTheRootRowBothWays() {
        props("ro.bootloader", "G950FXXU1AQJ5", "gsm.version.baseband", "G950FXXU1AQJ4");
        // The rooted row must come first in the firmware tab and follow the build tags.
        ShadowBuild.setTags("release-keys");
        List<String> rows = freshTab(2);
        assertEquals("Rooted = No", rows.get(0));
        assertShows(rows, "Bootloader = G950FXXU1AQJ5", "Baseband = G950FXXU1AQJ4");

        ShadowBuild.setTags("test-keys");
        assertEquals("Rooted = Yes", freshTab(2).get(0));
    }

    @Test
    public void hardwareTabShowsBoardPlatformAndModem() {
        // Board and Platform each join two properties with a slash; modem board and hardware
        // revision come through as given.
        props("ro.hardware", "qcom", "ro.product.board", "msm8998", "ro.board.platform", "msm8998",
                "ro.chipname", "MSM8998", "ril.modem.board", "MSM8998", "ril.hw_ver", "REV0.4");
        List<String> rows = freshTab(3);
        assertEquals(Arrays.asList("Board = qcom/msm8998", "Platform = msm8998/MSM8998",
                "Modem board = MSM8998", "Hardware revision = REV0.4"), rows.subList(0, 4));
    }
}
