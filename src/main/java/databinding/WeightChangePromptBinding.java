/*
 * Binds the weight change prompt layout and implements ViewBinding. inflate builds
 * weight_change_prompt_activity detached, adds it to parent when asked, and hands the root to
 * bind. bind looks up the title bar, light image, title text and close button through nested null
 * checks, updating id before each lookup. Falling out of the nesting reaches one throw that names
 * the first view not found.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for weight_change_prompt_activity, shown after the weight unit was changed: the title
 * bar, the light picture, the title text and the close button.
 */
public final class WeightChangePromptBinding implements ViewBinding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    /**
     * light and close take their names straight from the layout ids.
     */
    public final ImageView light;
    public final TextView titleText;
    public final Button close;

    private WeightChangePromptBinding(LinearLayout root, TitleBar titleBar, ImageView light, TextView titleText, Button close) {
        this.root = root;
        this.titleBar = titleBar;
        this.light = light;
        this.titleText = titleText;
        this.close = close;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static WeightChangePromptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeightChangePromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weight_change_prompt_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static WeightChangePromptBinding bind(View rootView) {
        // id is rewritten before each lookup, so it holds whichever id was set last before a check
        // failed. For example, when titleText is null, id is R.id.titleText.
        int id = R.id.titleBar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = R.id.light;
            ImageView light = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (light != null) {
                id = R.id.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.close;
                    Button close = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (close != null) {
                        // Reached only with all four views present; the root is cast to
                        // LinearLayout without a check.
                        return new WeightChangePromptBinding((LinearLayout) rootView, titleBar, light, titleText, close);
                    }
                }
            }
        }
        // Runs only when some lookup returned null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
