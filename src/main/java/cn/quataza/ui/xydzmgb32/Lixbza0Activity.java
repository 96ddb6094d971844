/*
 * Shows one fixed screen: when the activity is created it runs the base setup, then inflates its
 * layout resource as the whole view.
 */
package cn.quataza.ui.xydzmgb32;

import android.app.Activity;
import android.os.Bundle;

import com.dravanex.quataza.R;

public class Lixbza0Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout replaces any content view, so views from this layout can only be
        // looked up after this call.
        setContentView(R.layout.quataza_cn_quataza_ui_xydzmgb32_activity_lixbza0);
    }
}
