/*
 * Shows a centered modal dialog where the user types a name for a custom girth and hands it to the
 * presenter set through setListener. The constructor inflates the layout, sizes and dims the
 * window, finds the views and then wires the input filter and the button, cancel and dismiss
 * listeners. Confirming checks the text for emptiness and duplicates before calling the presenter.
 * Any dismissal clears the field, so each showing starts empty.
 */
package app.girth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tormenix.app.R;

import girth.measure.AlroRioPresenter;

import logging.AppLog;

import validation.ValidationUtils;

import drawable.DrawableUtils;

import util.DensityUtils;

import toast.ToastUtils;

public class CustomGirthDialog extends Dialog {
    private EditText girthEdit;
    private Button cancelButton;
    private Button sureButton;
    private int sureColor;
    private AlroRioPresenter listener;
    private String logTag = "CustomGirthDialog";
    /**
     * The filter matches the whole inserted text against this pattern, and the trailing + means at
     * least one character is required.
     */
    private final String allowedPattern = "[^\0-@\\[-`{-\\x7F\u2000-\u303f\uff00-\uffff，×。！？～]+";

    public CustomGirthDialog(Context context) {
        this(context, R.style.girth_picker_dialog);
    }

    public CustomGirthDialog(Context context, int i) {
        super(context, i);
        setContentView(R.layout.custom_girth_dialog);
        // Back presses and outside touches do not close the dialog, so it only goes away through
        // the buttons or a programmatic call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Get the window and set the properties
        Window window = getWindow();
        if (window != null) {
            // The width is fixed at 300dp converted to pixels, and the height follows the content.
            window.setLayout(DensityUtils.dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dim amount only takes effect together with FLAG_DIM_BEHIND, and setAttributes
            // applies the modified parameters to the window.
            layoutParams.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(layoutParams);
        }

        // Initialize the views
        girthEdit = findViewById(R.id.customGirthEdt);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);

        // Set up listeners
        setupListeners();
    }

    private void setupListeners() {
        // Set input type and filter for the girthEdit
        girthEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        InputFilter emojiInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int start2, int end2) {
                String inputText = charSequence.toString();
                // matches() needs the entire inserted sequence to fit, so one bad character in a
                // paste drops the whole paste, not just that character.
                if (!inputText.matches(allowedPattern)) {
                    return "";
                }

                // Reject surrogate characters such as emoji
                for (int i = start; i < end; i++) {
                    // An emoji outside the basic plane arrives as a surrogate pair, so finding any
                    // surrogate half rejects the insertion.
                    if (Character.getType(inputText.charAt(i)) == Character.SURROGATE) {
                        return "";
                    }
                }
                // Returning null keeps the insertion as typed, while returning "" replaces it with
                // nothing.
                return null;
            }
        };

        // The filters run in array order, and the length filter then caps the field at 20
        // characters.
        girthEdit.setFilters(new InputFilter[]{emojiInputFilter, new InputFilter.LengthFilter(20)});

        // Set listeners for cancel and sure buttons
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(getContext(), girthEdit);
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable text = girthEdit.getEditableText();
                if (text != null) {
                    String inputText = text.toString();
                    if (ValidationUtils.isEmpty(inputText)) {
                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.custom_input_error_tips));
                    } else if (listener != null) {
                        // When the name is a duplicate, a toast is shown and the dialog stays open
                        // so the user can edit the text.
                        if (listener.isCustomGirthName(inputText)) {
                            ToastUtils.show(getContext(), getContext().getString(R.string.girth_add_exist_prompt));
                        } else {
                            listener.addCustomGirthName(inputText);
                            hideKeyboard(getContext(), girthEdit);
                            // dismiss() fires the dismiss listener below, which clears the field.
                            dismiss();
                        }
                    }
                }
            }
        });

        // Set listeners for cancel and dismiss events
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppLog.log(logTag, "自定义围度弹框----------Cancel");
                // The field is cleared here as well, so a programmatic cancel also leaves no stale
                // text.
                girthEdit.setText("");
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppLog.log(logTag, "自定义围度弹框----------Dismiss");
                girthEdit.setText("");
            }
        });
    }

    // Hide the keyboard
    public void hideKeyboard(Context context, View view) {
        // A null view has no window token to hide the keyboard from, so the method returns without
        // doing anything.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Setter for the listener
    public void setListener(AlroRioPresenter alroRioPresenter) {
        this.listener = alroRioPresenter;
    }

    // Set the button backgrounds, using the given color for the sure button
    public void setSureColor(int i) {
        this.sureColor = i;
        // Both backgrounds are rebuilt on every call. The cancel button uses a fixed white and
        // gray rounded style, and only the sure button takes the given color.
        cancelButton.setBackground(DrawableUtils.createRoundBackground(getContext().getResources().getColor(R.color.white), Color.parseColor("#cacaca"), 80f));
        sureButton.setBackground(DrawableUtils.createColorBackground(i));
    }

    // Show the dialog if it's not already showing
    public void showIfNeeded() {
        // Calling show() again on a visible dialog is skipped, so repeated triggers do not stack.
        if (!isShowing()) {
            show();
        }
    }
}
