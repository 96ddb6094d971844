/*
 * Assigns the three view fields of a SystemMessageAdapter.MessageViewHolder by looking each id up
 * in the row view, and nulls them on unbind.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

public class SystemMessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private SystemMessageAdapter.MessageViewHolder target;

  public SystemMessageAdapter$MessageViewHolder_ViewBinding(
      SystemMessageAdapter.MessageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds another view type, so whichever layout
    // SystemMessageAdapter inflates must hold all three ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageStatus, "field 'imageView'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemMessageAdapter.MessageViewHolder target = this.target;
    // A second unbind throws once target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.contentTv = null;
    target.timeTv = null;
  }
}
