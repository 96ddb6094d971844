package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** One-line setters for views: text colours, images, backgrounds and tints. */
public final class ViewUtils {

    private ViewUtils() {
    }

    // ---- text

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void applyTextColor(TextView view, int color) {
        setTextColor(view, color);
    }

    /** Colours a text that reads as a link (terms, privacy policy), and any links inside it. */
    public static void setLinkColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
            view.setLinkTextColor(color);
        }
    }

    public static void applyThemeColor(TextView view, int color) {
        setLinkColor(view, color);
    }

    public static void setBold(TextView view, boolean bold) {
        if (view != null) {
            view.setTypeface(Typeface.create(view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    // ---- images

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setIcon(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setDrawable(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setImage(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setImage(ImageView view, Bitmap bitmap) {
        setImageBitmap(view, bitmap);
    }

    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    // ---- backgrounds and tints

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(view.getContext().getColor(colorRes));
        }
    }

    /**
     * Themes the title bar's title, back icon and texts for the colour (white: the white forms, for
     * a bar drawn in a colour; see TitleBar.applyThemeColor).
     */
    public static void setTitleColor(com.tormenix.app.titlebar.TitleBar titleBar, int color) {
        if (titleBar != null) {
            titleBar.applyThemeColor(color);
        }
    }

    /** The status bar of the screen that shows this view takes the colour. */
    public static void setStatusBarColor(View view, int color) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(color);
        }
    }

    public static void setTitleBarColor(View titleBar, int color) {
        setBackgroundColor(titleBar, color);
    }

    public static void setTitleBarBackground(View titleBar, int color) {
        setBackgroundColor(titleBar, color);
    }

    /** Tints the background (its shape keeps, its colour becomes the given one). */
    public static void setBackgroundTint(View view, int color) {
        if (view != null) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /** A text view takes the colour for its text; any other view for its background. */
    public static void setViewTint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            setBackgroundTint(view, color);
        }
    }

    /**
     * Moves the view's content below the status bar, for screens drawn under it: the top padding
     * becomes height pixels, or the status bar's height when height is negative; a fixed height
     * grows by the same amount.
     */
    public static void setStatusBarPadding(View view, int height) {
        if (view == null) {
            return;
        }
        int top = height < 0
                ? com.yolanda.health.qnbaselibrary.utils.StatusBarUtils.getStatusBarHeight() : height;
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            // A view of fixed height (a title bar) grows by the padding, so its content stays whole.
            params.height += top - view.getPaddingTop();
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Sets the title bar's height: height pixels, or the bar's own height (TITLE_BAR_HEIGHT, from
     * the title_bar_height dimension) when height is negative.
     */
    public static void setTitleBarHeight(com.tormenix.app.titlebar.TitleBar titleBar, int height) {
        if (titleBar == null) {
            return;
        }
        int h = height < 0 ? titleBar.getTITLE_BAR_HEIGHT() : height;
        android.view.ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        if (params == null) {
            titleBar.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, h));
        } else {
            params.height = h;
            titleBar.setLayoutParams(params);
        }
    }
}
