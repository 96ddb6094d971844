/*
 * Shows a full-width dialog at the bottom of the screen with a whr value as text and the same data
 * in a WhrReportBarView. The constructor sets up the window and finds the views before
 * setupListeners runs, because the listeners attach to those views. update fills both views, and
 * showSafely displays the dialog.
 */
package app.girth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.measure.widget.report.WhrReportBarView;

import numbers.NumberUtils;

import report.ReportItemData;

public class GirthWhrDialog extends Dialog {

    private String tag = GirthWhrDialog.class.getSimpleName();

    private RelativeLayout cancelView;
    private TextView valueText;
    private WhrReportBarView reportBar;

    public GirthWhrDialog(Context context) {
        this(context, R.style.girth_picker_dialog);
    }

    public GirthWhrDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.girth_whr_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        // Full width and wrapped height at the bottom of the screen, with the content behind
        // dimmed by 0.1. When getWindow returns null, this window setup is skipped.
        Window window = getWindow();
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.1f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }

        valueText = findViewById(R.id.whrValueTv);
        cancelView = findViewById(R.id.girth_whr_cancel);
        reportBar = findViewById(R.id.whrReportBarView);

        setupListeners();

    }

    private void setupListeners() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        // The cancel area closes the dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * A value of 0 shows "- -" instead of a number, and other values go to NumberUtils.format with
     * 2. The bar gets the data either way, including 0.
     */
    public void update(ReportItemData whrValue) {
        if (whrValue.getValue() == 0) {
            valueText.setText("- -");
        } else {
            valueText.setText(NumberUtils.format(whrValue.getValue(), 2));
        }

        reportBar.setReportData(whrValue);
    }

    /**
     * Calls show only when the dialog is not already showing, so repeated calls leave a single
     * dialog open.
     */
    public void showSafely() {

        if (!isShowing()) {

            show();
        }
    }

}
