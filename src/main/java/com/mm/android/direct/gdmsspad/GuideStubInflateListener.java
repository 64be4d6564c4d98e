/*
 * When the list guide stub inflates, makes the whole inflated view a click target that dismisses
 * the guide. The stub is passed on so the dismiss listener can hide it.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.view.ViewStub;

class GuideStubInflateListener implements ViewStub.OnInflateListener {
    final MainActivity activity;
    final ViewStub stub;

    GuideStubInflateListener(MainActivity activity, ViewStub stub) {
        this.activity = activity;
        this.stub = stub;
    }

    @Override
    public void onInflate(ViewStub viewStub, View view) {
        view.setOnClickListener(new GuideStubDismissClickListener(this));
    }
}
