package com.tormenix.app.other.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * A one-line search box: a search icon at its start, the clear button of {@link EditTextWithClear}
 * at its end, and a listener told of every change of the text (the mine tab filters its user list
 * with it).
 */
public class EditTextSearch extends EditTextWithClear {

    /**
     * Told after each change of the text, with the arguments of
     * {@link TextWatcher#onTextChanged(CharSequence, int, int, int)}.
     */
    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private OnTextChangeListener onTextChangeListener;

    public EditTextSearch(Context context) {
        super(context);
        init();
    }

    public EditTextSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        Drawable[] drawables = getCompoundDrawablesRelative();
        if (drawables[0] == null) {
            Drawable searchIcon = getContext().getResources().getDrawable(android.R.drawable.ic_menu_search);
            if (searchIcon != null) {
                int size = (int) (getTextSize() * 1.2f);
                searchIcon.setBounds(0, 0, size, size);
                setCompoundDrawablesRelative(searchIcon, drawables[1], drawables[2], drawables[3]);
            }
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Replaces the listener; null stops the notifications.
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }
}
