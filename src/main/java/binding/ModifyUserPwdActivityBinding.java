/*
 * Gives typed access to the three password fields and the update button of
 * modify_user_pwd_activity. inflate builds that layout, and bind checks that each child exists
 * before the private constructor stores it. A layout missing any of them makes bind throw rather
 * than return a partial binding.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.edittext.EditTextWithClear;

public final class ModifyUserPwdActivityBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts it to LinearLayout.
   */
  private final LinearLayout rootView;

  public final EditTextWithClear confirmNewPwd;

  public final EditTextWithClear newPwd;

  public final EditTextWithClear oldPwd;

  public final Button upDatePwdBtn;

  private ModifyUserPwdActivityBinding(LinearLayout rootView, EditTextWithClear confirmNewPwd,
      EditTextWithClear newPwd, EditTextWithClear oldPwd, Button upDatePwdBtn) {
    this.rootView = rootView;
    this.confirmNewPwd = confirmNewPwd;
    this.newPwd = newPwd;
    this.oldPwd = oldPwd;
    this.upDatePwdBtn = upDatePwdBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ModifyUserPwdActivityBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root view comes back detached.
    return inflate(inflater, null, false);
  }

  public static ModifyUserPwdActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only for layout parameters; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.modify_user_pwd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModifyUserPwdActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, confirmNewPwd is reported
      // before newPwd and oldPwd.
      id = R.id.confirmNewPwd;
      EditTextWithClear confirmNewPwd = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPwd == null) {
        break missingId;
      }

      id = R.id.newPwd;
      EditTextWithClear newPwd = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.oldPwd;
      EditTextWithClear oldPwd = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
      if (oldPwd == null) {
        break missingId;
      }

      id = R.id.upDatePwdBtn;
      Button upDatePwdBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (upDatePwdBtn == null) {
        break missingId;
      }

      return new ModifyUserPwdActivityBinding((LinearLayout) rootView, confirmNewPwd, newPwd,
          oldPwd, upDatePwdBtn);
    }
    // The message carries the full resource name of the ID held in id at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
