/*
 * Shows one fixed screen: when the activity is created it runs the base setup, then inflates its
 * layout resource as the whole view.
 */
package cn.quataza.ui.xydzmgb32;

import android.app.Activity;
import android.os.Bundle;

import com.dravanex.quataza.R;

public class Cykwhc2Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the base onCreate to run first; skipping it makes the framework throw
        // when the activity starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quataza_cn_quataza_ui_xydzmgb32_activity_cykwhc2);
    }
}
