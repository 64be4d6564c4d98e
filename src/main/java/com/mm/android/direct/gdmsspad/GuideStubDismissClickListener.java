/*
 * A tap anywhere on the list guide hides its stub and saves false through the activity's
 * guideHelper.setGuideList.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

class GuideStubDismissClickListener implements View.OnClickListener {
    final GuideStubInflateListener listener;

    GuideStubDismissClickListener(GuideStubInflateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.stub.setVisibility(View.GONE);
        listener.activity.guideHelper.setGuideList(false);
    }
}
