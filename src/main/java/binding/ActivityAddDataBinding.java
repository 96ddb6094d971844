package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * View binding of activity_add_data (AddDataActivity: adding a measurement by hand). manualTv is
 * the weight tab (id addMeasureTv), autoTv the girth tab (id addGirthTv), guideIv the girth guide
 * icon at the top right, closeIv the close icon, contentFl the frame the input pages go in.
 */
public final class ActivityAddDataBinding {

    private final LinearLayout root;
    public final ImageView closeIv;
    public final TextView manualTv;
    public final TextView autoTv;
    public final ImageView guideIv;
    public final FrameLayout contentFl;

    private ActivityAddDataBinding(LinearLayout root) {
        this.root = root;
        closeIv = root.findViewById(R.id.closeIv);
        manualTv = root.findViewById(R.id.addMeasureTv);
        autoTv = root.findViewById(R.id.addGirthTv);
        guideIv = root.findViewById(R.id.guideIv);
        contentFl = root.findViewById(R.id.content_fl);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAddDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_add_data, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityAddDataBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("not the root of activity_add_data");
        }
        return new ActivityAddDataBinding((LinearLayout) view);
    }
}
