/*
 * Builds a general-information list of camera, RAM, storage and battery entries for a ListView
 * shown through InfoAdapter; plain strings act as section headers and InfoItem objects as
 * label/value rows. onCreateView reads the cameras, either directly or after a CAMERA permission
 * grant, then adds the RAM and storage rows and the Battery header. The battery rows arrive later
 * from a receiver registered in onResume. Total RAM, storage text and some battery values are
 * stored in the shared InfoCache under their label strings, and every path appends to the one
 * items list and notifies the adapter once it exists.
 */
package com.velnorix.hotdienthoai.one.info;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.adapter.InfoAdapter;
import com.velnorix.hotdienthoai.one.SystemInfo;
import com.velnorix.hotdienthoai.one.InfoCache;

public class GeneralInfoFragment extends Fragment {

    private ListView listView;
    /**
     * Every path appends here, and row order is append order, so camera rows added after a late
     * permission grant land after the battery section.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Holds the battery rows built by the receiver, kept apart so they can be told from the other
     * entries.
     */
    private ArrayList<Object> batteryItems = new ArrayList<>();
    /**
     * Stay empty when a camera reports no picture sizes; addItem then drops that row because its
     * value is empty.
     */
    private String frontCameraInfo = "";
    private String backCameraInfo = "";


    /**
     * Starts true and is set false by any exception while reading either camera, so no camera rows
     * are added even when one camera was read.
     */
    private boolean hasCameraPermission = true;

    private InfoAdapter adapter;

