/*
 * Binds message_detail_activity into seven typed fields: an avatar image, the nickname, a gender
 * view, the description and time texts, and the refuse and accept buttons. Both inflate overloads
 * end in bind, which is also the entry point for an already inflated tree. bind looks up the seven
 * IDs in field order and throws on the first absent one, then casts the root to LinearLayout.
 * Callers set content and listeners through the fields after the factory returns.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for message_detail_activity: one friend-request message with refuse and accept (MessageDetailActivity).
 */
public final class MessageDetailActivityBinding implements ViewBinding {

    private final LinearLayout root;
    /**
     * The layout's IDs use snake_case, such as iv_avatar and btn_refuse, and the fields are their
     * camelCase forms.
     */
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final View viewGender;
    public final TextView tvDescribe;
    public final TextView tvTime;
    public final Button btnRefuse;
    public final Button btnAccept;

    private MessageDetailActivityBinding(LinearLayout root, ImageView ivAvatar, TextView tvNickname, View viewGender, TextView tvDescribe, TextView tvTime, Button btnRefuse, Button btnAccept) {
        this.root = root;
        this.ivAvatar = ivAvatar;
        this.tvNickname = tvNickname;
        this.viewGender = viewGender;
        this.tvDescribe = tvDescribe;
        this.tvTime = tvTime;
        this.btnRefuse = btnRefuse;
        this.btnAccept = btnAccept;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static MessageDetailActivityBinding inflate(LayoutInflater inflater) {
        // With a null parent, no container layout params are made and the root stays detached.
        return inflate(inflater, null, false);
    }

    public static MessageDetailActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent shapes layout params only. addView below attaches the root and throws if
        // attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.message_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static MessageDetailActivityBinding bind(View rootView) {
        // A view of the wrong type under this ID throws ClassCastException at the cast, before the
        // null check is reached.
        ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
        if (ivAvatar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_avatar));
        }
        TextView tvNickname = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_nickname);
        if (tvNickname == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_nickname));
        }
        // There is no cast here, so any view type under view_gender is accepted and only its
        // absence fails.
        View viewGender = ViewBindings.findChildViewById(rootView, R.id.view_gender);
        if (viewGender == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_gender));
        }
        TextView tvDescribe = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_describe);
        if (tvDescribe == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_describe));
        }
        TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
        if (tvTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_time));
        }
        // This cast fails unless the view under the ID is a Button or a subclass of it.
        Button btnRefuse = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_refuse);
        if (btnRefuse == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_refuse));
        }
        Button btnAccept = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_accept);
        if (btnAccept == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_accept));
        }
        // Reached only once all seven views exist. A root that is not a LinearLayout throws
        // ClassCastException here.
        return new MessageDetailActivityBinding((LinearLayout) rootView, ivAvatar, tvNickname, viewGender, tvDescribe, tvTime, btnRefuse, btnAccept);
    }
}
