/*
 * Second and final confirmation of a family-member deletion: both buttons close the slide, and
 * only confirm passes the user held by the first callback to the adapter's onUserDeleted listener.
 */
package com.torravel.foreign.user.view.adapter;

import com.torravel.foreign.other.widget.dialog.BaseDialog;

class FamilyDeleteSecondCallback extends BaseDialog.DismissListener {

    final FamilyDeleteFirstCallback firstCallback;

    FamilyDeleteSecondCallback(FamilyDeleteFirstCallback firstCallback){
            this.firstCallback = firstCallback;
    }
    @Override public void onCancel() {
        firstCallback.adapter.slideManager.closeSlide();
    }

    @Override public void onConfirm() {
        firstCallback.adapter.slideManager.closeSlide();
        firstCallback.adapter.userListener.onUserDeleted(firstCallback.user);
    }
}
