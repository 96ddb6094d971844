package dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormenix.app.R;

/**
 * Base of this package's dialogs (BottomDialog, ContentDialog and its MessageDialog/InputDialog):
 * a window without title whose layout (getLayoutId) holds a button bar (id buttonBar) filled by
 * setButtons, one button per text, each made by createButton. A click reports the button's index
 * to buttonClickListener and then, unless dismissOnClick is off, closes the dialog. The views are
 * looked up in initViews, which runs once the layout is set (from the constructor).
 */
public abstract class BaseDialog extends Dialog {

    /** Reports which button was clicked (its index in the texts given to setButtons). */
    public interface ButtonClickListener {
        void onButtonClick(int which);
    }

    /**
     * Two-button form: index 0 is the negative (cancel) button, any other index the positive one.
     */
    public abstract static class ActionListener implements ButtonClickListener {
        @Override
        public final void onButtonClick(int which) {
            if (which == 0) {
                onNegativeClick();
            } else {
                onPositiveClick();
            }
        }

        public abstract void onPositiveClick();

        public abstract void onNegativeClick();
    }

    protected LinearLayout buttonBar;
    protected ButtonClickListener buttonClickListener;
    /** When true (the default) every button click also closes the dialog. */
    protected boolean dismissOnClick = true;

    public BaseDialog(Context context) {
        super(context, R.style.targetDialog);
        setContentView(getLayoutId());
        initViews();
    }

    /** The dialog's layout; it must hold a LinearLayout with id buttonBar. */
    protected abstract int getLayoutId();

    /** Makes one (still empty) button for the bar. */
    public abstract Button createButton();

    /** Looks the views up; subclasses call super first. */
    public void initViews() {
        this.buttonBar = findViewById(R.id.buttonBar);
    }

    /** Replaces the bar's buttons by one per text, in order; null or empty leaves no buttons. */
    public void setButtons(String[] texts) {
        buttonBar.removeAllViews();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            final int which = i;
            Button button = createButton();
            button.setText(texts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onButtonClick(which);
                    }
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
            buttonBar.addView(button);
        }
    }

    /** Drops the click listener, so a closed dialog keeps no reference to its caller. */
    public void releaseListeners() {
        this.buttonClickListener = null;
    }

    /**
     * Builder of a dialog T. The context must be set; button texts default to cancel and sure
     * (prepare, which create() implementations call first).
     */
    public abstract static class Builder<T extends BaseDialog> {
        protected Context context;
        protected String[] buttonTexts;

        public Builder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder<T> setButtonTexts(String... buttonTexts) {
            this.buttonTexts = buttonTexts;
            return this;
        }

        /** Fills what was not given: the cancel and sure buttons. */
        protected void prepare() {
            if (context == null) {
                throw new IllegalStateException("context not set");
            }
            if (buttonTexts == null) {
                buttonTexts = new String[]{
                        context.getResources().getString(R.string.cancel),
                        context.getResources().getString(R.string.sure)};
            }
        }

        public abstract T create();

        /** Creates the dialog and shows it. */
        public T show() {
            T dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
