/*
 * Fills the five view fields of a FeedBackMessageAdapter.MessageViewHolder by looking each id up
 * in the row view, and clears them again on unbind.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

public class FeedBackMessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private FeedBackMessageAdapter.MessageViewHolder target;

  public FeedBackMessageAdapter$MessageViewHolder_ViewBinding(FeedBackMessageAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated row or holds another view type, and
    // the quoted text names the field in that error. So the message_adapter_item layout must hold
    // all five ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageStatus, "field 'imageView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackMessageAdapter.MessageViewHolder target = this.target;
    // A second unbind, after target was nulled, fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.relativeLayout = null;
    target.contentTv = null;
    target.timeTv = null;
    target.statusTv = null;
  }
}
