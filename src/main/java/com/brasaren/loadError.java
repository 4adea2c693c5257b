/*
 * Shows a load-error screen whose reload button starts Main2Activity again and closes this screen,
 * which sends the user back to the shop page.
 */
package com.brasaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class loadError extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_error);
		findViewById(R.id.reloadedImageButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新打开商城
				Intent intent = new Intent(loadError.this, Main2Activity.class);
				// CLEAR_TOP removes any screens above an existing Main2Activity in the task
				// instead of stacking a new one on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
