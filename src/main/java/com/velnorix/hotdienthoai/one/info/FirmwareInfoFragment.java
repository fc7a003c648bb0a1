/*
 * Gathers seven firmware facts (root state, Android release and five system properties) into the
 * shared InfoCache, then turns each cached value into a label/value row for a ListView bound
 * through InfoAdapter. The cache is keyed by the resolved label strings, so the same text serves
 * as both map key and row label, and the values stay available to other code reading that cache.
 * onCreateView loads rows only while the list is empty, then binds a new adapter over the same
 * items list.
 */
package com.velnorix.hotdienthoai.one.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.adapter.InfoAdapter;
import com.velnorix.hotdienthoai.one.RootChecker;
import com.velnorix.hotdienthoai.one.SystemInfo;
import com.velnorix.hotdienthoai.one.InfoCache;

public class FirmwareInfoFragment extends Fragment {

    /**
     * Kept in a field, so it outlives the fragment's view; a recreated view reuses these rows
     * instead of loading them again.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private InfoAdapter adapter;

    /**
     * Skips items already present, as judged by equals, and InfoItems whose value is null or
     * empty, so an unset property produces no row rather than a blank one.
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
     * Fills the cache first, then builds rows only from cached values, so the rows come out the
     * same whether the values were just read or stored earlier.
     */
    private void loadFirmwareInfo() {
        // The root-check key marks the whole group, because all seven values are stored together
        // in this block; while it is present, root detection and the property reads are skipped.
        if (!InfoCache.cache.containsKey(getResources().getString(R.string.fw_checkroot))) {

            // Check root
            InfoCache.cache.put(getResources().getString(R.string.fw_checkroot),
                                RootChecker.isRooted() ? getActivity().getResources().getString(R.string.truem)
                                : getActivity().getResources().getString(R.string.falsem));

            // Version Android
            InfoCache.cache.put(getResources().getString(R.string.fw_android_version),
                                android.os.Build.VERSION.RELEASE);

            // Bootloader
            InfoCache.cache.put(getResources().getString(R.string.fw_bootloader),
                                SystemInfo.getSystemProperty("ro.bootloader"));

            // PDA
            InfoCache.cache.put(getResources().getString(R.string.fw_pda),
                                SystemInfo.getSystemProperty("ro.build.PDA"));

            // CSC
            InfoCache.cache.put(getResources().getString(R.string.fw_csc),
                                SystemInfo.getSystemProperty("ril.official_cscver"));

            // Baseband
            InfoCache.cache.put(getResources().getString(R.string.fw_baseband),
                                SystemInfo.getSystemProperty("gsm.version.baseband"));

            // Build date
            InfoCache.cache.put(getResources().getString(R.string.fw_builddate),
                                SystemInfo.getSystemProperty("ro.build.date"));

        }

        // CheckRoot
        addItem(new InfoItem(getResources().getString(R.string.fw_checkroot),
                             InfoCache.cache.get(getResources().getString(R.string.fw_checkroot))));

        // Version Android
        addItem(new InfoItem(getResources().getString(R.string.fw_android_version),
                             InfoCache.cache.get(getResources().getString(R.string.fw_android_version))));

        // Bootloader
        addItem(new InfoItem(getResources().getString(R.string.fw_bootloader),
                             InfoCache.cache.get(getResources().getString(R.string.fw_bootloader))));

        // PDA
        addItem(new InfoItem(getResources().getString(R.string.fw_pda),
                             InfoCache.cache.get(getResources().getString(R.string.fw_pda))));

        // CSC
        addItem(new InfoItem(getResources().getString(R.string.fw_csc),
                             InfoCache.cache.get(getResources().getString(R.string.fw_csc))));

        // Baseband
        addItem(new InfoItem(getResources().getString(R.string.fw_baseband),
                             InfoCache.cache.get(getResources().getString(R.string.fw_baseband))));

        // Build date
        addItem(new InfoItem(getResources().getString(R.string.fw_builddate),
                             InfoCache.cache.get(getResources().getString(R.string.fw_builddate))));

        // On the first call from onCreateView the adapter is still null, because it is created
        // after loading; the notify only matters when a list is already bound.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_phone_info, container, false);
        ListView listView = (ListView) v.findViewById(R.id.listView);

        // Rows persist across view recreation, so loading runs only when the list has nothing in
        // it yet.
        if (items.size() == 0) {
            loadFirmwareInfo();
        }

        adapter = new InfoAdapter(getActivity().getBaseContext(), items);
        listView.setAdapter(adapter);

        return v;
    }

}
