/*
 * Looks up each control of the baby edit screen once, by id under a LinearLayout root, and keeps
 * it in a public final field for the activity. inflate builds the view tree and passes it to bind,
 * which checks only the root's type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/** View binding of activity_baby_edit (BabyEditActivity: a baby's name, gender and birthday). */
public final class ActivityBabyEditBinding {

    private final LinearLayout root;
    public final ImageView babyHead;
    public final EditText nameEt;
    public final LinearLayout registerBabyManLly;
    public final ImageView manIv;
    public final TextView manTv;
    public final LinearLayout registerBabyWomanLly;
    public final ImageView womanIv;
    public final TextView womanTv;
    public final LinearLayout babyAgeLLy;
    public final TextView babyAgeTv;
    public final Button confirmBtn;

    private ActivityBabyEditBinding(LinearLayout root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so a missing view leaves its field
        // null instead of failing here.
        babyHead = root.findViewById(R.id.babyHead);
        nameEt = root.findViewById(R.id.nameEt);
        registerBabyManLly = root.findViewById(R.id.registerBabyManLly);
        manIv = root.findViewById(R.id.manIv);
        manTv = root.findViewById(R.id.manTv);
        registerBabyWomanLly = root.findViewById(R.id.registerBabyWomanLly);
        womanIv = root.findViewById(R.id.womanIv);
        womanTv = root.findViewById(R.id.womanTv);
        babyAgeLLy = root.findViewById(R.id.babyAgeLLy);
        babyAgeTv = root.findViewById(R.id.babyAgeTv);
        confirmBtn = root.findViewById(R.id.confirmBtn);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityBabyEditBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root element of the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static ActivityBabyEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params; the view is added by hand
        // below, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_baby_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityBabyEditBinding bind(View view) {
        // A root of any other type throws IllegalArgumentException before any lookup is made.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("not the root of activity_baby_edit");
        }
        return new ActivityBabyEditBinding((LinearLayout) view);
    }
}
