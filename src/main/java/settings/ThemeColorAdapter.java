/*
 * Shows one swatch per theme color model and marks the one whose color equals selectedColor with a
 * check icon tinted in that color. The caller supplies the data through the base adapter and the
 * current choice through setSelectedColor, which rebinds every row. Until setSelectedColor is
 * called, selectedColor is 0, so only a model whose color value is 0 would be marked.
 */
package settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tormenix.app.R;
import com.tormenix.app.other.image.ImageUtils;
import com.tormenix.app.system.model.ThemeColorModel;

import adapter.BaseRecyclerAdapter;

import util.DensityUtils;

public class ThemeColorAdapter extends BaseRecyclerAdapter<ThemeColorModel, ThemeColorAdapter.ColorHolder> {
    private int selectedColor;
    private Context context;

    public ThemeColorAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_theme_color_set_item;
    }

    @Override
    protected ColorHolder createViewHolder(View view) {
        return new ColorHolder(view);
    }

    @Override
    protected void bindItem(ColorHolder holder, ThemeColorModel item) {
        // The holder's own rounded drawable is recolored on each bind because a recycled holder
        // carries it over from its previous row.
        holder.background.setColor(item.color);
        holder.colorView.setImageDrawable(holder.background);
        // The comparison is by exact int color, so two models with the same color are both
        // checked.
        if (item.color == selectedColor) {
            Bitmap bitmap = ImageUtils.replaceColorPix(context, R.drawable.system_persinalize_themecolor_cricle_red, selectedColor);
            holder.checkView.setImageBitmap(bitmap);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter itself so the call can be chained after construction.
     */
    public ThemeColorAdapter setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
        return this;
    }

    public class ColorHolder extends BaseViewHolder {

        GradientDrawable background;
        ImageView colorView, checkView;

        public ColorHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            background = new GradientDrawable();
            background.setCornerRadius(DensityUtils.dp2px(5.0F));
        }

        private void initViews(View itemView) {
            colorView = itemView.findViewById(R.id.colorShowIv);
            checkView = itemView.findViewById(R.id.checkboxIv);
        }
    }
}
