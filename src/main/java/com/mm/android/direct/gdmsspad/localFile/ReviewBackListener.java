/*
 * Back-key handler for a LocalFilePicReviewFragment that closes the review and returns true to its
 * caller in every case.
 */
package com.mm.android.direct.gdmsspad.localFile;

import com.mm.common.baseClass.BaseFragment;

class ReviewBackListener implements BaseFragment.onKeyDownLister {
    final LocalFilePicReviewFragment fragment;

    ReviewBackListener(LocalFilePicReviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
    	fragment.closeReview();
        return true;
    }
}
