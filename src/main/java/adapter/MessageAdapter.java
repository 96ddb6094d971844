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
import com.tormenix.app.user.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import slide.SlideHelper;
import slide.SlideView;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements SlideHelper.ItemClickListener {

    List<MessageModel> messages = new ArrayList<>();
    Context context;
    private MessageActionListener listener;

    private SlideHelper slideHelper = new SlideHelper();
    public MessageAdapter(Context context){
        this.context = context;
        this.slideHelper.setItemClickListener(this);
    }

    /**
     * Keeps the caller's list itself rather than a copy. Changes made to it elsewhere appear only
     * after a notify call.
     */
    public MessageAdapter(Context context, ArrayList<MessageModel> messages) {
        this(context);
        this.messages = messages;
    }

    /**
     * viewFlag 1 marks a message as read; bind shows the unread icon only for 0.
     */
    public void markAllRead() {
        for (MessageModel message : messages) {
            message.viewFlag = 1;
        }
        notifyDataSetChanged();
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public interface Listener {
        void onMessageClick(MessageModel message);
        void onMessageDeleted(long messageId);
    }

    public MessageAdapter setListener(final Listener listener) {
        return withListener(new MessageActionListener() {
            @Override
            public void onMessageClick(MessageModel message) {
                listener.onMessageClick(message);
            }

            @Override
            public void onMessageDelete(long msgId) {
                listener.onMessageDeleted(msgId);
            }
        });
    }

    /**
     * previousSize is read before addAll. For example, with 20 existing messages and 5 new ones,
     * positions 20 to 24 are reported as inserted. Adding an empty list reports a range of 0.
     */
    public void addMessages(List<MessageModel> nextMessages) {
        int previousSize = messages.size();
        messages.addAll(nextMessages);

        notifyItemRangeInserted(previousSize, nextMessages.size());
    }

    public MessageAdapter withListener(MessageActionListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public MessageViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        SlideView view = new SlideView(parent.getContext());
        view.setLayoutParams(lp);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.message_adapter_item,parent,false);
        view.setContentView(contentView);
        view.setOnSlideListener(slideHelper);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int)view.getTag();
                listener.onMessageClick(messages.get(position));
            }
        });

        return new MessageViewHolder(view);
    }


    public void setMessages (List<MessageModel> messages) {
        this.messages = messages;
    }

    @Override
    public void onItemClick (SlideView slideView, int buttonPosition) {
        final int position = (int)slideView.getTag();

        // Ask for confirmation before the message is deleted
        if(this.messages!=null && this.messages.size()>0){
            new ConfirmDialog.Builder()
                .setMessage( slideView.getContext().getResources().getString(R.string.HistoryViewController_doDelete))
                .setContext(slideView.getContext())
                .setListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm () {
                        slideHelper.clearItem();
                        listener.onMessageDelete(messages.get(position).id);
                        messages.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel () {
                        slideHelper.closeItem();
                    }
                })
                .build()
                .show();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount () {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {

        MessageViewHolder messageHolder  =  (MessageViewHolder)holder;
        messageHolder.bind(position,this.messages.get(position));
    }

    public SlideHelper getSlideHelper(){
        return slideHelper;
    }

    public interface MessageActionListener{
        void onMessageClick(MessageModel message);
        void onMessageDelete(long msgId );
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIcon;
        RelativeLayout container;
        TextView statusText,contentText,timeText;
        SlideView slideView;
        public MessageViewHolder (View v) {
            super(v);
            bindViews(v);
            slideView = (SlideView)v;
            slideView.setItemCanSlide(true);
        }

        private void bindViews(View view){
            this.statusIcon = (ImageView) view.findViewById(R.id.imageStatus);
            this.container = (RelativeLayout)view.findViewById(R.id.relativeLayout);
            this.contentText = (TextView)view.findViewById(R.id.contentTv);
            this.timeText = (TextView)view.findViewById(R.id.timeTv);
            this.statusText = (TextView)view.findViewById(R.id.statusTv);
        }

        void bind(int position,MessageModel model){

            if(model.viewFlag == 0){
                this.statusIcon.setVisibility(View.VISIBLE);
            }else{
                this.statusIcon.setVisibility(View.INVISIBLE);
            }

            slideView.setTag(position);
            this.contentText.setText(model.content);
            this.timeText.setText(model.createdAt);
        }
    }
}
