/*
 * Lists users in a RecyclerView with one blank row at the top, so adapter index 0 is a spacer and
 * index i shows users.get(i - 1). User rows are SlideItemViews whose slide events go to the shared
 * SlideManager. On delete, type 2 users need one confirmation and type 1 users need two, chained
 * through FamilyDeleteFirstCallback and FamilyDeleteSecondCallback, which read this adapter's
 * package-visible context, slideManager and userListener. Selections and confirmed deletes leave
 * through UserActionListener; the adapter never removes a user itself.
 */
package com.torravel.foreign.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torravel.foreign.domain.common.utils.StringUtils;
import com.torravel.foreign.domain.account.cache.AccountCache;
import com.torravel.foreign.unit.UnitSettings;
import com.torravel.foreign.ui.widget.slide.SlideItemView;
import com.torravel.foreign.ui.widget.slide.SlideManager;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.user.model.UserManager;
import com.torravel.foreign.user.model.UserModel;
import com.dravanex.quataza.R;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlideManager.SlideListener {

  public interface UserActionListener {
    //选择用户时回调
    void onUserSelected(UserModel user);

    //删除用户时回调
    void onUserDeleted(UserModel user);
  }

  Context context;

  UserActionListener userListener;

  private List<UserModel> users = new ArrayList<>();

  /**
   * Package-visible so the family delete callbacks can close the open slide.
   */
  SlideManager slideManager = new SlideManager();

  /**
   * Applied as the highlight background of the current user's row and as the weight text color.
   */
  private int highlightColor;

  public SlideManager getSlideManager() {
    return slideManager;
  }

  public MineAdapter(Context context, int highlightColor) {
    //缓存对象只创建，不保留
    new AccountCache();
    this.context = context;
    this.highlightColor = highlightColor;
    slideManager.register(this);
    notifyDataSetChanged();
  }

  public MineAdapter setUserListener(UserActionListener userListener) {
    this.userListener = userListener;
    return this;
  }

  /**
   * Redraws all rows, since rows already bound still hold the old color.
   */
  public void setHighlightColor(int color) {
    this.highlightColor = color;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      //顶部显示
      View view = LayoutInflater.from(context)
              .inflate(R.layout.empty_item, parent, false);
      return new EmptyViewHolder(view);
    } else {
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      SlideItemView slideItem = new SlideItemView(parent.getContext());
      slideItem.setLayoutParams(layoutParams);
      slideItem.setContentView(LayoutInflater.from(context)
              .inflate(R.layout.mine_user_member_item_view, parent, false));
      slideItem.setOnSlideListener(slideManager);
      slideItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tag is the user index already shifted past the header row, so it indexes users
          // directly.
          int position = (int) v.getTag();
          userListener.onUserSelected(users.get(position));
        }
      });
      return new MineUserViewHolder(slideItem);
    }
  }

  /**
   * Both callbacks ignore their argument and rebind every row.
   */
  public void onUserUpdated(UserModel user) {
    notifyDataSetChanged();
  }

  public void onStateChanged(Boolean success) {
    notifyDataSetChanged();
  }

  /**
   * Copies the entries into the adapter's own list, so later changes to the caller's list do not
   * reach the adapter until setUsers is called again.
   */
  public MineAdapter setUsers(List<UserModel> users) {
    this.users.clear();
    this.users.addAll(users);
    notifyDataSetChanged();
    return this;
  }

  @Override
  public int getItemCount() {
    // An empty list shows nothing at all, not even the blank top row. For example, 3 users give 4
    // rows, and indices 1 to 3 map to users 0 to 2.
    if (users.size() == 0) {
      //已经没有人显示了
      return 0;
    }
    //顶部多显示一条空白
    return users.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      //顶部显示
      return 0;
    }
    return 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
    if (holder instanceof EmptyViewHolder) {
      //顶部不显示
    } else if (holder instanceof MineUserViewHolder) {
      //因为顶部占了一条
      int position = index - 1;
      //显示用户
      MineUserViewHolder mineUserViewHolder = (MineUserViewHolder) holder;
      mineUserViewHolder.slideItem.setTag(position);
      // Only rows from index 2 on can slide, so the first user, at index 1, can never be deleted
      // by sliding.
      mineUserViewHolder.slideItem.setItemCanSlide(index > 1);
      UserModel userModel = this.users.get(position);
      // Highlights the row whose serverId matches UserManager's current user; alpha 25 out of 255
      // makes the color about 10 percent opaque.
      if (userModel != null && UserManager.instance.getCurrentUser() != null && UserManager.instance.getCurrentUser().serverId == userModel.serverId) {
        mineUserViewHolder.userLayout.setBackgroundColor(highlightColor);
        mineUserViewHolder.userLayout.getBackground().setAlpha(25);
      } else {
        mineUserViewHolder.userLayout.setBackground(null);
      }

      mineUserViewHolder.accountNameTv.setText(userModel.getDisplayName());
      userModel.showAvatar(mineUserViewHolder.userAvatarIv);
      // A weight of exactly 0 hides the weight text.
      if (userModel.weight != 0.0f) {
        mineUserViewHolder.measureWeightTv.setVisibility(View.VISIBLE);
        mineUserViewHolder.measureWeightTv.setText(UnitSettings.formatWeight(userModel.weight, context));
      } else {
        mineUserViewHolder.measureWeightTv.setVisibility(View.GONE);
      }
      // Empty measure time text hides the time view instead of showing a blank line.
      if (StringUtils.isEmpty(userModel.getMeasureTimeText((context)))) {
        mineUserViewHolder.timeTv.setVisibility(View.GONE);
      } else {
        mineUserViewHolder.timeTv.setVisibility(View.VISIBLE);
        mineUserViewHolder.timeTv.setText(userModel.getMeasureTimeText((context)));
      }
      mineUserViewHolder.measureWeightTv.setTextColor(highlightColor);

      // userType 1 shows the isFamily icon; any other type hides it.
      if(userModel.userType == 1){
        mineUserViewHolder.isFamily.setVisibility(View.VISIBLE);
      }else{
        mineUserViewHolder.isFamily.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onDeleteClick(SlideItemView slideItem, int position) {
    //根据条目的位置获取到用户信息
    final int itemPosition = (int) slideItem.getTag();
    if (users != null && users.size() > 0) {
      final UserModel user = users.get(itemPosition);
      //类型2确认一次即删除，类型1需要两次确认
      if (user.userType == 2) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setMessage(context.getResources().getString(R.string.unbind_remote_family));
        builder.setContext(slideItem.getContext());
        builder.setListener(new BaseDialog.DismissListener() {
          @Override public void onCancel() {
            slideManager.closeSlide();
          }

          @Override public void onConfirm() {
            slideManager.closeSlide();
            // Only passes the user to the listener; the list stays as it is until the caller
            // refreshes it through setUsers.
            userListener.onUserDeleted(user);
          }
        });
        builder.setCancelable(false);
        builder.build().show();
      } else if (user.userType == 1) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setMessage(context.getResources().getString(R.string.delete_family_user_first));
        builder.setContext(slideItem.getContext());
        // The first callback closes the slide and, on confirm, shows the second dialog, which
        // finally calls onUserDeleted.
        builder.setListener(new FamilyDeleteFirstCallback(this,slideItem,user));
        builder.setCancelable(false);
        builder.build().show();
      }
    }
  }


  public class MineUserViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.relativeLayout)
    RelativeLayout userLayout;
    @BindView(R.id.userAvatarIv)
    ImageView userAvatarIv;
    @BindView(R.id.isFamily)
    ImageView isFamily;
    @BindView(R.id.accountNameTv)
    TextView accountNameTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.measureWeightTv)
    TextView measureWeightTv;

    SlideItemView slideItem;

    public MineUserViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      slideItem = (SlideItemView) itemView;
    }
  }

  public class EmptyViewHolder extends RecyclerView.ViewHolder {

    private EmptyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
