package com.velnorix.hotdienthoai.one.adapter;

import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.n;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends n {
    /**
     * Fragments and titles are added in pairs, so an index into one list is valid for the other.
     */
    private final List<e> fragments = new ArrayList<e>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(j fm) {
        super(fm);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public e a(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
    
    /**
     * Keeps both lists the same length.
     */
    public void addFragment(e fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
