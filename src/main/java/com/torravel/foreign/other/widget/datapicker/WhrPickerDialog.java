/*
 * A picker dialog whose confirm click is bound to onConfirmClick; its protected constructor passes
 * null to the base.
 */
package com.torravel.foreign.other.widget.datapicker;

import butterknife.OnClick;

import com.dravanex.quataza.R;

public class WhrPickerDialog extends BaseDataPickerDialog {
    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        // Always fails with a NullPointerException
        throw null;
    }

    protected WhrPickerDialog() {
        super(null);
    }

}
