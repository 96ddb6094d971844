/*
 * Builds a fixed palette of twelve theme colors, parsing each hex string into an Android color int
 * in the listed order. The list goes to the ThemeColorView set by setView.
 */
package settings;

import android.graphics.Color;

import com.tormenix.app.system.model.ThemeColorModel;

import java.util.ArrayList;
import java.util.List;

import contract.ThemeColorView;

public class ThemeColorPresenter {

    private ThemeColorView view;

    public void loadThemeColors(){
        String[] colors = "#03a9f4,#006baf,#89ce5c,#ff7143,#e50038,#9b539c,#00ca9d,#ffa827,#8682a5,#f64c73,#f194bd,#30308a".split(",");

        List<ThemeColorModel> colorModels = new ArrayList<>(colors.length);
        for (String c : colors){
            ThemeColorModel model = new ThemeColorModel();
            model.color = Color.parseColor(c);
            colorModels.add(model);
        }
        view.showThemeColors(colorModels);
    }



    public void setView(ThemeColorView view) {
        this.view = view;
    }
}
