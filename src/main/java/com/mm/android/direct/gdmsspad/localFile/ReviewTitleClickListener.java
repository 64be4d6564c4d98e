/*
 * Title-bar click handler that closes the owning LocalFilePicReviewFragment's review whenever the
 * title is tapped; the clicked view argument is not used.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class ReviewTitleClickListener implements OnTitleClickListener {
    final LocalFilePicReviewFragment fragment;

    ReviewTitleClickListener(LocalFilePicReviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view) {
    	fragment.closeReview();
    }
}
