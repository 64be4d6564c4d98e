/*
 * Shows a plain screen whose content is the about_fragment_layout resource and does nothing else.
 */
package com.mm.android.dahua.utility;

import android.app.Activity;
import android.os.Bundle;

import com.mm.android.direct.VideoViewHD.R;

public class MMUtilityActivity extends Activity {
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.setContentView(R.layout.about_fragment_layout);
  }
}
