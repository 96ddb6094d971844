/*
 * Shows a dialog saying a girth goal was reached, with the goal's name highlighted. The Builder
 * stores a target index and a color index, creates the dialog, and sets the color before the
 * target. That order matters because setTargetIndex reads colorIndex when it builds the text. The
 * view inflated in onCreateContent supplies the TextView that setTargetIndex writes to.
 */
package app.girth.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.yolanda.health.qnbaselibrary.utils.QNSpanUtils;

import girthconst.GirthConst;

import base.BaseDialog;
import base.BaseDialogBuilder;

public class GirthTargetDialog extends BaseDialog {

    private TextView targetText;
    private int colorIndex;

    public GirthTargetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent(FrameLayout parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_girth_target_dialog, null, false);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        targetText = view.findViewById(R.id.target_tv);
        parent.addView(view);
    }

    /**
     * Looks up the name for targetIndex in GirthConst.nameResIds(), so the index must be within
     * that array. Indices 6, 8 and 10 get an "L-" prefix, 7, 9 and 11 get "R-", and all others get
     * none; for example, 7 gives "R-" plus its name.
     */
    public void setTargetIndex(int targetIndex) {
        String targetIndexStr = "";
        switch (targetIndex) {
            case 6:
            case 8:
            case 10:
                targetIndexStr = "L-" + getContext().getResources().getString(GirthConst.nameResIds()[targetIndex]);
                break;
            case 7:
            case 9:
            case 11:
                targetIndexStr = "R-" + getContext().getResources().getString(GirthConst.nameResIds()[targetIndex]);
                break;
            default:
                targetIndexStr = getContext().getResources().getString(GirthConst.nameResIds()[targetIndex]);
                break;
        }
        // The label is put into the goal_reach format string. It is then passed again to
        // QNSpanUtils.highlight, with the gray color and colorIndex, so that part of the text is
        // marked.
        String str = String.format(getContext().getResources().getString(R.string.goal_reach), targetIndexStr);
        CharSequence result = QNSpanUtils.highlight(str, targetIndexStr,
                getContext().getResources().getColor(R.color.color_gray_333333), colorIndex);
        targetText.setText(result);
    }

    /**
     * Takes effect only if called before setTargetIndex, because the color is read only there.
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public static class Builder extends BaseDialogBuilder.Builder<GirthTargetDialog> {

        private String text;
        private int colorIndex;
        private int textResId;
        private int targetIndex;

        public Builder setTargetIndex(int targetIndex) {
            this.targetIndex = targetIndex;
            return this;
        }

        @Override
        public GirthTargetDialog build() {
            prepare();
            GirthTargetDialog dialog = new GirthTargetDialog(context);
            super.attachDialog(dialog);
            if (text == null && textResId != 0) {
                this.text = context.getResources().getString(textResId);
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setColorIndex(colorIndex);
            dialog.setTargetIndex(targetIndex);
            return dialog;
        }

        public Builder setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
            return this;
        }
    }

}
