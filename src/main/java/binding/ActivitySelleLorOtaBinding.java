/*
 * Inflates or wraps a layout and looks up five required child views: a circular progress bar, two
 * text views, an image view and an included title bar. The views are held in final fields for the
 * screen to use. Both inflate overloads end in bind, which checks each ID in a fixed order, stops
 * at the first one that is absent and throws with that view's resource name. The title bar view is
 * passed to TitleBarBinding.bind and stored as that binding rather than as a raw view.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.tormenix.app.R;

public final class ActivitySelleLorOtaBinding implements ViewBinding {

    public final CircleProgressBar progress;

    public final TextView stepDescTv;

    public final ImageView stepIv;

    public final TextView stepLable;

    /**
     * Holds the binding built from the included title bar view, not the view itself.
     */
    public final TitleBarBinding titleBar;

    private ActivitySelleLorOtaBinding(LinearLayout rootView,
            CircleProgressBar progress, TextView stepDescTv,
            ImageView stepIv, TextView stepLable,
            TitleBarBinding titleBar) {
        this.root = rootView;
        this.progress = progress;
        this.stepDescTv = stepDescTv;
        this.stepIv = stepIv;
        this.stepLable = stepLable;
        this.titleBar = titleBar;
    }

    /**
     * Declared after the constructor but still final and set there; getRoot returns it as the
     * LinearLayout that bind cast it to.
     */
    private final LinearLayout root;

    /** The views under the names the screen reads them by. */
    public CircleProgressBar getProgressBar() {
        return progress;
    }

    /**
     * Returns stepLable, while getTipsText returns stepDescTv; the two TextViews differ only in
     * which ID bind found them under.
     */
    public TextView getStatusText() {
        return stepLable;
    }

    public TextView getTipsText() {
        return stepDescTv;
    }

    public ImageView getStatusIcon() {
        return stepIv;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ActivitySelleLorOtaBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the caller must add getRoot to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static ActivitySelleLorOtaBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand below, so the
        // returned View is the layout root rather than the parent; passing true requires a
        // non-null parent because parent.addView is called directly.
        View root = inflater.inflate(R.layout.activity_va_scale_ota, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySelleLorOtaBinding bind(View rootView) {
        int id;
        // The labelled block works like a goto: each lookup first records its ID in id, so a break
        // leaves id naming the first missing view for the error below.
        missingId: {
            id = R.id.progress;
            CircleProgressBar progress = (CircleProgressBar) ViewBindings
                    .findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.step_desc_tv;
            TextView stepDescTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (stepDescTv == null) {
                break missingId;
            }

            id = R.id.step_iv;
            ImageView stepIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (stepIv == null) {
                break missingId;
            }

            id = R.id.step_lable;
            TextView stepLable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (stepLable == null) {
                break missingId;
            }

            id = R.id.titleBar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here, after all children were found.
            return new ActivitySelleLorOtaBinding((LinearLayout) rootView, progress, stepDescTv,
                    stepIv, stepLable, binding_titleBar);
        }
        // Resolves the ID to its full resource name for the message, so an absent step_iv is
        // reported under its step_iv entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
