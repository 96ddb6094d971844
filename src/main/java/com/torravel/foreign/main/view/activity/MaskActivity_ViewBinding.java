/*
 * Butter Knife binding for MaskActivity. The constructor finds the required rootView in the source
 * view and assigns it, and unbind clears it once, throwing IllegalStateException if called again.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

public class MaskActivity_ViewBinding implements Unbinder {
  private MaskActivity target;

  public MaskActivity_ViewBinding(MaskActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
