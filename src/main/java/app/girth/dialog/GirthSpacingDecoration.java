/*
 * Sets grid spacing for a RecyclerView. Each item's left and right insets are cut from one shared
 * gap width so all columns stay equally wide. The sides are mirrored when the stored language is
 * Arabic, and every row after the first gets a top gap.
 */
package app.girth.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.base.PreferenceStore;

import screen.ScreenUtils;

import settings.LanguageConfig;

/**
 * 间隔
 */
public class GirthSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Number of columns. It must be nonzero, since both the column and the insets divide by it.
     */
    private int spanCount;

    public GirthSpacingDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        try {

            //获取view 在adapter中的位置。
            int position = parent.getChildAdapterPosition(view);
            //一个Item的宽度
            int itemWidth;
            //获取Item在RecycleView中的列数
            int column = position % spanCount;
            // Gap between columns: screen width less 270dp for the first twelve positions, and a
            // fixed 15dp after that.
            if (position <= 11) {
                itemWidth = ScreenUtils.screenWidth - ScreenUtils.dp(270);
            } else {
                itemWidth = ScreenUtils.dp(15);
            }

            String language = PreferenceStore.getInstance().getString("sp_key_language", "", true);
            //阿拉伯语为从右到左布局，左右间距互换
            if (language.equals(LanguageConfig.LanguageType.ARABIC_TRAD_TYPE.code) || language.equals("ar")) {
                outRect.right = column * itemWidth / spanCount;
                outRect.left = itemWidth - (column + 1) * itemWidth / spanCount;
            } else {
                // Example with spanCount 3 and itemWidth 90: column 0 gets left 0 and right 60,
                // column 1 gets 30 and 30, and column 2 gets 60 and 0. Adjacent items end up 90
                // apart, and each item gives up 60 in total.
                outRect.left = column * itemWidth / spanCount;
                outRect.right = itemWidth - (column + 1) * itemWidth / spanCount;
            }

            /**
             * 下面处理行距。因为这里是处理上下距离。
             */
            //当postion的值为大于或者等于spanCount时，则为第二行，就需要加上上面的距离来分开
            if (position >= spanCount) {
                // The row gap is the screen width less 230dp, split into seven.
                outRect.top = (ScreenUtils.screenWidth - ScreenUtils.dp(230)) / 7;
            }
        } catch (Exception e) {
            // Any exception is printed, and whatever offsets were already set stay as they are.
            e.printStackTrace();
        }

    }
}
