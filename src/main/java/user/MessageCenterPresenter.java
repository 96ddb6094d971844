/*
 * Drives a message-center screen: fetches pages of user messages from MessageRepository with a
 * cursor id, hands each page to MessageCenterView, and deletes or clears messages on request. Two
 * fields hold the paging state: lastId is the cursor taken from the response's last_id, and
 * hasMore is cleared once a page comes back empty. Every successful delete, multi-delete or clear
 * resets both fields and asks the view to reload, so the next load starts from the beginning.
 * syncMessages fetches with the same cursor but also records the newest message id in preferences.
 * setView must be called before any other method, because every callback reads view.
 */
package user;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.user.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import utils.MessageParser;
import com.tormenix.app.base.PreferenceStore;
import repository.MessageRepository;
import contracts.MessageCenterView;
import toast.ToastUtils;

public class MessageCenterPresenter {
    MessageCenterView view;
    MessageRepository messageRepository = new MessageRepository();
    /**
     * Set to false once a page comes back empty, after which loadMessages stops querying; it is
     * set back to true after any delete or clear.
     */
    boolean hasMore=true;
    PreferenceStore spHelper;
    /**
     * Paging cursor sent to getMessages; it starts at 0 and is replaced by each response's
     * last_id, so consecutive loads walk forward through the list.
     */
    Long lastId = 0L;
    List<MessageModel> messages=new ArrayList<>();

    public MessageCenterPresenter() {
        spHelper = PreferenceStore.getInstance();
    }

    public void deleteMessage(long msgIDs) {
        messageRepository.deleteMessages(String.valueOf(msgIDs)).subscribe(new BaseObserver(view) {
            @Override
            public void onNext(Object o) {
                // Resetting the cursor before reload makes the refetch start again from the first
                // page rather than after the last page shown.
                lastId=0L; hasMore=true;
                view.reload();
            }
        });
    }

    public void deleteMessages(List<MessageModel> messageModels) {
        // Joins the ids with commas, e.g. ids 3, 7 and 9 become "3,7,9"; a null or empty list
        // leaves the string empty and the request is still sent.
        StringBuilder builder = new StringBuilder("");
        if (messageModels!=null&&messageModels.size()!=0)
        {
            for (int i=0; i<messageModels.size(); i++)
            {
                builder.append(messageModels.get(i).id);

                if (i<messageModels.size()-1)
                {
                    builder.append(",");
                }
            }
        }
        messageRepository.deleteMessages(builder.toString()).subscribe(new BaseObserver(view) {
            @Override
            public void onNext(Object o) {
                ToastUtils.show(view.getContext(), view.getContext().getResources().getText(R.string.messageCenter_deletedAllMessage).toString());
                lastId=0L; hasMore=true;
                view.reload();
            }
        });
    }

    public void loadMessages() {
        // Once hasMore is false no request is made and the view gets an empty list instead.
        if(hasMore){
        messageRepository.getMessages(lastId).subscribe(new BaseObserver<JsonObject>(view) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(JsonObject json) {

                // The cursor is advanced as soon as a page arrives, so the next loadMessages call
                // asks for the page after this one.
                lastId=json.get("last_id").getAsLong();
                List<MessageModel> messages = MessageParser.INSTANCE.parseUserMessages(json.get("messages_ary").getAsJsonArray());
                if(messages.size() == 0){
                    hasMore=false;
                }
                view.showMessages(messages);
            }
        });}
        else {
            view.showMessages(new ArrayList<>());
        }
    }


    public void syncMessages() {
        // Unlike loadMessages this ignores hasMore and always queries with the current cursor.
        messageRepository.getMessages(lastId).subscribe(new BaseObserver<JsonObject>(view) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(JsonObject json) {
                lastId=json.get("last_id").getAsLong();
                SharedPreferences.Editor editor = spHelper.edit();
                long spLastId = spHelper.getLong("key_system_last_id", 0L);
                List<MessageModel> messages = MessageParser.INSTANCE.parseUserMessages(json.get("messages_ary").getAsJsonArray());
                // remember the newest system message id
                if (messages.size()==0)
                {
                    hasMore=false;
                    // With an empty page the stored id is seeded from last_id only when none has
                    // been saved yet, that is while it still reads 0.
                    if (spLastId==0)
                    {
                        editor.putLong("key_system_last_id", lastId);
                    }
                }
                if (messages.size()>0)
                {
                    JsonArray messagesAry = json.get("messages_ary").getAsJsonArray();
                    // Takes the id of the first raw array element as the newest; the stored value
                    // only moves up, e.g. stored 40 with first id 52 becomes 52, while first id 30
                    // leaves 40.
                    long newLastId = messagesAry.get(0).getAsJsonObject().get("id").getAsLong();
                    if (newLastId>spLastId)
                    {
                        editor.putLong("key_system_last_id", newLastId);
                    }
                }
                // Both branches write through the same editor, so this single apply persists
                // whichever value was set.
                editor.apply();
                view.showMessages(messages);
            }
        });
    }

    public void clearAllMessages(List<MessageModel> messageList) {
        messageRepository.clearMessages(messageList).subscribe(new BaseObserver(view) {
            @Override
            public void onNext(Object o) {
                ToastUtils.show(view.getContext(), view.getContext().getResources().getText(R.string.messageCenter_allReal).toString());
                lastId=0L; hasMore=true;
                view.reload();
            }
        });
    }

    public void setView(MessageCenterView view) {
        this.view = view;
    }
}
