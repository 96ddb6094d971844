/*
 * Wraps the measure sound screen behind the Binding interface. inflate builds
 * R.layout.activity_measure_sound and optionally adds it to parent. bind then collects the title
 * bar and the sound recycler view and casts the root to LinearLayout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for activity_measure_sound: the title bar and the list of weight changes with their voice clips.
 */
public final class MeasureSoundBinding implements Binding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    public final RecyclerView soundRv;

    private MeasureSoundBinding(LinearLayout root, TitleBar titleBar, RecyclerView soundRv) {
        this.root = root;
        this.titleBar = titleBar;
        this.soundRv = soundRv;
    }

    /**
     * Overrides Binding.getRoot with a narrower return type, so callers get the LinearLayout
     * without a cast.
     */
    public LinearLayout getRoot() {
        return root;
    }

    public static MeasureSoundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true.
     */
    public static MeasureSoundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_measure_sound, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static MeasureSoundBinding bind(View rootView) {
        // id tracks the current lookup so the single throw below names whichever view was missing.
        // For example, a layout without sound_rv fails with that name after titleBar is found.
        int id = R.id.titleBar;
        TitleBar titleBar = rootView.findViewById(id);
        if (titleBar != null) {
            id = R.id.sound_rv;
            RecyclerView soundRv = rootView.findViewById(id);
            if (soundRv != null) {
                return new MeasureSoundBinding((LinearLayout) rootView, titleBar, soundRv);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
