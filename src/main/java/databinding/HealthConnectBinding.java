/*
 * Binds health_connect: a LinearLayout root with an XSwitchButton toggle and a learn-more
 * TextView. Instances come from inflate, which loads the layout and calls bind, or from bind
 * directly. bind looks up the switch before the text and returns only when both exist, so callers
 * can use the two fields without null checks.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/**
 * Binding for health_connect: the Health Connect switch and the "learn more" text
 * (HealthConnectActivity).
 */
public final class HealthConnectBinding implements ViewBinding {

    private final LinearLayout root;

    public final XSwitchButton switchButton;
    public final TextView learnMoreTv;

    private HealthConnectBinding(LinearLayout root, XSwitchButton switchButton, TextView learnMoreTv) {
        this.root = root;
        this.switchButton = switchButton;
        this.learnMoreTv = learnMoreTv;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static HealthConnectBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static HealthConnectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params. The addView below attaches the root, and a
        // null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.health_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static HealthConnectBinding bind(View rootView) {
        // A view of a different type under switchButton throws ClassCastException here, before the
        // null check is reached.
        XSwitchButton switchButton = (XSwitchButton) ViewBindings.findChildViewById(rootView, R.id.switchButton);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switchButton));
        }
        TextView learnMoreTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.learnMoreTv);
        if (learnMoreTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.learnMoreTv));
        }
        return new HealthConnectBinding((LinearLayout) rootView, switchButton, learnMoreTv);
    }
}
