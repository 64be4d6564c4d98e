package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Shows the about layout and adds a menu on create.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_fragment_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has no items: the app ships no menu resource (a string id was inflated here).
        // Returning true makes the menu show.
        return true;
    }
}
