/*
 * Builds the app's bottom tab bar from the main_tabhost layout and keeps its icons and label
 * colours in step with the selected tab. The constructor paints a white background with a thin
 * grey top line and looks up the tab views. It then picks a three-tab or four-tab set, filling
 * parallel arrays of icons, icon views, labels and layouts that all share one index. Each layout
 * is tagged with its index so a click maps back to a position. selectTab stores that index, tells
 * the listener, then restyles every tab.
 */
package com.tormenix.app.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.other.image.ImageUtils;

import tab.OnTabSelectedListener;

import logging.AppLog;

import repository.UserRepository;

import com.tormenix.app.base.PreferenceStore;

import util.DensityUtils;

/**
 * 自定义的底部选项卡，每个选项由以下结构组成
 *         <RelativeLayout>
 *             <ImageView/>
 *             <TextView/>
 *         </RelativeLayout>
 */
public class MainTabHost extends LinearLayout implements View.OnClickListener {

    PreferenceStore spHelper;
    private UserRepository spHelperDefault = new UserRepository();
    /**
     * Resource ids of the unselected icons, indexed like tabLayouts. The array is static, so
     * setupFourTabs or setupThreeTabs on any instance replaces it for all instances.
     */
    private static int[] tabIcons = {
            R.drawable.tab_measure,
            R.drawable.tab_chart,
            R.drawable.tab_product,
            R.drawable.tab_user
    };

    /**
     * Selected-state icons. updateTabStyles decodes only the entry for the current index and
     * recolours it with tabTextColor.
     */
    private static int[] checkedTabIcons = {
            R.drawable.tab_measure_checked,
            R.drawable.tab_chart_checked,
            R.drawable.tab_product_checked,
            R.drawable.tab_user_checked
    };

    private ImageView[] tabIconViews;

    private TextView[] tabTextViews;

    /**
     * Cache of the recoloured selected icon, one slot per tab. The constructor sizes it from
     * tabLayouts, and recycleTabBitmaps empties it when the colour changes.
     */
    private Bitmap[] tabBitmaps;

    private ViewGroup[] tabLayouts;

    /**
     * Colour for the selected label and the icon tint. It stays 0 until setTabTextColor or
     * applyThemeColor is called.
     */
    private int tabTextColor;

    private OnTabSelectedListener tabListener;

    /**
     * A position in the parallel arrays, not a fixed page id. For example, index 2 is the user tab
     * in the three-tab set but the product tab in the four-tab set.
     */
    private int curTabIndex;

    ImageView measureIcon;
    TextView measureText;
    RelativeLayout measureLayout;

    ImageView serviceIcon;
    TextView serviceText;
    RelativeLayout serviceLayout;

    ImageView productIcon;
    TextView productText;
    RelativeLayout productLayout;

    ImageView userIcon;
    TextView userText;
    ImageView mineRedDot;
    RelativeLayout userLayout;

