/*
 * Binds the WhrPickerDialog confirm button to onConfirmClick after the base binding attaches its
 * own views. A second unbind call throws, because the first one clears target.
 */
package com.torravel.foreign.other.widget.datapicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.quataza.R;

public class WhrPickerDialog_ViewBinding extends BaseDataPickerDialog_ViewBinding {
  private WhrPickerDialog target;

  private View viewConfirmBtn;

  public WhrPickerDialog_ViewBinding(final WhrPickerDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onConfirmClick'");
    viewConfirmBtn = view;
    // The debouncing listener collapses a burst of rapid taps into a single confirm call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listener releases the anonymous class, which holds a reference to the dialog.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;

    super.unbind();
  }
}
