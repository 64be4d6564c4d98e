/*
 * Opens a dialog activity with type 1 when the add button in the favorite view list title is
 * tapped.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class ViewAddClickListener implements OnTitleClickListener {
final FavoriteViewFragment fragment;

ViewAddClickListener(FavoriteViewFragment fragment) {
   this.fragment = fragment;
}

@Override
public void onTitleClick(View view) {
   Intent intent = new Intent();
   intent.putExtra("type", 1);
   intent.setClass(this.fragment.activity, DialogActivity.class);
   // Started through the parent fragment, so the result for request code 103 reaches the parent's
   // onActivityResult and not FavoriteViewFragment.
   this.fragment.getParentFragment().startActivityForResult(intent, 103);
}
}