    /**
     * Uses integer division at each step up to GB, so the number is already whole before
     * formatting: 1536 bytes gives "1 KB" and 5,368,709,120 bytes gives "5 GB". Sizes below 1024
     * stay in B.
     */
    private String formatSize(long size) {
        String suffix = "B";

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                }
            }
        }

        DecimalFormat dec = new DecimalFormat("#.##");
        return dec.format(size).concat(" " + suffix);
    }

    /**
     * Skips items already present, as judged by equals, and InfoItems with a null or empty value,
     * so failed reads produce no row; header strings are added once each.
     */
    private void addItem(Object item) {
        if (!items.contains(item)) {
            if (item instanceof InfoItem) {
                if (!TextUtils.isEmpty(((InfoItem) item).getValue())) {
                    items.add(item);
                }
            } else {
                items.add(item);
            }
        }
    }

    /**
     * Treats the storage.mmc.size property as a byte count and rounds it to decimal gigabytes, so
     * 32,000,000,000 becomes "32 GB"; any exception, such as an absent or unparsable value, yields
     * an empty string.
     */
    public static String getStorageSize() {
        String storageSize = "";
        try {
            double sizeBytes = Double.parseDouble(SystemInfo.getSystemProperty("storage.mmc.size"));
            long sizeGB = Math.round(sizeBytes / Math.pow(10, 9));
            storageSize = sizeGB + " GB";
        } catch (Exception e) {
            storageSize = "";
        }
        return storageSize;
    }

    /**
     * Needs detectCameraResolutions to fill both fields first. When called from the permission
     * callback the list is already bound, so the adapter is notified and the list redrawn.
     */
    private void showCameraInfo() {
        detectCameraResolutions();
        if (hasCameraPermission) {
            addItem(getResources().getString(R.string.Camera));
            addItem(new InfoItem(getResources().getString(R.string.cam_end),backCameraInfo));
            addItem(new InfoItem(getResources().getString(R.string.cam_font),frontCameraInfo));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    private void loadHardwareInfo() {
        // Recomputes the total RAM and storage text only while the cache holds no hw_board entry;
        // this file itself never stores that key.
        if (!InfoCache.cache.containsKey(getResources().getString(R.string.hw_board))) {
            InfoCache.cache.put(getResources().getString(R.string.hw_ram),getTotalRam());
            // The stored value is the rounded size followed by the color suffix, for example "32
            // GB" plus "/" and a color label, or the size alone when the color cannot be read.
            InfoCache.cache.put(getResources().getString(R.string.internal_store),getStorageSize() + getDeviceColor());
        }

        addItem("Ram");
        addItem(new InfoItem(getResources().getString(R.string.hw_ram),
                InfoCache.cache.get(getResources().getString(R.string.hw_ram))));
        // Available memory is read fresh on each call rather than cached.
        addItem(new InfoItem(getResources().getString(R.string.Usage),
                getRamUsage()));

        addItem(getResources().getString(R.string.Storage));
        addItem(new InfoItem(getResources().getString(R.string.internal_store),
                InfoCache.cache.get(getResources().getString(R.string.internal_store))));
        addItem(new InfoItem(getResources().getString(R.string.Available),
                getAvailableStorage()));

        // Only the header is added here; its rows are appended by batteryReceiver when a battery
        // broadcast arrives.
        addItem(getResources().getString(R.string.Battery));
    }

    /**
     * Opens camera 0 and then camera 1, takes the largest supported picture width and the largest
     * height separately, and turns their product into a rounded-up megapixel label.
     */
    private void detectCameraResolutions() {

        try {
            Camera mCamera = Camera.open(0);
            Camera.Parameters param = mCamera.getParameters();
            List<Camera.Size> mSupportedPreviewSizes = param.getSupportedPictureSizes();

            ArrayList<Integer> widthCam = new ArrayList<Integer>();
            ArrayList<Integer> heightCam = new ArrayList<Integer>();


            for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {

                Camera.Size size = mSupportedPreviewSizes.get(i);

                widthCam.add(size.width);
                heightCam.add(size.height);


                Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);

                System.out.println("BACK PictureSize Supported Size: " + size.width + "height : " + size.height);
            }
            if (widthCam.size() != 0 && heightCam.size() != 0) {
                System.out.println("Back max W :" + Collections.max(widthCam));
                System.out.println("Back max H :" + Collections.max(heightCam));
                System.out.println("Back Megapixel :" + (Collections.max(widthCam) * Collections.max(heightCam)) / 1024000);
                // The integer arithmetic runs before the string concatenation: 4000 × 3000 =
                // 12,000,000, divided by 1,024,000 gives 11, plus 1 gives "12 Megapixel".
                backCameraInfo = (Collections.max(widthCam) * Collections.max(heightCam)) / 1024000 + 1 + " Megapixel";
            }


            // The back camera is released before the second open, and the lists are cleared so
            // front sizes are not mixed with back sizes.
            mCamera.release();
            widthCam.clear();
            heightCam.clear();
            // front camera info.
            Camera mCamera2 = Camera.open(1);
            Camera.Parameters param2 = mCamera2.getParameters();
            List<Camera.Size> msupportedSizes = param2.getSupportedPictureSizes();

            for (int i = 0; i < msupportedSizes.size(); i++) {

                Camera.Size size = msupportedSizes.get(i);

                widthCam.add(size.width);
                heightCam.add(size.height);


                Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
                System.out.println("FRONT PictureSize Supported Size: " + size.width + "height : " + size.height);
            }
            if (widthCam.size() != 0 && heightCam.size() != 0) {
                System.out.println("FRONT max W :" + Collections.max(widthCam));
                System.out.println("FRONT max H :" + Collections.max(heightCam));
                System.out.println("FRONT Megapixel :" + (Collections.max(widthCam) * Collections.max(heightCam)) / 1024000);

                frontCameraInfo = (Collections.max(widthCam) * Collections.max(heightCam)) / 1024000 + 1 + " Megapixel";

            }

            mCamera2.release();
        }
        catch (Exception e) {
            // Any failure lands here and suppresses every camera row, whether from a missing
            // permission, no camera at index 1, or an open error.
            hasCameraPermission = false;
            Log.e("jdoe", e.toString());
        }

    }

    private String getAvailableStorage() {
        // Free space on the data partition is block size times available blocks, with both cast to
        // long so the product is computed in long rather than int.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return formatSize(bytesAvailable);
    }

    private String getRamUsage() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Integer division of available bytes by 1,048,576, so 2,147,483,648 bytes gives "2048
        // MB"; the figure shown is available memory.
        return mi.availMem / 1048576L + " MB"; // MB
    }

    private String getBatteryHealth(int health) {

        // Health codes not listed, including the default 0 used when the extra is missing, fall
        // through to "Unknown".
        String result = "Unknown";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                result = getActivity().getResources().getString(R.string.battery_status_good);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                result = getActivity().getResources().getString(R.string.battery_status_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    result = getActivity().getResources().getString(R.string.battery_status_overvoltage);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                result = getActivity().getResources().getString(R.string.battery_status_overheat);
                    break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    result = getActivity().getResources().getString(R.string.battery_status_failure);
                    break;
        }
        return result;
    }

    private String getPowerSource(int plugged) {
        // Starts with the battery-power label, which remains for the -1 default when unplugged and
        // for any plug type other than AC and USB.
        String result = getActivity().getResources().getString(R.string.battery_pw_pin);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = getActivity().getResources().getString(R.string.battery_pw_sac);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = getActivity().getResources().getString(R.string.battery_pw_USB);
                break;
        }
        return result;
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            Log.e("j.doe " , "scale  = " + scale);
            Log.e("j.doe " , "rawlevel  = " + rawlevel);
            int level = 0;
            // Converts the raw level to a percentage and keeps 0 when either extra is missing; for
            // example, rawlevel 90 with scale 200 gives 45.
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;
            }

            if (batteryItems.size() == 0) {
                items.removeAll(batteryItems);
                batteryItems.clear();
            }

            // Rows are built only while batteryItems is empty, so the first broadcast fixes the
            // values shown and later broadcasts leave the list unchanged. Temperature arrives in
            // tenths of a degree, so 325 shows as 32.5 °C.
            if (batteryItems.size() == 0) {
                // Health
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Health),
                        getBatteryHealth(health)));

                // Level
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Level),
                        level + " %"));

                // Power Source
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_power),
                        getPowerSource(plugged)));

                // Technology
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Technology),
                        technology));
                //Temperature
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_temp),
                        temperature*1.0/10 + " °C"));

                // Voltage
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_vol),
                        voltage + " mV"));

                // Capacity
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_capacity),
                        (int) getBatteryCapacity() + " mAh"));

                // Stores technology, voltage and capacity only when no technology entry exists
                // yet, so values cached earlier are kept.
                if (!InfoCache.cache.containsKey(getResources().getString(R.string.battery_Technology))) {
                    InfoCache.cache.put(getResources().getString(R.string.battery_Technology),
                            technology);
                    InfoCache.cache.put(getResources().getString(R.string.battery_vol),
                            voltage + " mV");
                    InfoCache.cache.put(getResources().getString(R.string.battery_capacity),
                            (int) getBatteryCapacity() + " mAh");
                }

                // Appended at the end of items, normally right after the Battery header added by
                // loadHardwareInfo.
                items.addAll(batteryItems);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_phone_info, container, false);
        listView = (ListView) v.findViewById(R.id.listView);

        // Check for permission CAMERA
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the cameras are read only once permission is held; otherwise the
            // request's result comes back to onRequestPermissionsResult under the same code 10.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        10);
            } else {
                showCameraInfo();
            }
        } else {
            showCameraInfo();
        }


        // Runs after the camera rows, so the camera section comes first when permission is already
        // held.
        loadHardwareInfo();
        // Created after the rows are filled; notify calls made before this point are skipped
        // because adapter is still null.
        adapter = new InfoAdapter(getActivity().getBaseContext(), items);
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty grantResults array, which Android passes when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraInfo();
                } else {
                    Toast.makeText(getActivity().getBaseContext(), "Permission deni ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, treats its last number as kilobytes and picks
     * the largest unit whose value exceeds 1: 3,809,284 kB divided by 1,048,576 is about 3.63,
     * giving "3.63 GB". An IOException returns an empty string.
     */
    public String getTotalRam() {
        RandomAccessFile reader = null;
        String load = "";
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totRam = 0;
        String lastValue = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Each match overwrites the previous one, so the last number on the line is used.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            totRam = Double.parseDouble(value);

            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;

            if (tb > 1) {
                lastValue = twoDecimalForm.format(tb).concat(" TB");
            } else if (gb > 1) {
                lastValue = twoDecimalForm.format(gb).concat(" GB");
            } else if (mb > 1) {
                lastValue = twoDecimalForm.format(mb).concat(" MB");
            } else {
                lastValue = twoDecimalForm.format(totRam).concat(" KB");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return lastValue;
    }

    public String getDeviceColor() {

        String colorCode = SystemInfo.getSystemProperty("ril.product_code");
        String colorName = "";
        String new_color;
        try {
            // Takes the three characters ending three before the end; the middle one is tested
            // below, which for a 10-character code is the character at index 5. A null code or one
            // shorter than six characters makes this throw, returning an empty suffix.
            new_color = colorCode.substring(colorCode.length() - 6, colorCode.length() - 3);
        } catch (Exception e) {
            return "";
        }
        Log.e("jdoe", "new_color= " + new_color);
        Log.e("color", "color= " + colorCode);
        // Letters other than W, B, D and P fall back to the black label.
        if (new_color.charAt(1) == 'W') {
            colorName = "/" + getResources().getString(R.string.color_white);
        } else if (new_color.charAt(1) == 'B') {
            colorName = "/" + getResources().getString(R.string.color_black);
        } else if (new_color.charAt(1) == 'D') {
            colorName = "/" + getResources().getString(R.string.color_Gold);
        } else if (new_color.charAt(1) == 'P') {
            colorName = "/" + getResources().getString(R.string.color_pink);
        } else {
            colorName = "/" + getResources().getString(R.string.color_black);
        }
        return colorName;
    }

    /**
     * Reads the battery capacity by reflection through the internal PowerProfile class, calling
     * getAveragePower with the key battery.capacity. A failure at either step leaves 0, so the row
     * then reads "0 mAh".
     */
    public double getBatteryCapacity() {
        Object mPowerProfile = null;

        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        double batteryCapacity = 0;

        try {
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", java.lang.String.class).invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {

            Log.e("j.doe", e.toString());
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    /**
     * Registers the battery receiver. It must stay paired with the unregister in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
        // right after registration and again whenever it changes.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Unregisters the receiver registered in onResume. Calling it without that registration throws.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(batteryReceiver);
    }

}
