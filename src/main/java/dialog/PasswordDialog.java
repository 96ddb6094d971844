package dialog;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tormenix.app.R;

import toast.ToastUtils;
import util.DensityUtils;

/**
 * Asks for the Wi-Fi password again (the pairing screen, after a failed pairing): a password field
 * filled with the current one and Cancel / OK. OK with an empty field is refused with the app's
 * "enter your password" message and the dialog stays; otherwise the callback gets the password.
 * The callback's answer decides whether the dialog closes.
 */
public class PasswordDialog extends CommonDialog {

    /** Told what the user chose; return true to close the dialog. */
    public interface Callback {
        boolean onConfirm(String password);

        boolean onCancel();
    }

    private EditText passwordView;

    public PasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onInitContent(FrameLayout contentView) {
        passwordView = new EditText(getContext());
        passwordView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setHint(R.string.wifi_password);
        int p = DensityUtils.dp(10);
        passwordView.setPadding(p, p, p, p);
        contentView.addView(passwordView);
    }

    public String getPassword() {
        return passwordView.getText().toString();
    }

    public static class Builder extends AbstractBuilder<PasswordDialog> {
        private String currentPassword;
        private Callback callback;

        public Builder setContext(Context context) {
            context(context);
            return this;
        }

        public Builder setCurrentPassword(String password) {
            this.currentPassword = password;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public PasswordDialog build() {
            final PasswordDialog dialog = new PasswordDialog(context);
            buttonTextIds(R.string.cancel, R.string.sure);
            dismissOnClick(false);
            listener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    boolean close;
                    if (index == 0) {
                        close = callback == null || callback.onCancel();
                    } else {
                        String password = dialog.getPassword();
                        if (password.isEmpty()) {
                            ToastUtils.show(dialog.getContext(), R.string.login_password_empty);
                            return;
                        }
                        close = callback == null || callback.onConfirm(password);
                    }
                    if (close) {
                        dialog.hideKeyboard();
                        dialog.dismiss();
                    }
                }
            });
            ensureDefaults();
            apply(dialog);
            if (currentPassword != null) {
                dialog.passwordView.setText(currentPassword);
                dialog.passwordView.setSelection(currentPassword.length());
            }
            return dialog;
        }
    }
}
