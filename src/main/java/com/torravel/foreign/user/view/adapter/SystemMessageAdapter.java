/*
 * Shows system messages as slide-to-delete rows in a RecyclerView, backed by the ArrayList passed
 * to the constructor. Clicks and confirmed deletes are reported through SystemMessageListener. A
 * single SlideManager, registered with this adapter, receives the slide events of every row.
 * markAllRead, addMessages and deletes change the entries and refresh the list. Each row's
 * position is stored as its SlideItemView tag in bind and read back by the click and delete
 * handlers.
 */
package com.torravel.foreign.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torravel.foreign.ui.widget.slide.SlideItemView;
import com.torravel.foreign.ui.widget.slide.SlideManager;
import com.torravel.foreign.config.feature.FeatureToggles;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.user.model.MessageModel;
import com.dravanex.quataza.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlideManager.SlideListener {

  Context context;
  /**
   * This is the caller's list itself, not a copy: deletes and appends here change it, and
   * getMessages returns the same object.
   */
  private ArrayList<MessageModel> messages;
  private SlideManager slideManager = new SlideManager();
  private SystemMessageListener messageListener;

  /**
   * Setting readStatus to 1 hides every unread image on the next bind.
   */
  public void markAllRead() {
    for (MessageModel message : messages) {
      message.readStatus = 1;
    }
    notifyDataSetChanged();
  }

  public List<MessageModel> getMessages() {
    return messages;
  }

  public SlideManager getSlideManager() {
    return slideManager;
  }

  public SystemMessageAdapter setMessageListener(SystemMessageListener messageListener) {
    this.messageListener = messageListener;
    return this;
  }

  public interface SystemMessageListener {

    void onMessageDeleted(long messageId);

    void onMessageClicked(MessageModel messageModel);
  }

  public SystemMessageAdapter(Context context, ArrayList<MessageModel> messages) {
    this.context = context;
    slideManager.register(this);
    this.messages = messages;
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  @Override
  public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    SlideItemView slideItem = new SlideItemView(parent.getContext());
    slideItem.setLayoutParams(layoutParams);
    // The feature toggle picks the row layout once for each created holder; either layout must
    // contain the imageStatus, contentTv and timeTv ids that the holder binds.
    slideItem.setContentView(
        FeatureToggles.ConfigSwitch.isEnabled()
            ? LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false)
            : LayoutInflater.from(context).inflate(R.layout.message_adapter_item, parent, false));
    slideItem.setOnSlideListener(slideManager);
    slideItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the position written by bind; the call throws if no listener was set.
        int position = (int) v.getTag();
        messageListener.onMessageClicked(messages.get(position));
      }
    });
    return new MessageViewHolder(slideItem);
  }

  public void addMessages(List<MessageModel> messages) {
    // The size is read before appending, because afterwards it already includes the new entries.
    int originCount = this.messages.size();
    this.messages.addAll(messages);
    // originCount is the size before appending. For example, 5 existing and 3 new messages give
    // b(5, 3).
    b(originCount, messages.size());
  }

  @Override
  public void onDeleteClick(SlideItemView slideItem, int position) {
    // The index is captured from the row tag when delete is pressed and reused on confirm.
    final int messageIndex = (int) slideItem.getTag();
    if (messages != null && messages.size() > 0) {
      ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
      builder.setMessage(slideItem.getContext()
          .getResources()
          .getString(R.string.HistoryViewController_doDelete));
      builder.setContext(slideItem.getContext());
      builder.setListener(new BaseDialog.DismissListener() {
        @Override public void onCancel() {
          // Cancel only resets the slide; the message stays.
          slideManager.resetSlide();
        }

        @Override public void onConfirm() {
          slideManager.closeSlide();
          // The id is read before removal, since remove shifts the following messages down one
          // index.
          messageListener.onMessageDeleted(messages.get(messageIndex).messageId);
          messages.remove(messageIndex);
          notifyDataSetChanged();
        }
      });
      builder.build().show();
    }
    // Runs even when the list is empty and no dialog was shown.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((MessageViewHolder) holder).bind(position, messages.get(position));
  }

  class MessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageStatus)
    ImageView imageView;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    SlideItemView slideItem;

    public MessageViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      slideItem = (SlideItemView) itemView;
      slideItem.setItemCanSlide(true);
    }

    void bind(int position, MessageModel messageModel) {
      // readStatus 0 shows the unread image; any other value hides it with GONE, which also frees
      // its space in the row.
      if (messageModel.readStatus == 0) {
        imageView.setVisibility(View.VISIBLE);
      } else {
        imageView.setVisibility(View.GONE);
      }
      // Stored for the click and delete handlers.
      slideItem.setTag(position);
      contentTv.setText(messageModel.content);
      timeTv.setText(messageModel.getDisplayTime(context));
    }
  }
}
