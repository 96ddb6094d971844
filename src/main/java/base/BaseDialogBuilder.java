package base;

import android.content.Context;

import com.tormenix.app.R;

import dialog.BaseDialog.AbstractBuilder;
import dialog.BaseDialog.OnItemClickListener;

/**
 * Builder of a {@link BaseDialog} with one confirm ("sure") button, under the setter names its
 * callers use: setContext, setCancelable, setSureText, setOnSureListener. Subclasses build the
 * dialog, then call {@link Builder#prepare()} first and {@link Builder#attachDialog} on the new
 * dialog.
 */
public final class BaseDialogBuilder {

    private BaseDialogBuilder() {
    }

    /** Told when the confirm button is tapped (the dialog is dismissed first). */
    public interface OnSureListener {
        void onSure();
    }

    public abstract static class Builder<T extends BaseDialog> extends AbstractBuilder<T> {
        /** Read by subclasses when they set up the window. */
        protected boolean canceledOnTouchOutside = true;
        private Boolean cancelable;
        private String sureText;
        private OnSureListener onSureListener;

        public Builder<T> setContext(Context context) {
            context(context);
            return this;
        }

        /** false: neither back nor a tap outside closes the dialog, only its button. */
        public Builder<T> setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (!cancelable) {
                canceledOnTouchOutside = false;
            }
            cancelOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        /** Text of the confirm button; without it the button reads R.string.sure. */
        public Builder<T> setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder<T> setOnSureListener(OnSureListener onSureListener) {
            this.onSureListener = onSureListener;
            return this;
        }

        /** Fills in the single confirm button and its listener; context must be set. */
        protected void prepare() {
            if (buttonTexts == null && buttonTextIds == null) {
                if (sureText != null) {
                    buttonTexts = new String[]{sureText};
                } else {
                    buttonTextIds = new int[]{R.string.sure};
                }
            }
            if (listener == null) {
                final OnSureListener sure = onSureListener;
                listener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (sure != null) {
                            sure.onSure();
                        }
                    }
                };
            }
            ensureDefaults();
        }

        /** Gives the dialog its buttons, listener and cancel settings. */
        protected void attachDialog(T dialog) {
            apply(dialog);
            if (cancelable != null) {
                dialog.setCancelable(cancelable);
            }
        }
    }
}
