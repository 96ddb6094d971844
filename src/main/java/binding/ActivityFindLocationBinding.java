/*
 * Gives GlobalDialogActivity's location prompt typed handles on its views. inflate builds the
 * activity_find_location tree, bind looks up the six child views through find, and the private
 * constructor keeps them in public final fields. A missing view stops bind with an exception, so
 * every field of a returned binding refers to a view that was found.
 */
package binding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * Holds the views of activity_find_location (the location-permission prompt of
 * GlobalDialogActivity). bind throws when one of them is missing.
 */
public final class ActivityFindLocationBinding implements ViewBinding {
  /**
   * The view bind received. getRoot returns it, and every lookup in bind searches from it.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout locationRoot;

  public final TextView locationTitleTv;

  public final TextView locationContentTv;

  public final TextView locationDetailTv;

  public final ImageView detailIv;

  public final Button locationBtn;

  private ActivityFindLocationBinding(RelativeLayout rootView, RelativeLayout locationRoot,
      TextView locationTitleTv, TextView locationContentTv, TextView locationDetailTv,
      ImageView detailIv, Button locationBtn) {
    this.rootView = rootView;
    this.locationRoot = locationRoot;
    this.locationTitleTv = locationTitleTv;
    this.locationContentTv = locationContentTv;
    this.locationDetailTv = locationDetailTv;
    this.detailIv = detailIv;
    this.locationBtn = locationBtn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityFindLocationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFindLocationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false and adds the view by hand instead. The parent still lends its layout params to
    // the inflation, but inflate with true would return the parent rather than the layout's own
    // root, and bind needs that root. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_find_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFindLocationBinding bind(View rootView) {
    RelativeLayout locationRoot = find(rootView, R.id.location_root);
    TextView locationTitleTv = find(rootView, R.id.location_title_tv);
    TextView locationContentTv = find(rootView, R.id.location_content_tv);
    TextView locationDetailTv = find(rootView, R.id.location_detail_tv);
    ImageView detailIv = find(rootView, R.id.detail_iv);
    Button locationBtn = find(rootView, R.id.locationBtn);
    // The root is cast last, so a root that is not a RelativeLayout throws ClassCastException only
    // after all six lookups pass.
    return new ActivityFindLocationBinding((RelativeLayout) rootView, locationRoot,
        locationTitleTv, locationContentTv, locationDetailTv, detailIv, locationBtn);
  }

  /**
   * The cast is unchecked because of erasure. The real type check happens where bind assigns the
   * result, so a view of the wrong class throws ClassCastException in bind, not here.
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
