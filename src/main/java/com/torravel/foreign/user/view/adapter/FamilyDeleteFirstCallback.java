/*
 * First step of a two-dialog deletion for a family member: on confirm it closes the open slide and
 * shows a second, non-cancelable confirm dialog whose listener, FamilyDeleteSecondCallback, reads
 * this object's adapter and user fields; on cancel it only closes the slide.
 */
package com.torravel.foreign.user.view.adapter;

import com.torravel.foreign.ui.widget.slide.SlideItemView;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.user.model.UserModel;
import com.dravanex.quataza.R;

class FamilyDeleteFirstCallback extends BaseDialog.DismissListener {

    /**
     * Kept package-visible and final so the second callback can reach the adapter's slide manager
     * and listener, and the user to delete.
     */
    final  MineAdapter adapter;
    final SlideItemView slideItem;
    final UserModel user;

    FamilyDeleteFirstCallback(MineAdapter adapter,SlideItemView slideItem,UserModel user){
        this.adapter = adapter;
        this.slideItem = slideItem;
        this.user = user;
    }

    @Override public void onCancel() {
        adapter.slideManager.closeSlide();
    }

    @Override public void onConfirm() {
        adapter.slideManager.closeSlide();
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setMessage(adapter.context.getResources().getString(R.string.delete_family_user_sencond));
        builder.setContext(slideItem.getContext());
        builder.setListener(new FamilyDeleteSecondCallback(FamilyDeleteFirstCallback.this));
        builder.setCancelable(false);
        builder.build().show();
    }
}
