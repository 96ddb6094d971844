/*
 * Collects the button, text view and four guide images of native_match_network_activity into final
 * fields of one object. inflate creates that layout and forwards its root to bind. bind finds each
 * child by ID beneath the root, stops at the first absent one, and calls the private constructor
 * only once all six are found.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;

public final class NativeMatchNetworkActivityBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; unlike the child views, it has no public field.
   */
  private final RelativeLayout rootView;

  public final Button matchNetworkBtn;

  public final TextView nativeCheckoutBluetooch;

  public final ImageView nativeWifiElectronicGuideFourth;

  public final ImageView nativeWifiElectronicGuideFrist;

  public final ImageView nativeWifiElectronicGuideSecond;

  public final ImageView nativeWifiElectronicGuideThird;

  /**
   * Private so that bind is the only caller, which means every argument has been checked non-null
   * first.
   */
  private NativeMatchNetworkActivityBinding(RelativeLayout rootView, Button matchNetworkBtn,
      TextView nativeCheckoutBluetooch, ImageView nativeWifiElectronicGuideFourth,
      ImageView nativeWifiElectronicGuideFrist, ImageView nativeWifiElectronicGuideSecond,
      ImageView nativeWifiElectronicGuideThird) {
    this.rootView = rootView;
    this.matchNetworkBtn = matchNetworkBtn;
    this.nativeCheckoutBluetooch = nativeCheckoutBluetooch;
    this.nativeWifiElectronicGuideFourth = nativeWifiElectronicGuideFourth;
    this.nativeWifiElectronicGuideFrist = nativeWifiElectronicGuideFrist;
    this.nativeWifiElectronicGuideSecond = nativeWifiElectronicGuideSecond;
    this.nativeWifiElectronicGuideThird = nativeWifiElectronicGuideThird;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NativeMatchNetworkActivityBinding inflate(LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  public static NativeMatchNetworkActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.native_match_network_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NativeMatchNetworkActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The R.id names use underscores while the fields are camel case; the ID, not the field
      // name, decides which view is found.
      id = R.id.match_network_btn;
      Button matchNetworkBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (matchNetworkBtn == null) {
        break missingId;
      }

      id = R.id.native_checkout_bluetooch;
      TextView nativeCheckoutBluetooch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nativeCheckoutBluetooch == null) {
        break missingId;
      }

      // The guide images are checked fourth, frist, second, third, so when several are absent the
      // first in that sequence is reported, e.g. fourth over second.
      id = R.id.native_wifi_electronic_guide_fourth;
      ImageView nativeWifiElectronicGuideFourth = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nativeWifiElectronicGuideFourth == null) {
        break missingId;
      }

      id = R.id.native_wifi_electronic_guide_frist;
      ImageView nativeWifiElectronicGuideFrist = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nativeWifiElectronicGuideFrist == null) {
        break missingId;
      }

      id = R.id.native_wifi_electronic_guide_second;
      ImageView nativeWifiElectronicGuideSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nativeWifiElectronicGuideSecond == null) {
        break missingId;
      }

      id = R.id.native_wifi_electronic_guide_third;
      ImageView nativeWifiElectronicGuideThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nativeWifiElectronicGuideThird == null) {
        break missingId;
      }

      // The root is cast last, after all children are found; a root other than a RelativeLayout
      // fails here with ClassCastException.
      return new NativeMatchNetworkActivityBinding((RelativeLayout) rootView, matchNetworkBtn,
          nativeCheckoutBluetooch, nativeWifiElectronicGuideFourth, nativeWifiElectronicGuideFrist,
          nativeWifiElectronicGuideSecond, nativeWifiElectronicGuideThird);
    }
    // getResourceName turns the int in id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
