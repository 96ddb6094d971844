/*
 * Lists user accounts in a RecyclerView below a fixed header row and tints the signed-in user's
 * row in a highlight color. getItemCount adds one for the header when there is at least one user,
 * and getItemViewType sends position 0 to the empty header layout. Every other row is a slidable
 * member view whose tag holds its index into users. Tapping a row reports the user through
 * Listener.onUserClick; sliding a row and choosing its action opens one or two confirmation
 * dialogs before Listener.onUserDelete is called. Each setter stores its value and refreshes the
 * whole list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import text.StringUtils;

import slide.SlideHelper;

import utils.UnitUtils;

import settings.UnitSettings;

import drawable.DrawableUtils;

import util.DensityUtils;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

import users.CurrentUserManager;

import slide.SlideView;





public class UserMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlideHelper.ItemClickListener {

    private UserModel currentUser;

    /**
     * setUsers clears this list and copies the given items into it, so adding to or removing from
     * the caller's list later does not change it.
     */
    private List<UserModel> users = new ArrayList<>();
    /**
     * Used for the current-user row tint, the weight text color and the tag badge background.
     */
    private int highlightColor;

    Listener listener;
    Boolean editMode = false;

    public interface Listener {
        void onUserClick(UserModel user);

        void onUserDelete(UserModel user);
    }

    /**
     * Holder for the header row at position 0; it has no views to fill.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for one user row; itemView is the SlideView built in onCreateViewHolder, which wraps
     * the inflated member layout.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        SlideView slideView;
        RelativeLayout container;
        //  User avatar
        ImageView avatar;
        // user name
        TextView nameText;
        // measure time
        TextView timeText;
        // weight text
        TextView weightText;


        ImageView familyIcon;

        // 状态标签
        TextView typeText;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);

            slideView = (SlideView) itemView;
        }


        private void bindViews(View itemView) {
            container = itemView.findViewById(R.id.relativeLayout);
            avatar = itemView.findViewById(R.id.userAvatarIv);
            familyIcon = itemView.findViewById(R.id.isFamily);
            nameText = itemView.findViewById(R.id.accountNameTv);
            timeText = itemView.findViewById(R.id.timeTv);
            weightText = itemView.findViewById(R.id.measureWeightTv);
            typeText = itemView.findViewById(R.id.userTypeTv);
        }
    }

    private Context context;
    /**
     * Receives slide events from each member row and forwards item clicks to onItemClick.
     */
    private SlideHelper slideHelper = new SlideHelper();
    private SlideHelper touchHelper = new SlideHelper();
    /**
     * getItemViewType returns these values and onCreateViewHolder compares against them to pick
     * the header or the member layout.
     */
    public final int VIEW_TYPE_EMPTY = 0;
    public final int VIEW_TYPE_ITEM = 1;

    /**
     * The refresh here runs before any users are set, while the list is still empty.
     */
    public UserMemberAdapter(Context context, int highlightColor) {
        this.context = context;
        this.highlightColor = highlightColor;
        slideHelper.setItemClickListener(this);
        notifyDataSetChanged();
    }

    public SlideHelper getSlideHelper() {
        return slideHelper;
    }

    /**
     * Like the other setters, this calls notifyDataSetChanged so every visible row is rebound with
     * the new value on the next layout pass.
     */
    public void setHighlightColor(int newColor) {
        highlightColor = newColor;
        notifyDataSetChanged();
    }

    public UserMemberAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void setCurrentUser(UserModel currentUser) {
        this.currentUser = currentUser;
        notifyDataSetChanged();
    }

    /**
     * Returns this so calls can be chained, as in setUsers(list).setListener(l).
     */
    public UserMemberAdapter setUsers(List<UserModel> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
        return this;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(SlideView slideView, int position) {
        // The tag is the users index written in onBindViewHolder, already shifted past the header
        // row.
        int index = (Integer) slideView.getTag();
        if (users != null && users.size() > 0) {
            UserModel user = users.get(index);
            // userType 2: remote linked user
            if(user.userType == 2) {
                new ConfirmDialog.Builder()
                        .setMessage(context.getResources().getString(R.string.unbind_remote_family))
                        .setContext(slideView.getContext())
                        .setListener(new BaseDialog.OnButtonClickListener() {
                            @Override
                            public void onCancel() {
                                slideHelper.closeItem();
                            }

                            @Override
                            public void onConfirm() {
                                slideHelper.closeItem();
                                listener.onUserDelete(user);
                            }
                        })
                        .cancelable(false)
                        .create().show();

            }else {
                // userType 1: family member, confirmed twice before deletion
                if(user.userType == 1){
                    // Only userType 1 reaches this dialog; a userType other than 1 or 2 shows no
                    // dialog at all.
                    new ConfirmDialog.Builder()
                            .setMessage(context.getResources().getString(R.string.delete_family_user_first))
                            .setContext(slideView.getContext())
                            .setListener(new BaseDialog.OnButtonClickListener() {
                                @Override
                                public void onCancel() {
                                    slideHelper.closeItem();
                                }

                                @Override
                                public void onConfirm() {
                                    slideHelper.closeItem();
                                    // The second dialog is built only after the first is
                                    // confirmed, and onUserDelete is called only from its confirm
                                    // button.
                                    new ConfirmDialog.Builder()
                                            .setMessage(context.getResources().getString(R.string.delete_family_user_sencond))
                                            .setContext(slideView.getContext())
                                            .setListener(new BaseDialog.OnButtonClickListener() {
                                                @Override
                                                public void onCancel() {
                                                    slideHelper.closeItem();
                                                }

                                                @Override
                                                public void onConfirm() {
                                                    slideHelper.closeItem();
                                                    listener.onUserDelete(user);
                                                }
                                            })
                                            .cancelable(false)
                                            .create().show();
                                }
                            })
                            .cancelable(false)
                            .create().show();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the header; otherwise the header adds one,
        // so 3 users give 4 rows.
        if(users.size() == 0) {
            return 0;
        }else {
            return users.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; any later position maps to users index position minus
        // 1.
        if (position == 0) {
            return VIEW_TYPE_EMPTY;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {
        if(holder instanceof EmptyViewHolder){
            // the header row has nothing to bind
        }else if(holder instanceof MemberViewHolder){
            MemberViewHolder vh = (MemberViewHolder) holder;
            // The tag is the users index: row 1 gets 0 and row 3 gets 2.
            vh.slideView.setTag(position1 - 1);
            // Row 1, which holds the first user, cannot slide and so has no delete action; rows 2
            // and up can slide.
            vh.slideView.setItemCanSlide(position1 > 1);

            int position = position1 - 1;
            UserModel user = users.get(position);
            CurrentUserManager USM = CurrentUserManager.INSTANCE;
            // The highlighted row is the one whose id matches CurrentUserManager's current user;
            // the currentUser field set by setCurrentUser is not consulted here.
            if (user != null && USM.getCurrentUser()!= null && USM.getCurrentUser().id == user.id) {
                vh.container.setBackgroundColor(highlightColor);
                // An alpha of 25 out of 255 leaves the tint at about a tenth of full strength.
                vh.container.getBackground().setAlpha(25);
            } else {
                // Clearing the background is needed because a recycled holder may still carry the
                // tint from the current user's row.
                vh.container.setBackground(null);
            }

            // name
            vh.nameText.setText(user.getDisplayName());
            // avatar
            user.loadAvatar(vh.avatar);
            // weight
            if (user.weight != 0) {
                String valueString = UnitUtils.formatWeightText(context, user.weight);
                String weightText = UnitUtils.formatWeight(context, user.weight);
                vh.weightText.setVisibility(View.VISIBLE);
                vh.weightText.setText(weightText);
            } else {
                // A weight of 0 counts as no measurement, so the weight text is hidden.
                vh.weightText.setVisibility(View.GONE);
            }
            // time
            if (StringUtils.isEmpty(user.getAgeText(context))) {
                // An empty age text hides the view; otherwise getAgeText is called a second time
                // to fill it.
                vh.timeText.setVisibility(View.GONE);
            } else {
                vh.timeText.setVisibility(View.VISIBLE);
                vh.timeText.setText(user.getAgeText(context));
            }
            vh.weightText.setTextColor(highlightColor);
            if (user.userType == 1) {
                vh.familyIcon.setVisibility(View.VISIBLE);
            } else {
                vh.familyIcon.setVisibility(View.GONE);
            }

            TextView tag = vh.typeText;
            TextView weight = vh.weightText;
            // Size 16 and a visible tag are reset on every bind because the branches below may set
            // size 20 and hide the tag, and those settings would otherwise remain on a recycled
            // row.
            weight.setTextSize(16);
            tag.setVisibility(View.VISIBLE);
            // The badge background is rebuilt from highlightColor on each bind, so a call to
            // setHighlightColor shows up on the next refresh.
            tag.setBackground(DrawableUtils.createRoundedBackground(highlightColor, DensityUtils.dp(3.0F)));
            // accountType 0: account user, 1: the guest; userType 0: primary, 1: family, 2: remote linked
            if (user.accountType == 0) {
                if (user.userType == 0) {
                    tag.setText(context.getString(R.string.primary_user));
                } else if (user.userType == 1) {
                    tag.setText(context.getString(R.string.measure_user));
                } else if (user.userType == 2) {
                    tag.setText(context.getString(R.string.friend));
                } else {
                    // An account user with an unrecognised userType gets no tag and a larger
                    // weight text.
                    weight.setTextSize(20);
                    tag.setVisibility(View.GONE);
                }
            } else if (user.accountType == 1) {
                // The guest is this device's main user; a baby (categoryType 1) or a member it added gets its own tag.
                tag.setText(context.getString(user.userType == 0 ? R.string.primary_user
                        : user.categoryType == 1 ? R.string.baby_user : R.string.measure_user));
            } else {
                // Any accountType other than 0 or 1 also hides the tag and uses the larger weight
                // size.
                weight.setTextSize(20);
                tag.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so this layout is created only for position 0.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false);
            return new EmptyViewHolder(view);
        }else {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);

            SlideView slideView = new SlideView(parent.getContext());
            slideView.setLayoutParams(lp);
            slideView.setContentView(LayoutInflater.from(context).inflate(R.layout.mine_user_member_item_view, parent, false));
            // Every member row shares the one slideHelper, which passes item clicks back to
            // onItemClick through the listener set in the constructor.
            slideView.setOnSlideListener(slideHelper);
            slideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads the tag set in onBindViewHolder, so it uses the users index,
                    // not the adapter position, which is one higher.
                    int index = (Integer) view.getTag();
                    listener.onUserClick(users.get(index));
                }
            });
            return new MemberViewHolder(slideView);
        }
    }
}
