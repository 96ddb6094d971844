/*
 * Shows a list of messages loaded by a MessageCenterPresenter, with pull-to-refresh, per-item
 * delete and a title-bar menu for bulk actions. setupViews creates and binds the presenter, wires
 * the list and refresh header, then starts the first load. Results come back through showMessages,
 * which appends to the messages list that the adapter holds by reference, so notifyDataSetChanged
 * is enough to show them. reload empties that list before loading again. Tapping an item opens a
 * detail screen or a user-message screen depending on flags on the message.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormenix.app.R;
import com.tormenix.app.user.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import base.BaseBindingActivity;

import bindings.SystemMessageActivityBinding;

import sheets.ActionSheet;

import decoration.DividerDecoration;

import listeners.OnItemSelectedListener;

import user.MessageCenterPresenter;

import adapter.MessageAdapter;

import contracts.MessageCenterView;

import refresh.PtrDefaultHandler;
import refresh.PtrFrame;
import refresh.PtrHandler;

public class SystemMessageActivity extends BaseBindingActivity<SystemMessageActivityBinding> implements MessageCenterView {
   MessageAdapter adapter;
    /**
     * The same list instance is handed to the adapter in setupViews, so it must be changed in
     * place; assigning a new list here would leave the adapter drawing the old one.
     */
    ArrayList<MessageModel> messages = new ArrayList<>();
    MessageCenterPresenter presenter;


    @Override
    public void refreshList() {
        // Only redraws from the shared list; it neither changes the data nor ends the refresh
        // animation.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessages(List<MessageModel> messageModels) {
        // Results are appended and never replace existing items, and an empty batch leaves the
        // list as it is.
        if (!messageModels.isEmpty()) {
            messages.addAll(messageModels);
        }
        // The empty view follows the accumulated list, not the batch: an empty batch after an
        // earlier load of 3 items keeps the empty view hidden.
        if (messages.isEmpty()) {
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().emptyView.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh animation whether or not anything arrived, so a refresh that
        // returns nothing still stops spinning.
        getBinding().refreshLayout.refreshComplete();
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void applyTheme() {
       getTitleBar().setBackgroundColor(getThemeColor());
    }

    @Override
    public void initView() {
        setBinding(SystemMessageActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_message_activity;
    }

    @Override
    protected void setupViews() {
        // The presenter must exist and have its view before the menu, the item listener or the
        // initial load below can use it.
        presenter = new MessageCenterPresenter();
        presenter.setView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.messageCenter_title))
                .setRightIcon(R.drawable.more_system_message).setRightClick(new Runnable() {
                    @Override
                    public void run() {
                        ActionSheet actionSheet = new ActionSheet.Builder().setItems(new String[]{getResources().getString(R.string.messageCenter_allReal), getResources().getString(R.string.messageCenter_deletedAllMessage)}).setOnItemClickListener(new OnItemSelectedListener<String>() {
                            @Override
                            public void onItemSelected(int position, String model) {
                                // Positions follow the order of the two strings in setItems: 0
                                // calls clearAllMessages with null, 1 asks the presenter to delete
                                // every message currently held in the list.
                                if (position == 0) {
                                    presenter.clearAllMessages(null);
                                } else if (position == 1) {
                                    presenter.deleteMessages(messages);
                                }
                            }
                        }).setContext(SystemMessageActivity.this.getContext()).create();
                        actionSheet.show();
                    }
                });
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.addItemDecoration(new DividerDecoration.Builder().setColor(getResources().getColor(R.color.list_divider_color)).build());
        adapter = new MessageAdapter(this); adapter.setMessages(messages);
        getBinding().recyclerView.setAdapter(adapter);
        adapter.withListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onMessageClick(MessageModel msg) {
                // A non-zero operateFlag with operateStatus 0 opens the detail screen by explicit
                // class name, with the id as a query parameter, and finishes this screen. For
                // example, operateFlag 1 with status 0 goes there, while operateFlag 0 falls
                // through to the user-message check; any other message is ignored.
                if (msg.operateFlag != 0 && msg.operateStatus == 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tormenix://messages?msg_id=" + msg.id)).setClassName(getContext(), "com.tormenix.app.user.view.activity.MessageDetailActivity"));
                    SystemMessageActivity.this.finish();
                } else if (msg.isUserMessage()) {
                    startActivity(MessageUserDetailActivity.LAUNCHER.createIntent(SystemMessageActivity.this.getContext(), msg));
                }
            }

            @Override
            public void onMessageDelete(long msgId) {
                presenter.deleteMessage(msgId);
            }
        });
        // The swipe helper comes from the adapter, so this has to run after the adapter is
        // created.
        getBinding().recyclerView.setSwipeHelper(adapter.getSlideHelper());
        getBinding().refreshLayout.setPullToRefreshEnabled(true);
        getBinding().refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                presenter.loadMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // A pull is allowed only when the recycler view can no longer scroll up; the list
                // itself is checked rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getBinding().recyclerView, header);
            }
        });
        // First load; its result arrives through showMessages.
        presenter.loadMessages();
    }

    @Override
    public void reload() {
        // Clearing first matters because showMessages appends, so without it the reloaded items
        // would be added after the old ones.
        messages.clear();
        presenter.loadMessages();
    }

    /** Same as createIntent (MineFragment and AccountInfoPresenter call it so). */
    public static Intent newIntent(Context context) {
        return createIntent(context);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        return intent;
    }

}
