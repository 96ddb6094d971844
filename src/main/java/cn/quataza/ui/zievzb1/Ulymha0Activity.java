/*
 * Shows one fixed screen: creation runs the base activity setup, then sets a single layout
 * resource as the entire content view.
 */
package cn.quataza.ui.zievzb1;

import android.app.Activity;
import android.os.Bundle;

import com.dravanex.quataza.R;

public class Ulymha0Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quataza_cn_quataza_ui_zievzb1_activity_ulymha0);
    }
}
