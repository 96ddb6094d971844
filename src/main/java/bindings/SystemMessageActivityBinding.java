/*
 * Wraps the inflated system message layout and keeps its title bar, refresh frame, list and empty
 * text as fields, so a screen reaches them without repeated lookups. The inflate methods build the
 * view tree and hand it to bind, which finds each child by id and passes them to the private
 * constructor.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

import refresh.PtrFrame;
import slide.SlideRecyclerView;

/**
 * Binding for system_message_activity: the title bar, the pull-to-refresh frame around the message
 * list, and the text shown when there are no messages.
 */
public final class SystemMessageActivityBinding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    public final PtrFrame refreshLayout;
    public final SlideRecyclerView recyclerView;
    public final TextView emptyView;

    private SystemMessageActivityBinding(LinearLayout root, TitleBar titleBar, PtrFrame refreshLayout,
                                         SlideRecyclerView recyclerView, TextView emptyView) {
        this.root = root;
        this.titleBar = titleBar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SystemMessageActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the new tree is attached to nothing and the caller adds it.
        return inflate(inflater, null, false);
    }

    public static SystemMessageActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than parent,
        // which bind needs; attaching is then done by hand.
        View root = inflater.inflate(R.layout.system_message_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SystemMessageActivityBinding bind(View root) {
        // The cast requires the layout's root view to be a LinearLayout, or a ClassCastException
        // is thrown.
        return new SystemMessageActivityBinding((LinearLayout) root,
                root.findViewById(R.id.titleBar),
                root.findViewById(R.id.refreshLayout),
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.emptyView));
    }
}
