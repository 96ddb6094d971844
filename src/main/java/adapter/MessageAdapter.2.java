/*
 * Shows messages in a RecyclerView, with each row wrapped in a slidable SlideItemView. bind stores
 * each row's list position as that view's tag, and both the tap handler and the slide-delete
 * handler read the tag to find their message. The adapter works directly on the list passed to its
 * constructor, so markAllRead, addMessages and confirmed deletions change the caller's list as
 * well. A deletion asks for confirmation, reports the message id to the Listener, then removes the
 * item and refreshes every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.user.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import mode.AppModeManager;

import slide.SlideItemView;
import slide.SlideManager;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlideManager.OnItemClickListener {

    /**
     * This is the same list object the caller passed in, and getMessages returns it as is, so both
     * sides see every change.
     */
    private ArrayList<MessageModel> messages;
    /**
     * Receives slide events from every row and reports item clicks back to this adapter through
     * onItemClick.
     */
    private SlideManager slideHelper = new SlideManager();
    private Listener listener;
    Context context;

    public MessageAdapter(Context context, ArrayList<MessageModel> messages) {
        this.context = context;
        slideHelper.setItemClickListener(this);
        this.messages = messages;
    }

    /**
     * Sets status 1 on every message; bind hides the unread icon for any status other than 0, and
     * the full refresh redraws all visible rows.
     */
    public void markAllRead() {
        for (MessageModel message : messages) {
            message.status = 1;
        }
        notifyDataSetChanged();
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public SlideManager getSlideHelper() {
        return slideHelper;
    }

    public interface Listener {
        void onMessageClick(MessageModel message);
        void onMessageDeleted(long messageId);
    }

    public MessageAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @androidx.annotation.NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        SlideItemView slideView = new SlideItemView(parent.getContext());
        slideView.setLayoutParams(lp);
        View view;
        // The layout is chosen when a holder is created, not when it is bound, so rows built
        // earlier keep the layout of the mode active at that time; both layouts must contain the
        // view ids that MessageViewHolder looks up.
        if (AppModeManager.instance.isSystemMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.message_adapter_item, parent, false);
        }
        slideView.setContentView(view);
        slideView.setOnSlideListener(slideHelper);

        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position written by bind, which is also the message's
                // index in the list.
                int index = (int) v.getTag();
                listener.onMessageClick(messages.get(index));
            }
        });
        return new MessageViewHolder(slideView);
    }

    public void addMessages(List<MessageModel> nextMessages) {
        int previousSize = messages.size();
        messages.addAll(nextMessages);

        // The inserted range starts at the old end: with 10 messages and 5 new ones, rows 10 to 14
        // are announced.
        notifyItemRangeInserted(previousSize, nextMessages.size());
    }

    @Override
    public void onItemClick(SlideItemView slideView, int position) {
        // The index comes from the tag set in bind, not from the position argument.
        int index = (int) slideView.getTag();
        if (messages != null && messages.size() > 0) {
            new ConfirmDialog.Builder()
                    .setMessage(slideView.getContext().getResources().getString(R.string.HistoryViewController_doDelete))
                    .setContext(slideView.getContext())
                    .setListener(new BaseDialog.ButtonListener() {
                        @Override
                        public void onCancel() {
                            slideHelper.cancelSlide();
                        }

                        @Override
                        public void onConfirm() {
                            slideHelper.closeSlide();
                            // The id is read before the removal, because afterwards the same index
                            // would point at the next message.
                            listener.onMessageDeleted(messages.get(index).id);
                            messages.remove(index);
                            // A full refresh, rather than a single-item removal, rebinds every
                            // row, so each tag again equals its row's list index.
                            notifyDataSetChanged();
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder vh = (MessageViewHolder) holder;
        vh.bind(position, messages.get(position));
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        SlideItemView slideView;

        ImageView statusIcon;
        TextView contentText;
        TextView timeText;

        public MessageViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            bindViews(itemView);

            slideView = (SlideItemView) itemView;
            slideView.setItemCanSlide(true);
        }

        private void bindViews(View itemView) {
            statusIcon = itemView.findViewById(R.id.imageStatus);
            contentText = itemView.findViewById(R.id.contentTv);
            timeText = itemView.findViewById(R.id.timeTv);
        }

        /**
         * Runs on every bind, so both visibility branches are needed: a recycled row may still
         * show the icon from an earlier unread message.
         */
        void bind(int position, MessageModel message) {
            // status 0: unread
            if (message.status == 0) {
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
            slideView.setTag(position);
            contentText.setText(message.content);
            timeText.setText(message.formatTime(context));
        }
    }
}
