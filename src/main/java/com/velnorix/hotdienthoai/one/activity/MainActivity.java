/*
 * Main screen: it sets up the toolbar, places the phone-information tabs fragment in the frame
 * container and hands the notice text view to NoticeClient. One menu item asks NoticeClient for a
 * notice and opens AboutActivity with the returned message and id. The other opens AboutActivity
 * with no extras. Back presses are swallowed, so the back key never closes this screen.
 */
package com.velnorix.hotdienthoai.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.notice.sdk.client.NoticeClient;
import com.notice.sdk.client.callback.NoticeCallback;
import com.velnorix.hotdienthoai.R;
import com.velnorix.hotdienthoai.one.info.InfoTabsFragment;

public class MainActivity extends AppCompatActivity {

	private TextView notifyView;
	private Toolbar toolbar;

	/**
	 * Uses the same extra keys that AboutActivity reads back.
	 */
	private void openAbout(String msg, final String id) {
		Intent intent = new Intent(this, AboutActivity.class);
		intent.putExtra("msg", msg);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		notifyView = (TextView) this.findViewById(R.id.tvNotifi);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		showPhoneInfo(R.id.phone_info);		
		// Runs after setContentView so that findViewById has already resolved notifyView.
		NoticeClient.showNotice(notifyView, MainActivity.this);
	}

	protected void showPhoneInfo(int selectBtnId) {
		InfoTabsFragment fragment = new InfoTabsFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment)
				.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.idClickAbout:
			// Every callback variant except the two-argument onNotice and onMessage opens the
			// About screen. The single-argument forms pass an empty id.
			NoticeClient.fetchNotice(MainActivity.this, new NoticeCallback() {

				@Override
				public void onResult(String msg, String id) {
					openAbout(msg, id);
				}

				@Override
				public void onUpdate(String msg, String id) {
					openAbout(msg, id);
				}

				@Override
				public void onDetail(String msg, String id) {
					openAbout(msg, id);
				}

				@Override
				public void onInfo(String msg, String id) {
					
					openAbout(msg, id);
				}

				@Override
				public void onNotice(String msg, String id) {
					// ignored
				}

				@Override
				public void onMessage(String msg, String id) {
					// ignored
				}

				@Override
				public void onInfo(String msg) {
					openAbout(msg, "");
				}

				@Override
				public void onNotice(String msg) {
					openAbout(msg, "");
				}

				@Override
				public void onMessage(String msg) {
					openAbout(msg, "");
				}

			});
			break;
		case R.id.idClickInformation:
			
			startActivity(new Intent(MainActivity.this,AboutActivity.class));
			break;

		default:
			break;
		}

		// Both handled items still fall through to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}
}
