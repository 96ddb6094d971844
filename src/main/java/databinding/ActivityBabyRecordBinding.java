/*
 * Holds the controls of the growth record screen, each found once by id under a LinearLayout root.
 * These are the photo area with its add and delete controls, the weight, height and head rows with
 * their values, the date and time rows, and the submit button. inflate creates the tree without
 * attaching it, adds it to the parent if asked, and hands it to bind, which checks only that the
 * root is a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * View binding of activity_baby_record (PeltaRoActivity: a baby's growth record with photo,
 * weight, height, head girth, date and time).
 */
public final class ActivityBabyRecordBinding {

    private final LinearLayout root;
    public final LinearLayout addPhotoLayout;
    public final RelativeLayout photoLayout;
    public final ImageView photoImageView;
    public final ImageView deletePhotoBtn;
    public final LinearLayout weightLayout;
    public final TextView weightTv;
    public final LinearLayout heightLayout;
    public final TextView heightTv;
    public final LinearLayout headlineLayout;
    public final TextView headlineTv;
    /** The date row (tapping it opens the date picker). */
    public final LinearLayout saveBtn;
    public final TextView dateTv;
    public final LinearLayout timeLayout;
    public final TextView timeTv;
    public final Button submitBtn;

    private ActivityBabyRecordBinding(LinearLayout root) {
        this.root = root;
        // Lookups search the whole tree, the root included; an id absent from the layout leaves
        // its field null with no error.
        addPhotoLayout = root.findViewById(R.id.addPhotoLayout);
        photoLayout = root.findViewById(R.id.photoLayout);
        photoImageView = root.findViewById(R.id.photoImageView);
        deletePhotoBtn = root.findViewById(R.id.deletePhotoBtn);
        weightLayout = root.findViewById(R.id.weightLayout);
        weightTv = root.findViewById(R.id.weightTv);
        heightLayout = root.findViewById(R.id.heightLayout);
        heightTv = root.findViewById(R.id.heightTv);
        headlineLayout = root.findViewById(R.id.headlineLayout);
        headlineTv = root.findViewById(R.id.headlineTv);
        saveBtn = root.findViewById(R.id.saveBtn);
        dateTv = root.findViewById(R.id.dateTv);
        timeLayout = root.findViewById(R.id.timeLayout);
        timeTv = root.findViewById(R.id.timeTv);
        submitBtn = root.findViewById(R.id.submitBtn);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityBabyRecordBinding inflate(LayoutInflater inflater) {
        // A null parent means the root element's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    public static ActivityBabyRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent only lends layout params; attachToParent true then
        // requires a non-null parent for addView.
        View view = inflater.inflate(R.layout.activity_baby_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityBabyRecordBinding bind(View view) {
        // Rejects a root that is not a LinearLayout with IllegalArgumentException; this is the
        // only check bind makes.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("not the root of activity_baby_record");
        }
        return new ActivityBabyRecordBinding((LinearLayout) view);
    }
}
