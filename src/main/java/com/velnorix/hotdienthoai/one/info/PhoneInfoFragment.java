/*
 * Shows device and identity details as a list made of section header strings, each followed by
 * InfoItem rows. The device section uses Build fields and system properties for the warranty bit,
 * calibration date, origin, storage with colour, and screen. It caches these values in
 * InfoCache.cache the same way the hardware list does. The identity section reads the IMEI, serial
 * numbers and connect counters from /efs files and needs READ_PHONE_STATE. So onCreateView loads
 * it at once when the permission is granted, and otherwise requests it and loads it in
 * onRequestPermissionsResult. Each section checks for its own header in items, so a repeated load
 * adds nothing.
 */
package com.velnorix.hotdienthoai.one.info;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.InfoCache;
import com.velnorix.hotdienthoai.one.SystemInfo;
import com.velnorix.hotdienthoai.one.adapter.InfoAdapter;

import java.util.ArrayList;

public class PhoneInfoFragment extends Fragment {
    private ArrayList<Object> items = new ArrayList<>();
    private InfoAdapter listAdapter;
    /**
     * Set by loadScreenInfo and read only when the device cache is first filled.
     */
    String screenSize = "";
    double screenInches = 0;

    private void addItem(Object obj) {
        if (!this.items.contains(obj)) {
            if (!(obj instanceof InfoItem) || !TextUtils.isEmpty(((InfoItem) obj).getValue())) {
                this.items.add(obj);
            }
        }
    }

    /**
     * Treats the property as a byte count and divides by 10^9. For example, "64000000000" gives
     * "64 GB". An empty or non-numeric property is caught and yields "".
     */
    public static String getStorageSize() {
        String result = "";
        try {
            result = Math.round(Double.parseDouble(SystemInfo.getSystemProperty("storage.mmc.size")) / 1.0E9d) + " GB";
        } catch (Exception e) {
        }
        return result;
    }

