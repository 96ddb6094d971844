/*
 * Binds nine child views of no_login_feedback_activity, among them a plain EditText, an
 * EditTextWithClear and an ExpandGridView, to final fields. inflate builds the layout and passes
 * its root to bind. bind looks each child up by ID, breaks to the exception at the first absent
 * one, and builds the binding only once all nine exist. The root itself is kept privately and
 * handed out by getRoot.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.edittext.EditTextWithClear;
import com.tormenix.app.system.view.widget.ExpandGridView;

public final class NoLoginFeedbackActivityBinding implements ViewBinding {
  /**
   * Not looked up by ID; bind casts the passed root view to RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final LinearLayout editRly;

  public final EditText editText;

  public final LinearLayout emailLy;

  public final FrameLayout feedBackContactFly;

  public final TextView feedBackContactTv;

  public final ExpandGridView publishImageGv;

  public final EditTextWithClear sendEmailAddressEt;

  public final Button sendTv;

  public final TextView textNumTv;

  /**
   * Argument order matches the field order and the lookup order in bind; only bind calls this.
   */
  private NoLoginFeedbackActivityBinding(RelativeLayout rootView, LinearLayout editRly,
      EditText editText, LinearLayout emailLy, FrameLayout feedBackContactFly,
      TextView feedBackContactTv, ExpandGridView publishImageGv,
      EditTextWithClear sendEmailAddressEt, Button sendTv, TextView textNumTv) {
    this.rootView = rootView;
    this.editRly = editRly;
    this.editText = editText;
    this.emailLy = emailLy;
    this.feedBackContactFly = feedBackContactFly;
    this.feedBackContactTv = feedBackContactTv;
    this.publishImageGv = publishImageGv;
    this.sendEmailAddressEt = sendEmailAddressEt;
    this.sendTv = sendTv;
    this.textNumTv = textNumTv;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NoLoginFeedbackActivityBinding inflate(LayoutInflater inflater) {
    // A null parent means no layout parameters are generated for the root and it is not attached.
    return inflate(inflater, null, false);
  }

  public static NoLoginFeedbackActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView below, which throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.no_login_feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoLoginFeedbackActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // findChildViewById searches the views below the root, not the root itself, so these IDs
      // must belong to descendants.
      id = R.id.editRly;
      LinearLayout editRly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editRly == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emailLy;
      LinearLayout emailLy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLy == null) {
        break missingId;
      }

      id = R.id.feedBackContactFly;
      FrameLayout feedBackContactFly = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedBackContactFly == null) {
        break missingId;
      }

      id = R.id.feedBackContactTv;
      TextView feedBackContactTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedBackContactTv == null) {
        break missingId;
      }

      id = R.id.publishImageGv;
      // The cast needs the view with this ID to be an ExpandGridView or a subclass; any other type
      // fails with ClassCastException.
      ExpandGridView publishImageGv = (ExpandGridView) ViewBindings.findChildViewById(rootView, id);
      if (publishImageGv == null) {
        break missingId;
      }

      id = R.id.sendEmailAddressEt;
      EditTextWithClear sendEmailAddressEt = (EditTextWithClear) ViewBindings.findChildViewById(rootView, id);
      if (sendEmailAddressEt == null) {
        break missingId;
      }

      id = R.id.sendTv;
      Button sendTv = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      id = R.id.textNumTv;
      TextView textNumTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNumTv == null) {
        break missingId;
      }

      // Reached only if all nine lookups returned non-null, so no field of the binding is null.
      return new NoLoginFeedbackActivityBinding((RelativeLayout) rootView, editRly, editText,
          emailLy, feedBackContactFly, feedBackContactTv, publishImageGv, sendEmailAddressEt,
          sendTv, textNumTv);
    }
    // Reports the ID held at the break, e.g. R.id.sendTv when the first seven lookups succeeded
    // and sendTv was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
