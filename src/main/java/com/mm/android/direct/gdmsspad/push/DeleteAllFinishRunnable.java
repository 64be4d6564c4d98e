/*
 * Runs on the UI thread after the delete-all worker finishes and reloads the message list and
 * shows the empty view; owner.owner.owner walks back from the thread through the confirm callback
 * to the click listener's fragment.
 */
package com.mm.android.direct.gdmsspad.push;

class DeleteAllFinishRunnable implements Runnable {
    final DeleteAllThread owner;

    DeleteAllFinishRunnable(DeleteAllThread deleteallthread) {
        super();
        owner = deleteallthread;
    }

    public void run() {
        owner.owner.owner.fragment.refreshList();
        owner.owner.owner.fragment.setEmptyVisible(true);
    }
}
