/*
 * Wraps the inbox setting screen and implements Binding, so it can be used wherever that interface
 * is expected. inflate builds R.layout.activity_inbox_setting, and bind finds the title bar, the
 * clickable row and its check mark image. A binding is returned only when all three exist.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for activity_inbox_setting: the title bar, the row that toggles the setting and its
 * check mark.
 */
public final class InboxSettingBinding implements Binding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    /**
     * Held as a plain View, so a view of any type with the clickView id binds.
     */
    public final View clickView;
    public final ImageView checkIv;

    private InboxSettingBinding(LinearLayout root, TitleBar titleBar, View clickView, ImageView checkIv) {
        this.root = root;
        this.titleBar = titleBar;
        this.clickView = clickView;
        this.checkIv = checkIv;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InboxSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent for addView.
     */
    public static InboxSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_inbox_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static InboxSettingBinding bind(View rootView) {
        // id is advanced before each lookup, so a failed check drops out of the nested ifs with id
        // naming the missing view. For example, with titleBar and clickView found but checkIv
        // absent, the message names R.id.checkIv.
        int id = R.id.titleBar;
        TitleBar titleBar = rootView.findViewById(id);
        if (titleBar != null) {
            id = R.id.clickView;
            View clickView = rootView.findViewById(id);
            if (clickView != null) {
                id = R.id.checkIv;
                ImageView checkIv = rootView.findViewById(id);
                if (checkIv != null) {
                    return new InboxSettingBinding((LinearLayout) rootView, titleBar, clickView, checkIv);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
