/*
 * Shows a centred loading view whose logo animation starts on each show(). The back key and
 * outside touches cannot close it; only its cancel button, which dismisses it, can. create is a
 * static shortcut for the constructor.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.custombtntextview.HasBgButton;

import util.DensityUtils;

public class LoadingDialog extends Dialog {
    ImageView logoView;
    TextView loadingText;
    HasBgButton cancelButton;
    private Runnable cancelListener;

    public LoadingDialog(Context context) {
        super(context, R.style.customProgressDialog);
        setContentView(R.layout.web_progress_dialog);
        Window mWindow = getWindow();
        // Centres the dialog in its window.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        bindViews();
        bindListeners();
        // Only the cancel button closes this dialog; the back key and touches outside it do not.
        setCancelable(false);
        cancelButton.setBgColor(context.getResources().getColor(R.color.btn_red), Color.WHITE, DensityUtils.dp(8));
    }

    private void bindListeners() {
        findViewById(R.id.cancelBtn).setOnClickListener(this::onCancelClick);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    private void bindViews() {
        logoView = findViewById(R.id.ProgressLogoIv);
        loadingText = findViewById(R.id.LoadingTv);
        cancelButton = findViewById(R.id.cancelBtn);
    }

    private void onCancelClick(View view) {
        cancelDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void cancelDialog() {
        dismiss();
    }


    public LoadingDialog setCancelListener(Runnable cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void show() {
        // The animation is loaded and started after the window is shown, on every call, so showing
        // the dialog again restarts it.
        super.show();
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        logoView.startAnimation(mAnimation);
    }
}
