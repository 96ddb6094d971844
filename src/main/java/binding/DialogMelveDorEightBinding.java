/*
 * Binds the dialog_measure_tip_eight layout to typed fields. inflate creates the view tree from
 * that layout, and bind resolves its seven required children by ID before the private constructor
 * stores them. Callers get either a binding with every field set or an exception naming the first
 * absent view; nothing is looked up again after construction.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tormenix.app.R;

public final class DialogMelveDorEightBinding implements ViewBinding {
  /**
   * Same instance as rootLayout, exposed through getRoot.
   */
  private final LinearLayout rootView;

  public final ImageView btn_close;

  public final Button btn_left;

  public final Button btn_right;

  public final LinearLayout indicatorLl;

  public final LinearLayout rootLayout;

  public final TextView tv_description;

  public final TextView tv_title;

  public final ViewPager view_pager;

  private DialogMelveDorEightBinding(LinearLayout rootView, ImageView btn_close, Button btn_left,
      Button btn_right, LinearLayout indicatorLl, LinearLayout rootLayout, TextView tv_description,
      TextView tv_title, ViewPager view_pager) {
    this.rootView = rootView;
    this.btn_close = btn_close;
    this.btn_left = btn_left;
    this.btn_right = btn_right;
    this.indicatorLl = indicatorLl;
    this.rootLayout = rootLayout;
    this.tv_description = tv_description;
    this.tv_title = tv_title;
    this.view_pager = view_pager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogMelveDorEightBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static DialogMelveDorEightBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here; attaching happens in the next step, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_measure_tip_eight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMelveDorEightBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Each cast assumes the layout gives this ID the matching widget type; a different type
      // throws ClassCastException instead of the missing-view message.
      id = R.id.btn_close;
      ImageView btn_close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btn_close == null) {
        break missingId;
      }

      id = R.id.btn_left;
      Button btn_left = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn_left == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btn_right = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn_right == null) {
        break missingId;
      }

      id = R.id.indicatorLl;
      LinearLayout indicatorLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorLl == null) {
        break missingId;
      }

      // The root stands in for rootLayout because findChildViewById only searches below it; the
      // cast fails if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_description;
      TextView tv_description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv_description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tv_title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv_title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager view_pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (view_pager == null) {
        break missingId;
      }

      return new DialogMelveDorEightBinding((LinearLayout) rootView, btn_close, btn_left,
          btn_right, indicatorLl, rootLayout, tv_description, tv_title, view_pager);
    }
    // id holds the last ID assigned, e.g. R.id.tv_title if the first five lookups succeeded and
    // tv_title was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
