/*
 * Lists fifteen fixed language names and marks one as selected with a check icon tinted in the
 * theme color. The constructor reads a stored language tag from the preference store, maps it to a
 * position through the ordinal of LanguageConfig.LanguageType, and hands the list to the base
 * adapter. selectLanguage later moves the mark and rebinds all rows. selectedIndex mirrors the
 * position of the marked item, so selecting the same row again does nothing.
 */
package settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;

import com.tormenix.app.base.PreferenceStore;

public class LanguageAdapter extends BaseRecyclerAdapter<LanguageAdapter.LanguageItem, LanguageAdapter.LanguageHolder> {


    Context context;
    int themeColor;
    private List<LanguageItem> languages;
    private boolean enableCheck;
    private int selectedIndex;

    public LanguageAdapter(Context context, PreferenceStore spHelper, boolean enableCheck, int color) {
        this.context = context;
        themeColor = color;
        // The position of each name has to follow the ordinal order of
        // LanguageConfig.LanguageType, because the stored tag becomes an index by ordinal and is
        // compared with the loop position.
        String[] array = {
                "English",
                "中文(简体)",
                "中文(繁體)",
                "한국어",
                "日本語",
                "Deutsch",
                "Français",
                "Русский",
                "español",
                "português",
                "العربية",
                "Čeština",
                "Italiano",
                "Polski",
                "Magyar"
        };

        this.enableCheck = enableCheck;
        languages = new ArrayList<>(15);
        String languageTag = spHelper.getString("sp_key_language", null, true);
        for (int i = 0; i < 15; i++) {
            LanguageItem item = new LanguageItem();
            item.name = array[i];
            item.selected = false;
            if (languageTag != null) {
                // The tag is parsed again on each pass; for a tag whose ordinal is 3, only the
                // fourth name, "한국어", is marked and selectedIndex becomes 3.
                int index = LanguageConfig.LanguageType.fromCode(languageTag).ordinal();
                if (i == index) {
                    item.selected = true;
                    selectedIndex = index;
                }
            } else if (i == 1) {
                // Without a stored language the second entry is selected.
                item.selected = true;
                selectedIndex = i;
            }
            languages.add(item);
        }
        setData(languages);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.language_item;
    }

    @Override
    protected LanguageHolder createViewHolder(View view) {
        return new LanguageHolder(view);
    }

    @Override
    protected void bindItem(LanguageHolder holder, LanguageItem item) {
        holder.nameView.setText(item.name);
        if (item.selected) {
            holder.checkView.setVisibility(View.VISIBLE);
            // The check bitmap is rebuilt from the drawable on each bind of a selected row, with
            // its color pixels replaced by the theme color given at construction.
            Bitmap bitmap = ImageUtils.replaceColorPix(context, R.drawable.system_persinalize_themecolor_cricle_red, themeColor);
            holder.checkView.setImageBitmap(bitmap);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    public void selectLanguage(int index) {
        // Selecting the index that is already marked does nothing. Otherwise every item's flag is
        // recomputed, so an index outside 0 to 14 leaves no item marked while selectedIndex still
        // takes that value. This method keeps the choice only in memory and does not write it to
        // the preference store.
        if (index != selectedIndex) {
            for (int i = 0; i < languages.size(); i++) {
                languages.get(i).selected = (i == index);
            }
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public class LanguageHolder extends BaseViewHolder {
        TextView nameView;
        ImageView checkView, arrowView;

        public LanguageHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            nameView = itemView.findViewById(R.id.nameTv);
            checkView = itemView.findViewById(R.id.chooseIv);
            arrowView = itemView.findViewById(R.id.rightImage);
        }
    }

    public class LanguageItem {
        String name;
        boolean selected;
    }
}
