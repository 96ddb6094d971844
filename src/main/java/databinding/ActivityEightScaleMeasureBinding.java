/*
 * Finds the four views of the eight-electrode measuring screen under whatever root the layout has,
 * and passes them to a private constructor that only stores them. Unlike most bindings here, the
 * root may be any View and no lookup is checked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.tormenix.app.R;

/**
 * Binding for activity_eight_scale_measure: the background, the measuring animation, the live
 * weight and the close button of the eight-electrode measuring screen.
 */
public final class ActivityEightScaleMeasureBinding {

    private final View root;
    public final View backgroundView;
    public final LottieAnimationView lottieView;
    public final TextView weightText;
    public final ImageView closeButton;

    private ActivityEightScaleMeasureBinding(View root, View backgroundView, LottieAnimationView lottieView,
                                             TextView weightText, ImageView closeButton) {
        this.root = root;
        this.backgroundView = backgroundView;
        this.lottieView = lottieView;
        this.weightText = weightText;
        this.closeButton = closeButton;
    }

    public View getRoot() {
        return root;
    }

    public static ActivityEightScaleMeasureBinding inflate(LayoutInflater inflater) {
        // Always inflates without a parent, so there is no attach option and the root element's
        // layout_ attributes are dropped.
        return bind(inflater.inflate(R.layout.activity_eight_scale_measure, (ViewGroup) null, false));
    }

    public static ActivityEightScaleMeasureBinding bind(View root) {
        // Each findViewById type is inferred from the constructor parameter it feeds, so a view of
        // another type throws ClassCastException, while a missing id passes null through.
        return new ActivityEightScaleMeasureBinding(root, root.findViewById(R.id.backgroundView),
                root.findViewById(R.id.lottieView), root.findViewById(R.id.weightText),
                root.findViewById(R.id.closeButton));
    }
}
