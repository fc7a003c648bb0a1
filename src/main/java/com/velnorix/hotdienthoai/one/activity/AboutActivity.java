/*
 * Shows the "msg" and "id" extras of the launching intent, joined by a space, below the toolbar.
 */
package com.velnorix.hotdienthoai.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.velnorix.hotdienthoai.R;

public class AboutActivity extends AppCompatActivity {

	private TextView messageView;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		messageView = (TextView) this.findViewById(R.id.tvNotifi);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("About Information");
		Intent intent = getIntent();
		String message = intent.getStringExtra("msg");
		String id = intent.getStringExtra("id");
		// Started with no extras, as the Information menu item does, both strings are null and
		// concatenation shows "null null".
		messageView.setText(message + " " + id);

	}
}
