/*
 * Binds the activity's views and divider colour. The constructor looks up each required view in
 * source and stores it in the target's fields, failing through Butter Knife if a view is missing
 * or has the wrong type. It also resolves the colour from the source's context. unbind clears the
 * view fields once and refuses a second call.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.no_message_lay = Utils.findRequiredViewAsType(source, R.id.no_message_lay, "field 'no_message_lay'", LinearLayout.class);
    Context context = source.getContext();
    target.divideColor = ContextCompat.getColor(context, R.color.list_divider_color);
  }

  @Override
  public void unbind() {
    SystemMessageActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are nulled; divideColor is a plain int and keeps its value.
    target.messageRv = null;
    target.ptrClassicFrameLayout = null;
    target.no_message_lay = null;
  }
}
