/*
 * Shared helpers: start builds MainActivity and drains the main looper, and rows reads one tab's
 * list back as strings; both test classes use them. The show test is a manual run that prints the
 * action bar title, the notice and every tab's rows. rows builds each row's view through the list
 * adapter, so it sees what the adapter would draw even for rows that are off screen.
 */
package com.velnorix.hotdienthoai;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorix.hotdienthoai.one.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: builds MainActivity through Robolectric and prints what its screen shows.
 * Run with mvn -q test -Dtest=ShowApp (add -Dnotice.feed=FILE for a notice).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

    @Test
    public void show() {
        MainActivity activity = start();
        System.out.println(activity.getSupportActionBar().getTitle());
        System.out.println("Notice: " + ((TextView) activity.findViewById(R.id.tvNotifi)).getText());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tab);
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            System.out.println();
            System.out.println("[" + tabs.getTabAt(tab).getText() + "]");
            for (String row : rows(activity, tab)) {
                System.out.println("  " + row);
            }
        }
    }

    /** MainActivity started, resumed and laid out. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper during setup before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Shows the tab and lists its rows as drawn: a header, or name = value. */
    public static List<String> rows(AppCompatActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // false skips the smooth scroll; idling afterwards lets the pager attach that tab's
        // fragment, so its view exists.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes that getItem returns the same fragment the pager shows; a newly created fragment
        // would have no view, and this line would throw.
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        ListView list = (ListView) page.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each row.
            View row = adapter.getView(i, null, list);
            TextView header = (TextView) row.findViewById(R.id.headerTitle);
            // A row that has headerTitle counts as a header; any other row must have both
            // nameLabel and addressLabel.
            rows.add(header != null ? header.getText().toString()
                    : ((TextView) row.findViewById(R.id.nameLabel)).getText() + " = "
                    + ((TextView) row.findViewById(R.id.addressLabel)).getText());
        }
        return rows;
    }
}
