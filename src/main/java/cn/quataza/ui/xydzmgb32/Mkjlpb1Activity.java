/*
 * Shows one fixed screen: creation runs the base activity setup, then sets a single layout
 * resource as the entire content view.
 */
package cn.quataza.ui.xydzmgb32;

import android.app.Activity;
import android.os.Bundle;

import com.dravanex.quataza.R;

public class Mkjlpb1Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must come before setContentView so the window exists when the layout is
        // attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quataza_cn_quataza_ui_xydzmgb32_activity_mkjlpb1);
    }
}
