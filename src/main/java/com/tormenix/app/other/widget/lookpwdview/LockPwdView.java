/*
 * The whole layout is built in code: prompt, a row of PASSWORD_LENGTH dots, message line, then a
 * keypad. The keypad has three rows of digits and a last row of log out, 0 and delete. Typed
 * digits collect in input, and refreshDots redraws every dot as an outlined oval in themeColor,
 * filled for each digit typed. When the last digit arrives the input is cleared before the
 * listener is called. The listener can then set texts on an already empty pad. Whether log out
 * shows is decided only when a listener is set.
 */
package com.tormenix.app.other.widget.lookpwdview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * The device-lock password pad: a prompt (top text), one dot per digit entered, a message line
 * (bottom text) and a keypad of 0-9 with delete and, when the listener wants it, log out. Once
 * {@link #PASSWORD_LENGTH} digits are typed they go to the listener and the entry starts again.
 */
public class LockPwdView extends LinearLayout {

    /** Told of each complete password and asked whether log out is offered. */
    public interface OnLockPwdListener {
        void onPasswordInput(String pwd);

        boolean showLogout();

        void onLogout();
    }

    /** Digits of a password. */
    public static final int PASSWORD_LENGTH = 4;

    private final TextView topText;
    private final TextView bottomText;
    private final View[] dots = new View[PASSWORD_LENGTH];
    private final Button logoutButton;
    private final StringBuilder input = new StringBuilder();
    private OnLockPwdListener listener;
    private int themeColor = Color.parseColor("#E50038");

    public LockPwdView(Context context) {
        // Delegates so the layout is built in one constructor.
        this(context, null);
    }

    public LockPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        topText = text(18, Color.parseColor("#333333"));
        topText.setText(context.getString(R.string.DevicePassword_inputPassword));
        addView(topText, wrap(dp(40)));

        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setOrientation(HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            View dot = new View(context);
            // Each dot is 14 dp with 10 dp on both sides, so it takes 34 dp of the row.
            LayoutParams lp = new LayoutParams(dp(14), dp(14));
            lp.leftMargin = dp(10);
            lp.rightMargin = dp(10);
            dotRow.addView(dot, lp);
            dots[i] = dot;
        }
        addView(dotRow, wrap(dp(24)));

        bottomText = text(14, Color.parseColor("#E50038"));
        addView(bottomText, wrap(dp(16)));

        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(VERTICAL);
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}};
        for (String[] row : keys) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                // Each lambda captures its own key label, so button "7" appends "7".
                line.addView(key(key, v -> digit(key)), keyParams());
            }
            pad.addView(line);
        }
        LinearLayout last = new LinearLayout(context);
        logoutButton = key(context.getString(R.string.MyViewController_logout), v -> {
            if (listener != null) listener.onLogout();
        });
        logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // INVISIBLE rather than GONE keeps the 90 dp cell, so 0 stays in the middle column under
        // 2, 5 and 8.
        logoutButton.setVisibility(INVISIBLE);
        last.addView(logoutButton, keyParams());
        last.addView(key("0", v -> digit("0")), keyParams());
        // The erase-to-left symbol removes the last digit.
        last.addView(key("\u232B", v -> delete()), keyParams());
        pad.addView(last);
        addView(pad, wrap(dp(30)));
        // Draws the dots as empty outlines before any digit is typed.
        refreshDots();
    }

    public void setLockPwdListener(OnLockPwdListener listener) {
        this.listener = listener;
        // showLogout is asked only here, so a later change needs another call; a null listener
        // hides the key.
        logoutButton.setVisibility(listener != null && listener.showLogout() ? VISIBLE : INVISIBLE);
    }

    /** Dots and keys take the theme colour. */
    public void applyThemeColor(int color) {
        // Only the dots are redrawn here; the keys keep their own text colour.
        themeColor = color;
        refreshDots();
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    private void digit(String d) {
        // Further digits are ignored once the entry is full.
        if (input.length() >= PASSWORD_LENGTH) return;
        input.append(d);
        refreshDots();
        // After "1", "2", "3", "4" the listener gets "1234". The pad has already been emptied, so
        // a wrong password needs no reset from the caller.
        if (input.length() == PASSWORD_LENGTH) {
            String pwd = input.toString();
            input.setLength(0);
            refreshDots();
            if (listener != null) listener.onPasswordInput(pwd);
        }
    }

    private void delete() {
        // Delete on an empty entry does nothing.
        if (input.length() > 0) {
            input.setLength(input.length() - 1);
            refreshDots();
        }
    }

    private void refreshDots() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Each dot gets its own drawable because the fill depends on its index. With two
            // digits typed, dots 0 and 1 are filled and dots 2 and 3 only outlined.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setStroke(dp(1), themeColor);
            d.setColor(i < input.length() ? themeColor : Color.TRANSPARENT);
            dots[i].setBackground(d);
        }
    }

    private TextView text(int sp, int color) {
        TextView t = new TextView(getContext());
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private Button key(String label, OnClickListener click) {
        Button b = new Button(getContext());
        b.setText(label);
        // All caps is off so the log out label shows as written.
        b.setAllCaps(false);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        b.setTextColor(Color.parseColor("#333333"));
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setOnClickListener(click);
        return b;
    }

    private LayoutParams keyParams() {
        // Keys are 90 x 70 dp, so a row of three is 270 dp wide.
        return new LayoutParams(dp(90), dp(70));
    }

    /**
     * Wrap-content children are centred by the column's CENTER_HORIZONTAL gravity; the margin
     * spaces them vertically.
     */
    private LayoutParams wrap(int topMargin) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, giving 39 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
