package com.mm.common.baseClass;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Hosts the one fragment named by the "className" extra, with the extras as its arguments.
 */
public class BaseSingleFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored state means the fragment manager has already re-added the fragment, so adding
		// it again would show two copies.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// Extras must be present and hold "className", the full name of a Fragment subclass
			// with a public no-argument constructor. "className" itself is also passed on in the
			// arguments.
			Fragment fragment = Fragment.instantiate(this, extras.getString("className"), extras);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
