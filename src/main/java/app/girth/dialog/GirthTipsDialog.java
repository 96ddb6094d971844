/*
 * Shows a cancelable dialog whose ViewPager is filled by an EldeRioAdapter. A close icon dismisses
 * it, and tapping outside closes it too.
 */
package app.girth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.tormenix.app.R;

import elderio.EldeRioAdapter;

public class GirthTipsDialog extends Dialog {

    private ViewPager tipsPager;
    private EldeRioAdapter tipsAdapter;

    private ImageView closeView;

    public GirthTipsDialog(Context context) {
        this(context, R.style.dialogActivity);
    }

    /**
     * The whole view is set up in the constructor, so the dialog is ready to show once built. The
     * one-argument form uses the dialogActivity style.
     */
    public GirthTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.girth_record_tips_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        closeView = findViewById(R.id.closeIv);
        tipsPager = findViewById(R.id.girth_tips_viewpager);
        tipsAdapter = new EldeRioAdapter();
        tipsPager.setAdapter(tipsAdapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
