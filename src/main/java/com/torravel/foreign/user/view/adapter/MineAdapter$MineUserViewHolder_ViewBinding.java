/*
 * Assigns the six view fields of a MineAdapter.MineUserViewHolder by looking each id up in the row
 * view, and clears them on unbind.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

public class MineAdapter$MineUserViewHolder_ViewBinding implements Unbinder {
  private MineAdapter.MineUserViewHolder target;

  public MineAdapter$MineUserViewHolder_ViewBinding(MineAdapter.MineUserViewHolder target,
      View source) {
    this.target = target;

    // userLayout is bound to the relativeLayout id. Each lookup throws if
    // mine_user_member_item_view lacks the id or holds another view type there, and the quoted
    // text names the field in that error.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'userLayout'", RelativeLayout.class);
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.userAvatarIv, "field 'userAvatarIv'", ImageView.class);
    target.isFamily = Utils.findRequiredViewAsType(source, R.id.isFamily, "field 'isFamily'", ImageView.class);
    target.accountNameTv = Utils.findRequiredViewAsType(source, R.id.accountNameTv, "field 'accountNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.measureWeightTv = Utils.findRequiredViewAsType(source, R.id.measureWeightTv, "field 'measureWeightTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MineAdapter.MineUserViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLayout = null;
    target.userAvatarIv = null;
    target.isFamily = null;
    target.accountNameTv = null;
    target.timeTv = null;
    target.measureWeightTv = null;
  }
}
