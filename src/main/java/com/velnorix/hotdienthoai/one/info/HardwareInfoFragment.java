/*
 * Builds the hardware section of an info list: board, platform, modem board, hardware revision,
 * RAM, CPU core count and maximum CPU frequency. Values come from system properties through
 * SystemInfo and from /proc and /sys files. They are stored in the shared InfoCache.cache, keyed
 * by the localized label strings, so later fragment instances skip the reads. onCreateView fills
 * the item list only while it is empty and hands that same list to an InfoAdapter. Rows whose
 * value is empty are dropped.
 */
package com.velnorix.hotdienthoai.one.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.InfoCache;
import com.velnorix.hotdienthoai.one.SystemInfo;
import com.velnorix.hotdienthoai.one.adapter.InfoAdapter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareInfoFragment extends Fragment {
    /**
     * Holds the rows shown by the adapter and outlives view recreation of the same fragment
     * instance, which is why onCreateView only loads it while it is empty.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private InfoAdapter listAdapter;

    private void addItem(Object obj) {
        // Skips any object already in the list, as judged by equals, and skips an InfoItem whose
        // value is null or empty, so a missing property or file produces no row.
        if (!this.items.contains(obj)) {
            if (!(obj instanceof InfoItem) || !TextUtils.isEmpty(((InfoItem) obj).getValue())) {
                this.items.add(obj);
            }
        }
    }

    private void loadHardwareInfo() {
        // The board key alone marks the whole group as cached, so all seven values are read
        // together or not at all. Because keys are localized strings, a locale change yields new
        // keys and a fresh read.
        if (!InfoCache.cache.containsKey(getResources().getString(R.string.hw_board))) {
            InfoCache.cache.put(getResources().getString(R.string.hw_board), SystemInfo.getSystemProperty("ro.hardware") + "/" + SystemInfo.getSystemProperty("ro.product.board"));
            InfoCache.cache.put(getResources().getString(R.string.hw_platform), SystemInfo.getSystemProperty("ro.board.platform") + "/" + SystemInfo.getSystemProperty("ro.chipname"));
            InfoCache.cache.put(getResources().getString(R.string.hw_modemboard), SystemInfo.getSystemProperty("ril.modem.board"));
            InfoCache.cache.put(getResources().getString(R.string.hw_reversion), SystemInfo.getSystemProperty("ril.hw_ver"));
            InfoCache.cache.put(getResources().getString(R.string.hw_ram), getRamSize());
            InfoCache.cache.put(getResources().getString(R.string.hw_cpucore), getCpuCoreCount());
            InfoCache.cache.put(getResources().getString(R.string.hw_cpufreq), getCpuFrequency());
        }
        // Rows are added in this fixed order, which is the order the list shows.
        addItem(new InfoItem(getResources().getString(R.string.hw_board), InfoCache.cache.get(getResources().getString(R.string.hw_board))));
        addItem(new InfoItem(getResources().getString(R.string.hw_platform), InfoCache.cache.get(getResources().getString(R.string.hw_platform))));
        addItem(new InfoItem(getResources().getString(R.string.hw_modemboard), InfoCache.cache.get(getResources().getString(R.string.hw_modemboard))));
        addItem(new InfoItem(getResources().getString(R.string.hw_reversion), InfoCache.cache.get(getResources().getString(R.string.hw_reversion))));
        addItem(new InfoItem(getResources().getString(R.string.hw_ram), InfoCache.cache.get(getResources().getString(R.string.hw_ram))));
        addItem(new InfoItem(getResources().getString(R.string.hw_cpucore), InfoCache.cache.get(getResources().getString(R.string.hw_cpucore))));
        addItem(new InfoItem(getResources().getString(R.string.hw_cpufreq), InfoCache.cache.get(getResources().getString(R.string.hw_cpufreq))));
    }

    // Maps the range of present CPUs (e.g. "0-3") to a core count
    private String getCpuCoreCount() {
        // A range "0-N", for example "0-5", is N + 1 cores, and a lone "0" is one.
        String line = SystemInfo.readFirstLine("/sys/devices/system/cpu/present");
        // Throws if the file is empty or not numeric, since the parse is not guarded.
        return String.valueOf(Integer.parseInt(line.substring(line.lastIndexOf('-') + 1)) + 1);
    }

    private String getCpuFrequency() {
        String line = SystemInfo.readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // An empty file gives an empty value, which addItem then drops.
        if (line.trim().equals("")) {
            return "";
        }
        // The file holds kHz; for example 1800000 becomes 180000 after the divide by 10 and round,
        // then 1800.0 after the divide by 100, giving "1800.0 MHZ".
        double freq = Integer.parseInt(line);
        return Math.round(freq / 10.0d) / 100.0d + " MHZ";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_info, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        // Reuses the items from an earlier view of this instance instead of adding them again.
        if (this.items.size() == 0) {
            loadHardwareInfo();
        }
        // The adapter wraps the live items list, not a copy, so later changes to the list reach
        // it.
        this.listAdapter = new InfoAdapter(getActivity().getBaseContext(), this.items);
        listView.setAdapter(this.listAdapter);
        return rootView;
    }

    /**
     * Reads MemTotal from the first line of /proc/meminfo in kB and picks the largest unit that
     * exceeds 1. For example, 3844512 kB is 3754.4 MB and 3.67 GB, so the result is "3.67 GB".
     * Because the tests are strict, exactly 1048576 kB gives "1024 MB". Returns "" on an
     * IOException.
     */
    public String getRamSize() {
        String ramSize = "";
        // Shows up to two decimals and drops trailing zeros.
        DecimalFormat df = new DecimalFormat("#.##");
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String totalMemorySize = reader.readLine();
            String numberOnly = "";
            // Keep the last number found on the first line (total memory in kB)
            Matcher m = Pattern.compile("(\\d+)").matcher(totalMemorySize);
            // Keeps the last digit run on the line, which is the kB figure after the label.
            while (m.find()) {
                numberOnly = m.group(1);
            }
            reader.close();
            double kb = Double.parseDouble(numberOnly);
            double mb = kb / 1024.0d;
            double gb = kb / 1048576.0d;
            double tb = kb / 1.073741824E9d;
            if (tb > 1.0d) {
                ramSize = df.format(tb) + " TB";
            } else if (gb > 1.0d) {
                ramSize = df.format(gb) + " GB";
            } else if (mb > 1.0d) {
                ramSize = df.format(mb) + " MB";
            } else {
                ramSize = df.format(kb) + " KB";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return ramSize;
    }
}
