/*
 * Hosts four information pages in a ViewPager with a TabLayout: general, phone, firmware and
 * hardware, in that order. onCreateView inflates the layout, fills the pager through
 * setupViewPager and then links the tabs to it.
 */
package com.velnorix.hotdienthoai.one.info;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.adapter.TabPagerAdapter;

public class InfoTabsFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void setupViewPager(ViewPager pager) {
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than attached to the activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());
        pagerAdapter.addFragment(new GeneralInfoFragment(),
                this.getResources().getString(R.string.group_general));
        pagerAdapter.addFragment(new PhoneInfoFragment(),
                this.getResources().getString(R.string.group_phone));
        pagerAdapter.addFragment(new FirmwareInfoFragment(),
                this.getResources().getString(R.string.group_firmware));
        pagerAdapter.addFragment(new HardwareInfoFragment(),
                this.getResources().getString(R.string.group_hardware));

        pager.setAdapter(pagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_information,
                container, false);

        tabLayout = (TabLayout)view.findViewById(R.id.main_tab);
        viewPager = (ViewPager)view.findViewById(R.id.pager);

        setupViewPager(viewPager);
        // Links the tabs to the pager filled above, so tab taps and swipes stay in step.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
