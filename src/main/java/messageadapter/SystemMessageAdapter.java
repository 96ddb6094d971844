package messageadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.user.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import dialog.BaseDialog;
import dialog.CommonDialog;
import slide.SlideHelper;
import slide.SlideView;

/**
 * The system messages in swipeable rows: a dot marks the unread ones; a swipe shows the delete
 * button, and after a confirmation the message leaves the list and its id goes to the listener.
 * The list given at construction is kept and changed in place.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SlideHelper.ItemClickListener {

    /** Hears taps on a message and confirmed deletions. */
    public interface Listener {
        void onItemClick(MessageModel model);

        void onDelete(long id);
    }

    private final Context context;
    private final ArrayList<MessageModel> messages;
    private final SlideHelper slideHelper = new SlideHelper();
    private Listener listener;

    public SystemMessageAdapter(Context context, ArrayList<MessageModel> messages) {
        this.context = context;
        this.messages = messages;
        slideHelper.setItemClickListener(this);
    }

    public SystemMessageAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** The shown messages (the list itself, not a copy). */
    public List<MessageModel> getMessages() {
        return messages;
    }

    /** Keeps one row open at a time; add it to the list as an item decoration. */
    public SlideHelper getSlideHelper() {
        return slideHelper;
    }

    /** Appends the next page. */
    public void addMessages(List<MessageModel> nextMessages) {
        int previousSize = messages.size();
        messages.addAll(nextMessages);
        notifyItemRangeInserted(previousSize, nextMessages.size());
    }

    /** Shows every message as read. */
    public void markAllRead() {
        for (MessageModel message : messages) {
            message.viewFlag = 1;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SlideView slideView = new SlideView(parent.getContext());
        slideView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = LayoutInflater.from(context).inflate(R.layout.message_adapter_item, parent, false);
        slideView.setContentView(content);
        slideView.setOnSlideListener(slideHelper);
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (listener != null && position < messages.size()) {
                    listener.onItemClick(messages.get(position));
                }
            }
        });
        return new MessageViewHolder(slideView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).bind(position, messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /** The delete button of a row: asks first, then takes the message out and tells the listener. */
    @Override
    public void onItemClick(SlideView slideView, int buttonPosition) {
        final int position = (int) slideView.getTag();
        if (position >= messages.size()) return;
        new CommonDialog.Builder()
                .setMessage(slideView.getContext().getResources().getString(R.string.HistoryViewController_doDelete))
                .setContext(slideView.getContext())
                .setButtons(R.string.cancel, R.string.sure)
                .setOnButtonClick(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        slideHelper.clearItem();
                        // The id is read before the removal shifts the later rows up.
                        long id = messages.get(position).id;
                        messages.remove(position);
                        notifyDataSetChanged();
                        if (listener != null) listener.onDelete(id);
                    }

                    @Override
                    public void onCancel() {
                        slideHelper.closeItem();
                    }
                })
                .build()
                .show();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        final SlideView slideView;
        final ImageView statusIcon;
        final TextView contentText;
        final TextView timeText;

        MessageViewHolder(View itemView) {
            super(itemView);
            slideView = (SlideView) itemView;
            slideView.setItemCanSlide(true);
            statusIcon = itemView.findViewById(R.id.imageStatus);
            contentText = itemView.findViewById(R.id.contentTv);
            timeText = itemView.findViewById(R.id.timeTv);
        }

        void bind(int position, MessageModel model) {
            // The tag is the row's position, read by the click and the delete button.
            slideView.setTag(position);
            statusIcon.setVisibility(model.viewFlag == 0 ? View.VISIBLE : View.INVISIBLE);
            contentText.setText(model.content);
            timeText.setText(model.createdAt);
        }
    }
}