    private void loadDeviceInfo() {
        // The header string doubles as the marker that this section is already in the list.
        if (!this.items.contains(getResources().getString(R.string.phone_info_sub))) {
            // Runs even when the cache is already filled, though its fields are then unused.
            loadScreenInfo();
            if (!InfoCache.cache.containsKey(getResources().getString(R.string.manufacturer))) {
                InfoCache.cache.put(getResources().getString(R.string.manufacturer), Build.MANUFACTURER);
                InfoCache.cache.put(getResources().getString(R.string.phone_model), Build.MODEL);
                InfoCache.cache.put(getResources().getString(R.string.product_name), Build.PRODUCT);
                InfoCache.cache.put(getResources().getString(R.string.knox_warranty), getWarrantyStatus());
                InfoCache.cache.put(getResources().getString(R.string.phone_old), getCalibrationDate());
                InfoCache.cache.put(getResources().getString(R.string.phone_country), getMadeIn());
                // Joins storage and colour, for example "64 GB" with "/" and a colour name. If
                // storage is empty, the row holds just the colour part.
                InfoCache.cache.put(getResources().getString(R.string.internal_store), getStorageSize() + getColorName());
                InfoCache.cache.put(getResources().getString(R.string.phone_screen), screenSize + " pixels");
                InfoCache.cache.put(getResources().getString(R.string.phone_size), screenInches + " inches");
            }
            // The header goes in before its rows so it sits at the top of the section.
            addItem(getResources().getString(R.string.phone_info_sub));
            addItem(new InfoItem(getResources().getString(R.string.manufacturer), InfoCache.cache.get(getResources().getString(R.string.manufacturer))));
            addItem(new InfoItem(getResources().getString(R.string.phone_model), InfoCache.cache.get(getResources().getString(R.string.phone_model))));
            addItem(new InfoItem(getResources().getString(R.string.product_name), InfoCache.cache.get(getResources().getString(R.string.product_name))));
            addItem(new InfoItem(getResources().getString(R.string.knox_warranty), InfoCache.cache.get(getResources().getString(R.string.knox_warranty))));
            addItem(new InfoItem(getResources().getString(R.string.phone_old), InfoCache.cache.get(getResources().getString(R.string.phone_old))));
            addItem(new InfoItem(getResources().getString(R.string.phone_country), InfoCache.cache.get(getResources().getString(R.string.phone_country))));
            addItem(new InfoItem(getResources().getString(R.string.internal_store), InfoCache.cache.get(getResources().getString(R.string.internal_store))));
            addItem(new InfoItem(getResources().getString(R.string.phone_screen), InfoCache.cache.get(getResources().getString(R.string.phone_screen))));
            addItem(new InfoItem(getResources().getString(R.string.phone_size), InfoCache.cache.get(getResources().getString(R.string.phone_size))));
            // The adapter does not exist yet when this runs from onCreateView, so this only
            // matters once a list is attached.
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadScreenInfo() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Divides pixels by dots per inch to get the width in inches. For example, 1080/420 is
        // 2.571 and 2220/420 is 5.286; the squares sum to 34.55 and the square root of that is
        // 5.878, which rounds to 5.9 inches.
        double x = Math.pow(mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi, 2.0d);
        double y = Math.pow(mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi, 2.0d);
        Log.e("debuglog", "x = " + x);
        Log.e("debuglog", "y = " + y);
        // Diagonal in inches, rounded to one decimal
        screenInches = Math.round(Math.sqrt(x + y) * 10.0d) / 10.0d;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getSize reports the app-usable area, which can be smaller than the full panel.
        display.getSize(point);
        screenSize = point.x + " x " + point.y;
    }

    private String getWarrantyStatus() {
        // Only a bit of "0" gives the true text; any other value, including an empty one, gives
        // the false text.
        if (SystemInfo.getSystemProperty("ro.boot.warranty_bit").equals("0")) {
            return getActivity().getResources().getString(R.string.knock_warranty_true);
        }
        return getActivity().getResources().getString(R.string.knock_warranty_false);
    }

    // Formats a YYYYMMDD calibration date as YYYY.MM.DD
    private String getCalibrationDate() {
        String date = SystemInfo.getSystemProperty("ril.rfcal_date");
        // Empty, dotted, or short values pass through unchanged. An eight-digit value such as
        // "12345678" becomes "1234.56.78".
        if (date.equals("") || date.contains(".") || date.length() <= 6) {
            return date;
        }
        CharSequence year = date.subSequence(0, 4);
        CharSequence month = date.subSequence(4, 6);
        return year + "." + month + "." + date.subSequence(6, 8);
    }

    private String getMadeIn() {
        String shortProductSalesCode = SystemInfo.getSystemProperty("ril.product_code");
        try {
            // Takes the second and third characters. A code shorter than three characters throws,
            // and the catch turns that into "".
            shortProductSalesCode = shortProductSalesCode.substring(1, 3);
            if (shortProductSalesCode.equals("21")) {
                return getActivity().getResources().getString(R.string.made_korea);
            }
            if (shortProductSalesCode.equals("28")) {
                return getActivity().getResources().getString(R.string.made_china);
            }
            if (shortProductSalesCode.equals("51")) {
                return getActivity().getResources().getString(R.string.made_vietnam);
            }
            if (shortProductSalesCode.equals("52")) {
                return getActivity().getResources().getString(R.string.made_china);
            }
            if (shortProductSalesCode.equals("58")) {
                return getActivity().getResources().getString(R.string.made_vietnam);
            }
            // Codes not listed above fall back to the made_vietnam text.
            return getActivity().getResources().getString(R.string.made_vietnam);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only called once the permission is known to be granted, because getImei needs it.
     */
    private void loadIdentityInfo() {
        if (!this.items.contains(getResources().getString(R.string.phone_identiti_sub))) {
            addItem(getResources().getString(R.string.phone_identiti_sub));
            addItem(new InfoItem(getResources().getString(R.string.ps_imei), getImei()));
            addItem(new InfoItem(getResources().getString(R.string.ps_android_serial_number), SystemInfo.getSystemProperty("ro.serialno")));
            String serialNumber = SystemInfo.readFirstLine("/efs/FactoryApp/serial_no");
            // An empty factory serial file falls back to the ril.serialnumber property.
            if (serialNumber.equals("")) {
                serialNumber = SystemInfo.getSystemProperty("ril.serialnumber");
            } else {
                serialNumber = SystemInfo.readFirstLine("/efs/FactoryApp/serial_no");
            }
            addItem(new InfoItem(getResources().getString(R.string.ps_samsung_serial_number), serialNumber));
            String count = SystemInfo.readFirstLine("/efs/FactoryApp/epen_count");
            // A counter row appears only when its file has content.
            if (!count.equals("")) {
                addItem(new InfoItem(getResources().getString(R.string.ps_spen_connect_count), count));
            }
            count = SystemInfo.readFirstLine("/efs/FactoryApp/earjack_count");
            if (!count.equals("")) {
                addItem(new InfoItem(getResources().getString(R.string.ps_headset_connect_count), count));
            }
            count = SystemInfo.readFirstLine("/efs/FactoryApp/batt_cable_count");
            if (!count.equals("")) {
                addItem(new InfoItem(getResources().getString(R.string.ps_charger_connect_count), count));
            }
            // Needed when this runs after the permission dialog, because by then the adapter is
            // already showing the list.
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }

    private String getImei() {
        // The call needs READ_PHONE_STATE, which onCreateView checks or requests first.
        String imei = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // The last IMEI read is kept under "imei" in "check_phone".
        SharedPreferences.Editor edit = getActivity().getSharedPreferences("check_phone", Context.MODE_PRIVATE).edit();
        edit.putString("imei", imei);
        edit.apply();
        return imei;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_info, container, false);
        // Below API 23 permissions are granted at install. If the grant comes later, the identity
        // section is appended after the device section instead of before it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            loadIdentityInfo();
        } else {
            // Request code 10 is the one onRequestPermissionsResult matches; the grant arrives
            // after the view exists.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
        }
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        // The device section loads whatever the permission state, so its header is always in the
        // list.
        loadDeviceInfo();
        this.listAdapter = new InfoAdapter(getActivity().getBaseContext(), this.items);
        listView.setAdapter(this.listAdapter);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != 10) {
            return;
        }
        // An empty result array, as on a cancelled request, is handled as a denial; the identity
        // section then stays absent.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity().getBaseContext(), "Permission deni ", Toast.LENGTH_SHORT).show();
        } else {
            loadIdentityInfo();
        }
    }

    // Reads the colour letter from the product code and returns "/<colour name>"
    public String getColorName() {
        String color = SystemInfo.getSystemProperty("ril.product_code");
        String new_color = "";
        try {
            // Takes three characters ending three before the end, so charAt(1) below is the fifth
            // character from the end. For a 10-character code "ABCDEFGHIJ" this gives "EFG" and
            // tests 'F'. A code shorter than six characters throws and yields "".
            new_color = color.substring(color.length() - 6, color.length() - 3);
        } catch (Exception e) {
            return "";
        }
        Log.e("debuglog", "new_color= " + new_color);
        Log.e("color", "color= " + color);
        if (new_color.charAt(1) == 'W') {
            return "/" + getResources().getString(R.string.color_white);
        }
        if (new_color.charAt(1) == 'B') {
            return "/" + getResources().getString(R.string.color_black);
        }
        if (new_color.charAt(1) == 'D') {
            return "/" + getResources().getString(R.string.color_Gold);
        }
        if (new_color.charAt(1) == 'P') {
            return "/" + getResources().getString(R.string.color_pink);
        }
        // Letters other than W, B, D and P fall back to the black name.
        return "/" + getResources().getString(R.string.color_black);
    }
}
