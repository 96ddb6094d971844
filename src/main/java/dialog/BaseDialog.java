/*
 * Provides a dialog frame whose constructor inflates the subclass layout, hands the content
 * container to onInitContent and finds the button bar, while subclasses supply the layout, the
 * content and the button view. Buttons are rebuilt from buttonTexts each time the texts or colours
 * are set. Each button is tagged with its index and wired to one shared click listener, which
 * optionally dismisses and then passes the index to an OnItemClickListener. AbstractBuilder
 * collects settings, fills gaps in ensureDefaults and copies them onto a constructed dialog in
 * apply. ConfirmDialog builds once from a builder and keeps the result.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tormenix.app.R;

public abstract class BaseDialog extends Dialog {
    protected String[] buttonTexts;
    protected int[] buttonColors;

    protected LinearLayout buttonBar;
    protected boolean dismissOnClick = true;
    protected boolean cancelOnTouchOutside = true;
    protected Button[] buttons;
    protected OnItemClickListener listener;
    private FrameLayout contentView;
    /**
     * Dismisses before notifying, so the listener runs while this dialog is already closing. The
     * index is read from the Integer tag that createButtons puts on each button, so any view given
     * this listener must carry such a tag.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                int index = (int) v.getTag();
                listener.onItemClick(index);
            }
        }
    };

    /**
     * Uses the shared dialog theme; all setup happens in the two-argument constructor.
     */
    public BaseDialog(Context context) {
        this(context, R.style.myDialogTheme);
    }

    public void initButtonBar() {
        buttonBar = findViewById(R.id.dialog_btn_bar);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        View localView = getCurrentFocus();
        if (localView != null)
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(localView.getWindowToken(), 0);
    }

    protected abstract int layoutRes();

    protected abstract void onInitContent(FrameLayout contentView);

    public abstract Button createButton();

    /**
     * Needs buttonBar, found in the constructor, and a non-null buttonTexts. Old buttons are
     * removed first, so repeated calls replace the buttons rather than append to them. With three
     * texts and colours {c0, c1}, buttons 0 and 1 get c0 and c1 and button 2 keeps the colour from
     * createButton; a one-element array colours every button.
     */
    protected void createButtons() {
        buttonBar.removeAllViews();
        int length = buttonTexts.length;
        buttons = new Button[length];
        for (int i = 0; i < length; i++) {
            Button button = createButton();
            button.setText(buttonTexts[i]);
            // 设置按钮文本颜色
            if (buttonColors != null && buttonColors.length > 0) {
                // 如果按钮文本颜色设置数量为1，则所有按钮都使用指定按钮文本颜色
                if (buttonColors.length == 1)
                    button.setTextColor(buttonColors[0]);
                else if (i >= 0 && i < buttonColors.length)
                    button.setTextColor(buttonColors[i]);
            }
            // This tag is the index the click listener reports.
            button.setTag(i);
            button.setOnClickListener(clickListener);
            buttonBar.addView(button);
            buttons[i] = button;
        }
    }

    /**
     * 显示软键盘
     *
     * @param editText the edit text
     */
    public void showKeyboard(EditText editText) {
        if (editText == null)
            return;
        // Posted so it runs after the view is attached, when the input method can take it; the
        // cursor is then moved to the end of the text.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager localInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                localInputMethodManager.showSoftInput(editText, 2);
                localInputMethodManager.toggleSoftInput(2, 1);
                editText.setSelection(editText.length());
            }
        });
    }

    /**
     * Rebuilds every button, so buttonTexts must already be set; null colours leave each button
     * its default colour.
     */
    public BaseDialog setButtonColors(int[] buttonColors) {
        this.buttonColors = buttonColors;
        createButtons();
        return this;
    }

    public BaseDialog setButtonTexts(String[] buttonTexts) {
        this.buttonTexts = buttonTexts;
        createButtons();
        return this;
    }

    /**
     * Calls the subclass hooks layoutRes and onInitContent before the subclass constructor and
     * field initializers run. Those hooks can rely only on BaseDialog state and on fields they
     * assign themselves, and a subclass field with an initializer would overwrite what
     * onInitContent stored. setCancelable(false) is only the starting value; a builder may change
     * it afterwards.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(layoutRes());
        setCancelable(false);
        contentView = findViewById(R.id.contentView);
        onInitContent(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        initButtonBar();
    }

    public static interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Told which button was tapped: onButtonClick(index), then onCancel() for index 0 (the first,
     * cancel button) or onConfirm() for any other. All methods are optional.
     */
    public static abstract class OnButtonClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int index) {
            onButtonClick(index);
            if (index == 0) {
                onCancel();
            } else {
                onConfirm();
            }
        }

        public void onButtonClick(int which) {
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    /**
     * Splits the index into the first button (0) and all others; onItemClick is final, so
     * subclasses can only override the two hooks. ensureDefaults uses this listener when none is
     * given.
     */
    public static class SimpleListener implements OnItemClickListener {
        @Override
        public final void onItemClick(int index) {
            if (index == 0) {
                onFirst();
            } else {
                onOther();
            }
        }

        public void onFirst() {
        }

        public void onOther() {
        }
    }

    /**
     * Collects settings for a dialog of type D; each subclass build() calls ensureDefaults,
     * constructs the dialog with context, then calls apply.
     */
    public static abstract class AbstractBuilder<D extends BaseDialog> {
        protected boolean dismissOnClick = true;
        protected boolean cancelOnTouchOutside = true;
        protected Context context;
        protected String[] buttonTexts;
        protected int[] buttonColors;
        protected int[] buttonTextIds;
        protected OnItemClickListener listener;

        public AbstractBuilder<D> context(Context context) {
            this.context = context;
            return this;
        }

        public AbstractBuilder<D> cancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /**
         * setButtonTexts must come before setButtonColors, because each rebuilds the buttons from
         * buttonTexts. cancelOnTouchOutside is stored and also applied to the window.
         */
        protected void apply(D d) {
            d.setButtonTexts(buttonTexts);
            d.setButtonColors(buttonColors);
            // Assigned directly because the buttons already hold clickListener, which reads this
            // field on each click.
            d.listener = listener;
            d.dismissOnClick = dismissOnClick;
            d.cancelOnTouchOutside = cancelOnTouchOutside;
            d.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }

        public AbstractBuilder<D> listener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AbstractBuilder<D> dismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * Explicit buttonTexts always win over buttonTextIds, and ids are resolved through
         * context, so context must be set before build. With no listener and no texts the dialog
         * gets one cancel button. With a listener but no texts it gets cancel then sure, so index
         * 0 is cancel and 1 is sure, matching OnButtonClickListener.
         */
        protected void ensureDefaults() {
            if (listener == null) {
                listener = new SimpleListener();
                if (buttonTexts == null && buttonTextIds == null) {
                    buttonTextIds = new int[]{R.string.cancel};
                }
            }
            if (buttonTexts == null && buttonTextIds == null) {
                buttonTextIds = new int[]{R.string.cancel, R.string.sure};
            }
            if (buttonTexts == null) {
                buttonTexts = new String[buttonTextIds.length];
                for (int i = 0; i < buttonTextIds.length; i++) {
                    buttonTexts[i] = context.getResources().getString(buttonTextIds[i]);
                }
            }
        }

        public abstract D build();

        public AbstractBuilder<D> buttonTexts(String... buttonTexts) {
            this.buttonTexts = buttonTexts;
            return this;
        }

        public AbstractBuilder<D> buttonTextIds(int... buttonTextIds) {
            this.buttonTextIds = buttonTextIds;
            return this;
        }

        public AbstractBuilder<D> buttonColors(int... buttonColors) {
            this.buttonColors = buttonColors;
            return this;
        }
    }

    /** Told of the cancel button (index 0) or any other (confirm); both optional. */
    public static abstract class ConfirmListener extends OnButtonClickListener {
    }

    /** Same as {@link ConfirmListener}, under the name the lock screen uses. */
    public static abstract class OnConfirmListener extends ConfirmListener {
    }

    /**
     * A dialog made from a builder on its first create(); later create() calls return the same
     * dialog. setListener also reaches a dialog already made.
     */
    public static class ConfirmDialog<D extends BaseDialog> {
        private final AbstractBuilder<D> builder;
        private D dialog;

        public ConfirmDialog(AbstractBuilder<D> builder) {
            this.builder = builder;
        }

        public ConfirmDialog<D> setListener(OnItemClickListener listener) {
            builder.listener(listener);
            if (dialog != null) {
                dialog.listener = listener;
            }
            return this;
        }

        public D create() {
            if (dialog == null) {
                dialog = builder.build();
            }
            return dialog;
        }
    }
}