    private boolean showMineTab;

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills white from 1dp down and draws a 0.5dp grey strip across the top, so the bar gets a
        // divider line without a separate view.
        setBackground(new Drawable() {
            Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(0, DensityUtils.dp2px(1), getWidth(), getHeight(), paint);
                paint.setColor(0xffb4b4b4);
                canvas.drawRect(0, 0, getWidth(), DensityUtils.dp2px(0.5F), paint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                // 0 is PixelFormat.UNKNOWN.
                return 0;
            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // initViews finds them through the returned view.
        View view = inflater.inflate(R.layout.main_tabhost, this, true);
        this.setOrientation(HORIZONTAL);
        initViews(view);

        showMineTab = true;
        if (users.CurrentUserManager.INSTANCE.isLoggedIn()) {
            boolean hasOwerUser = spHelperDefault.hasOwnerUser();
            if (hasOwerUser) {
                showMineTab = false;
            } else {
                showMineTab = true;
            }
        } else {
            showMineTab = false;
        }

        // The four-tab set, with the product tab, is used only when BaseApplication.isEnabled() is
        // true and the area code equals "US" ignoring case. Every other case hides the product
        // tab.
        if (BaseApplication.isEnabled()) {
            if ("US".equalsIgnoreCase(BaseApplication.getAreaCode())) {
                setupFourTabs();
            } else {
                setupThreeTabs();
            }
        } else {
            setupThreeTabs();
        }

        // The tag is the position in whichever set was chosen, and onClick reads it back. This
        // loop must run after setup so the tags match the visible tabs.
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setTag(i);
            tabLayouts[i].setOnClickListener(this);
        }

        updateTabTexts();
        // Sized after setup, so it has three or four slots matching tabLayouts.
        tabBitmaps = new Bitmap[tabLayouts.length];
    }

    private void initViews(View view) {
        measureIcon = (ImageView) view.findViewById(R.id.measureIv);
        measureText = (TextView) view.findViewById(R.id.measureTv);
        measureLayout = (RelativeLayout) view.findViewById(R.id.measureRly);

        serviceIcon = (ImageView) view.findViewById(R.id.serviceIv);
        serviceText = (TextView) view.findViewById(R.id.serviceTv);
        serviceLayout = (RelativeLayout) view.findViewById(R.id.serviceRly);

        productIcon = (ImageView) view.findViewById(R.id.productIv);
        productText = (TextView) view.findViewById(R.id.productTv);
        productLayout = (RelativeLayout) view.findViewById(R.id.productRly);

        userIcon = (ImageView) view.findViewById(R.id.userIv);
        userText = (TextView) view.findViewById(R.id.userTv);
        userLayout = (RelativeLayout) view.findViewById(R.id.userRly);
        mineRedDot = (ImageView) view.findViewById(R.id.mineRedDot);
    }

    /**
     * Frees each cached recoloured icon and clears its slot, so the next updateTabStyles decodes
     * the icon again with the current colour.
     */
    private void recycleTabBitmaps() {
        for (int i = 0; i < tabBitmaps.length; i++) {
            Bitmap bitmap = tabBitmaps[i];
            if (bitmap != null) {
                bitmap.recycle();
                tabBitmaps[i] = null;
            }
        }
    }

    private void setupFourTabs() {
        productLayout.setVisibility(View.VISIBLE);
        tabIcons = new int[]{
                R.drawable.tab_measure,
                R.drawable.tab_chart,
                R.drawable.tab_product,//商品
                R.drawable.tab_user
        };

        checkedTabIcons = new int[]{
                R.drawable.tab_measure_checked,
                R.drawable.tab_chart_checked,
                R.drawable.tab_product_checked,//商品
                R.drawable.tab_user_checked
        };

        tabIconViews = new ImageView[]{
                measureIcon,
                serviceIcon,
                productIcon,
                userIcon
        };

        tabTextViews = new TextView[]{
                measureText,
                serviceText,
                productText,
                userText
        };

        tabLayouts = new ViewGroup[]{
                measureLayout,
                serviceLayout,
                productLayout,
                userLayout
        };

    }

    /**
     * Unselected tabs get the default font colour and their plain icon. The selected tab gets
     * tabTextColor and a tinted bitmap. That bitmap is decoded and recoloured only the first time
     * its index is selected after the cache was cleared; later calls reuse the cached copy.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabIconViews.length; i++) {
            if (i < tabTextViews.length && i < tabIconViews.length && i < tabIcons.length) {
                TextView tv = tabTextViews[i];
                if (i != curTabIndex) {
                    tv.setTextColor(getResources().getColor(R.color.tab_font_color));
                    tabIconViews[i].setImageResource(tabIcons[i]);
                } else {
                    //选中时的颜色
                    tv.setTextColor(tabTextColor);
                    //重写绘制选中图片
                    if (tabBitmaps[i] == null) {
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), checkedTabIcons[i]);
                        bm = ImageUtils.replaceColorPixExceptWhite(bm, tabTextColor);
                        tabBitmaps[i] = bm;
                    }
                    tabIconViews[i].setImageBitmap(tabBitmaps[i]);
                }
            }
        }
    }

    private void setupThreeTabs() {
        productLayout.setVisibility(View.GONE);
        tabIcons = new int[]{
                R.drawable.tab_measure,
                R.drawable.tab_chart,
                R.drawable.tab_user
        };

        checkedTabIcons = new int[]{
                R.drawable.tab_measure_checked,
                R.drawable.tab_chart_checked,
                R.drawable.tab_user_checked
        };

        tabIconViews = new ImageView[]{
                measureIcon,
                serviceIcon,
                userIcon
        };

        tabTextViews = new TextView[]{
                measureText,
                serviceText,
                userText
        };

        tabLayouts = new ViewGroup[]{
                measureLayout,
                serviceLayout,
                userLayout
        };
    }

    /**
     * Logs the old index before overwriting it, and notifies the listener before restyling.
     * tabListener must already be set, because it is called with no null check.
     */
    private void selectTab(int index) {
        AppLog.d("MainTabHost", "onClickTab--curTabIndex:" + curTabIndex);
        curTabIndex = index;
        tabListener.onTabSelected(index);
        updateTabStyles();
    }

    /**
     * Sets all four labels, including the product label that may be hidden, so the text is ready
     * whichever tab set is showing.
     */
    public void updateTabTexts() {
        measureText.setText(getResources().getString(R.string.TabBar_measuring));
        serviceText.setText(getResources().getString(R.string.TabBar_charts));
        userText.setText(getResources().getString(R.string.TabBar_profile));
        productText.setText(getResources().getString(R.string.tabbar_product));
    }

    /**
     * The cache is cleared before restyling; otherwise the selected icon would keep the old tint.
     */
    public void setTabTextColor(int textColor) {
        tabTextColor = textColor;
        recycleTabBitmaps();
        updateTabStyles();
    }

    public MainTabHost setTabListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
        return this;
    }

    public int getCurTabIndex() {
        return curTabIndex;
    }

    /**
     * Three or four, depending on which set the constructor chose.
     */
    public int getTabCount() {
        return tabLayouts.length;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in the constructor. Clicking the tab that is already selected
        // does nothing.
        Integer i = (Integer) v.getTag();
        if (i != curTabIndex) {
            selectTab(i);
        }
    }

    /**
     * 设置当前显示的指定页面
     *
     * @param index 页面下标
     */
    public void setCurrentTab(int index) {
        // Unlike onClick, this calls selectTab even for the current index, so the listener is
        // notified again.
        selectTab(index);
    }

    /**
     * GONE removes the dot from layout as well as hiding it.
     */
    public void setMineRedDot(boolean show) {
        mineRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSpHelper(PreferenceStore spHelper) {
        this.spHelper = spHelper;
    }

    /** Same as {@link #setTabTextColor(int)}: the selected tab's colour (the theme colour). */
    public void applyThemeColor(int themeColor) {
        setTabTextColor(themeColor);
    }

    /** Selecting a tab shows that page of the activity ({@link base.BaseActivity#showFragment(int)}). */
    public void bind(base.BaseActivity activity) {
        // Each selected index goes straight to showFragment, so the activity's page indices must
        // follow the same three-tab or four-tab order.
        setTabListener(activity::showFragment);
    }

    /** Same as {@link #updateTabTexts()}. */
    public void refreshTabs() {
        updateTabTexts();
    }
}
