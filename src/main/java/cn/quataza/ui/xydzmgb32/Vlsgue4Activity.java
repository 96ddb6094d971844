/*
 * Shows one fixed screen: creation runs the base activity setup, then sets a single layout
 * resource as the entire content view.
 */
package cn.quataza.ui.xydzmgb32;

import android.app.Activity;
import android.os.Bundle;

import com.dravanex.quataza.R;

/**
 * It has no fields or other callbacks, so everything it displays comes from the referenced layout
 * resource.
 */
public class Vlsgue4Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quataza_cn_quataza_ui_xydzmgb32_activity_vlsgue4);
    }
}
