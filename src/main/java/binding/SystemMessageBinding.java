/*
 * Gives typed access to the views of one inflated inbox layout. inflate builds the view tree from
 * R.layout.activity_new_system_message and hands its root to bind. bind looks up the title bar,
 * the two tab labels and the content frame through find and wraps them with the root. The
 * constructor is private and bind returns only after every lookup succeeds, so a returned binding
 * never holds a null view.
 */
package binding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Holds the views of activity_new_system_message (the inbox: notifications and system messages
 * tabs over one fragment frame). bind throws when one of them is missing.
 */
public final class SystemMessageBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the root it is given; any other root type fails
   * with ClassCastException.
   */
  private final LinearLayout rootView;

  public final TitleBar titleBar;

  public final TextView notificationTab;

  public final TextView systemMessageTab;

  public final FrameLayout contentFl;

  private SystemMessageBinding(LinearLayout rootView, TitleBar titleBar, TextView notificationTab,
      TextView systemMessageTab, FrameLayout contentFl) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.notificationTab = notificationTab;
    this.systemMessageTab = systemMessageTab;
    this.contentFl = contentFl;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SystemMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached, with parent used only for layout parameters, and is
   * then added by hand. So attachToParent true with a null parent fails at addView.
   */
  public static SystemMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_system_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SystemMessageBinding bind(View rootView) {
    TitleBar titleBar = find(rootView, R.id.titleBar);
    TextView notificationTab = find(rootView, R.id.notificationTab);
    TextView systemMessageTab = find(rootView, R.id.systemMessageTab);
    FrameLayout contentFl = find(rootView, R.id.content_fl);
    return new SystemMessageBinding((LinearLayout) rootView, titleBar, notificationTab,
        systemMessageTab, contentFl);
  }

  /**
   * Returns the view with the given id. Because the cast is unchecked, a view of the wrong type
   * surfaces as ClassCastException at the assignment in bind, not here.
   */
  @SuppressWarnings("unchecked")
  private static <V extends View> V find(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      String name = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    return (V) view;
  }
}
