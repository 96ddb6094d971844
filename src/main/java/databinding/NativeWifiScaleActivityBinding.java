/*
 * Wraps the setup screen's inflated view tree and keeps typed references to its eight named child
 * views, so callers use fields instead of repeated ID lookups. Either inflate overload builds the
 * tree from the layout resource and hands it to bind. bind looks up each ID in a fixed order and
 * constructs the instance only once every one is found. The root and every field are final and set
 * once, so an instance does not change after bind returns.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.wifidevice.widget.LVCircularRing;
import com.tormenix.app.R;

/**
 * Binding for native_wifi_scale_activity, the first Wi-Fi scale setup screen (NativeWifiSacleActivity).
 */
public final class NativeWifiScaleActivityBinding implements ViewBinding {

    /**
     * Top view of the tree. bind casts the view it is given to LinearLayout, so a layout whose top
     * view is another type fails there with ClassCastException.
     */
    private final LinearLayout root;

    /**
     * Each public field is non-null once bind returns, because bind leaves with an exception at
     * the first lookup that yields null.
     */
    public final LVCircularRing loadingRing;
    public final LinearLayout connectingLayout;
    public final LinearLayout wifiInfoLayout;
    public final TextView wifiNameText;
    public final TextView wifiSettingBtn;
    public final EditText passwordEdit;
    public final TextView wifiHintText;
    public final Button nextBtn;

    private NativeWifiScaleActivityBinding(LinearLayout root, LVCircularRing loadingRing, LinearLayout connectingLayout, LinearLayout wifiInfoLayout, TextView wifiNameText, TextView wifiSettingBtn, EditText passwordEdit, TextView wifiHintText, Button nextBtn) {
        this.root = root;
        this.loadingRing = loadingRing;
        this.connectingLayout = connectingLayout;
        this.wifiInfoLayout = wifiInfoLayout;
        this.wifiNameText = wifiNameText;
        this.wifiSettingBtn = wifiSettingBtn;
        this.passwordEdit = passwordEdit;
        this.wifiHintText = wifiHintText;
        this.nextBtn = nextBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static NativeWifiScaleActivityBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout root's layout_* attributes have nothing to resolve
        // against, so the returned root has no layout params until it is added to a parent.
        return inflate(inflater, null, false);
    }

    public static NativeWifiScaleActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true, so here the parent
        // only supplies layout params and the add happens below. With attachToParent true and a
        // null parent, addView fails with NullPointerException.
        View root = inflater.inflate(R.layout.native_wifi_scale_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static NativeWifiScaleActivityBinding bind(View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one shared throw. id is assigned
        // before each lookup, so after a break it still holds the ID that was not found.
        missingId: {
            id = R.id.loading_ring;
            // If a view with this ID exists but is of another class, this cast fails with
            // ClassCastException rather than the missing-view exception.
            LVCircularRing loadingRing = (LVCircularRing) ViewBindings.findChildViewById(rootView, id);
            if (loadingRing == null) {
                break missingId;
            }
            id = R.id.connecting_layout;
            LinearLayout connectingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (connectingLayout == null) {
                break missingId;
            }
            id = R.id.wifi_info_layout;
            LinearLayout wifiInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (wifiInfoLayout == null) {
                break missingId;
            }
            id = R.id.wifi_name_text;
            TextView wifiNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wifiNameText == null) {
                break missingId;
            }
            id = R.id.wifi_setting_btn;
            TextView wifiSettingBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wifiSettingBtn == null) {
                break missingId;
            }
            id = R.id.password_edit;
            EditText passwordEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }
            id = R.id.wifi_hint_text;
            TextView wifiHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wifiHintText == null) {
                break missingId;
            }
            id = R.id.next_btn;
            Button nextBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeed. Views are checked in field order, so if
            // both wifi_name_text and next_btn are absent, the message names wifi_name_text.
            return new NativeWifiScaleActivityBinding((LinearLayout) rootView, loadingRing, connectingLayout, wifiInfoLayout, wifiNameText, wifiSettingBtn, passwordEdit, wifiHintText, nextBtn);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
