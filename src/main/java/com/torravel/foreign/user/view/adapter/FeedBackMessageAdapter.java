/*
 * Shows feedback messages in a RecyclerView where each row is wrapped in a SlideItemView that can
 * slide open to offer delete. Row clicks and confirmed deletes go out through
 * FeedBackMessageListener. A single SlideManager, registered with this adapter in the constructor,
 * receives the slide events of every row. Row positions travel as the SlideItemView tag set in
 * bind, and the click and delete handlers index messages by that tag.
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

import com.torravel.foreign.ui.widget.slide.SlideItemView;
import com.torravel.foreign.ui.widget.slide.SlideManager;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.user.model.MessageModel;
import com.dravanex.quataza.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlideManager.SlideListener {


    Context context;
    List<MessageModel> messages = new ArrayList<>();

    private SlideManager slideManager = new SlideManager();

    private FeedBackMessageListener messageListener;

    public SlideManager getSlideManager() {
        return slideManager;
    }

    /**
     * Stores the caller's list itself, not a copy, and does not notify, so the RecyclerView only
     * redraws after a later notify call.
     */
    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }


    public FeedBackMessageAdapter setMessageListener(FeedBackMessageListener messageListener) {
        this.messageListener = messageListener;
        return this;
    }

    public interface FeedBackMessageListener {

        void onMessageDeleted(long messageId);

        void onMessageClicked(MessageModel messageModel);
    }


    public FeedBackMessageAdapter(Context context) {
        this.context = context;
        slideManager.register(this);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SlideItemView slideItem = new SlideItemView(parent.getContext());
        slideItem.setLayoutParams(layoutParams);
        slideItem.setContentView(LayoutInflater.from(context)
                .inflate(R.layout.message_adapter_item, parent, false));
        // Slide events from every row go to the one shared manager, which has this adapter
        // registered as its SlideListener.
        slideItem.setOnSlideListener(slideManager);
        slideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position written by MessageViewHolder.bind; messageListener must
                // be set before the first click, or this call throws NullPointerException.
                int position = (Integer) v.getTag();
                messageListener.onMessageClicked(messages.get(position));
            }
        });
        return new MessageViewHolder(slideItem);
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).bind(position, messages.get(position));
    }

    @Override
    public void onDeleteClick(SlideItemView slideItem, int position) {
        // The index comes from the row's tag, not from the position argument. It is captured now
        // and used on confirm, so tag 3 reports messages.get(3) and then removes index 3.
        final int messageIndex = (Integer) slideItem.getTag();
        if (messages != null && messages.size() > 0) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(slideItem.getContext().getResources().getString(R.string.HistoryViewController_doDelete));
            builder.setContext(slideItem.getContext());
            builder.setListener(new BaseDialog.DismissListener() {
                @Override
                public void onCancel() {
                    slideManager.resetSlide();
                }

                @Override
                public void onConfirm() {
                    // The id is reported to the listener before the entry is removed, since the
                    // removal shifts every later message down one index.
                    slideManager.closeSlide();
                    messageListener.onMessageDeleted(messages.get(messageIndex).messageId);
                    messages.remove(messageIndex);
                    FeedBackMessageAdapter.this.notifyDataSetChanged();
                }
            });
            builder.build().show();
        }
        // Runs whether or not the list was empty or a dialog was shown.
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageStatus)
        ImageView imageView;
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;
        @BindView(R.id.contentTv)
        TextView contentTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.statusTv)
        TextView statusTv;
        SlideItemView slideItem;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            slideItem = (SlideItemView) itemView;
            slideItem.setItemCanSlide(true);
        }

        void bind(int position, MessageModel messageModel) {
            // readStatus 0 shows the unread image; any other value hides it with INVISIBLE, which
            // keeps its space so the row text does not shift.
            if (messageModel.readStatus == 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            // Stores the position for the click and delete handlers above.
            slideItem.setTag(position);
            contentTv.setText(messageModel.content);
            timeTv.setText(messageModel.getTimeText(context));
        }
    }
}
