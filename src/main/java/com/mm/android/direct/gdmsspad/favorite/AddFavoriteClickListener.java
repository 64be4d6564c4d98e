/*
 * Opens a dialog activity with type 3 when the add button in the group list title is tapped, and
 * ignores quick repeat taps.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class AddFavoriteClickListener implements OnTitleClickListener {
final FavoriteGroupFragment fragment;

AddFavoriteClickListener(FavoriteGroupFragment fragment) {
   this.fragment = fragment;
}

@Override
public void onTitleClick(View view) {
   // isFastClick is keyed on the button's view id, so a quick second tap on the same button starts
   // no second dialog.
   if(!UIUtility.isFastClick(view.getId())) {
      Intent intent = new Intent();
      intent.putExtra("type", 3);
      intent.setClass(fragment.activity, DialogActivity.class);
      // Started through the parent fragment, so the result for request code 104 reaches the
      // parent's onActivityResult and not this child fragment.
      this.fragment.getParentFragment().startActivityForResult(intent, 104);
   }

}
}
