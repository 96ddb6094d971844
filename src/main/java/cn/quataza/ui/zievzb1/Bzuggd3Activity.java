/*
 * Shows one fixed screen: when the activity is created it runs the base setup, then inflates its
 * layout resource as the whole view.
 */
package cn.quataza.ui.zievzb1;

import android.app.Activity;
import android.os.Bundle;

import com.dravanex.quataza.R;

public class Bzuggd3Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quataza_cn_quataza_ui_zievzb1_activity_bzuggd3);
    }
}
