/*
 * Wraps the views of the dialog_measure_tip layout in one object. inflate builds the view tree and
 * passes its root to bind, which finds each required child by ID and only then calls the private
 * constructor. All fields are final and set once, and bind throws rather than return a partial
 * binding.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tormenix.app.R;

public final class DialogMelveDorBinding implements ViewBinding {
  /**
   * Same object as rootLayout; bind assigns both from the one root view.
   */
  private final FrameLayout rootView;

  public final LinearLayout indicatorLl;

  public final FrameLayout rootLayout;

  public final TextView skipTv;

  public final ViewPager tipVp;

  public final TextView titleTv;

  private DialogMelveDorBinding(FrameLayout rootView, LinearLayout indicatorLl,
      FrameLayout rootLayout, TextView skipTv, ViewPager tipVp, TextView titleTv) {
    this.rootView = rootView;
    this.indicatorLl = indicatorLl;
    this.rootLayout = rootLayout;
    this.skipTv = skipTv;
    this.tipVp = tipVp;
    this.titleTv = titleTv;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogMelveDorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogMelveDorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With false the inflater never attaches, and parent only lends layout parameters; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_measure_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMelveDorBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.indicatorLl;
      LinearLayout indicatorLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorLl == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the root is cast rather than looked up; a root
      // that is not a FrameLayout fails here with ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.skipTv;
      TextView skipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skipTv == null) {
        break missingId;
      }

      id = R.id.tipVp;
      ViewPager tipVp = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (tipVp == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogMelveDorBinding((FrameLayout) rootView, indicatorLl, rootLayout, skipTv,
          tipVp, titleTv);
    }
    // id still holds the last ID tried, so the message names the missing child, e.g. tipVp when
    // indicatorLl and skipTv were found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
