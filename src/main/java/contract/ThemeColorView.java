package contract;

import com.tormenix.app.system.model.ThemeColorModel;

import java.util.List;

/** The theme colour screen, as settings.ThemeColorPresenter gives it the palette. */
public interface ThemeColorView {
    void showThemeColors(List<ThemeColorModel> list);
}
