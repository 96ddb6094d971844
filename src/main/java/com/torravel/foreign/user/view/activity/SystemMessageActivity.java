/*
 * Shows the system message list: initViews builds the presenter, title-bar menu, list, adapter and
 * pull-to-refresh handler, then asks the presenter to load messages. Results come back through
 * showMessages, which appends them to the messages field the adapter was built over and toggles
 * the empty-state layout. The title menu either marks all messages read or deletes the whole list.
 * Tapping a row either runs the message's action and closes the screen, or opens the linked user's
 * detail page.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.base.view.listener.ItemClickListener;
import com.torravel.foreign.common.widget.recyclerview.decoration.ListDividerDecoration;
import com.torravel.foreign.presentation.presenter.SystemMessagePresenter;
import com.torravel.foreign.presentation.view.api.SystemMessageView;
import com.torravel.foreign.other.widget.dialog.ListDialog;
import com.torravel.foreign.user.model.MessageModel;
import com.torravel.foreign.user.view.adapter.SystemMessageAdapter;
import com.dravanex.quataza.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统信息列表展示
 */

public class SystemMessageActivity extends BaseActivity implements SystemMessageView {

    //内容区域
    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    //下拉刷新
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Empty-state layout, shown by showMessages only while the messages list holds nothing.
     */
    @BindView(R.id.no_message_lay)
    LinearLayout no_message_lay;
    //分割线的颜色
    @BindColor(R.color.list_divider_color)
    int divideColor;

    /**
     * Created and attached in initViews; the menu, delete and pull-to-refresh callbacks all call
     * into it.
     */
    SystemMessagePresenter presenter;
    SystemMessageAdapter messageAdapter;

    /**
     * Data for the adapter; showMessages only appends to it, and the delete-all menu item hands it
     * whole to the presenter.
     */
    ArrayList<MessageModel> messages = new ArrayList<>();


    /**
     * Carries no extras; the screen loads its own data in initViews.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SystemMessageActivity.class);
    }

    @Override
    public void refreshList() {
        // Implements the view callback by calling the adapter; the messages list itself is not
        // changed here.
        messageAdapter.c();
    }

    @Override
    protected void initViews() {

        // The presenter is attached first because the menu, row and refresh callbacks set up below
        // all call into it.
        presenter = new SystemMessagePresenter();
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.messageCenter_title))
                .setRightIcon(R.drawable.more_system_message)
                .setRightClickAction(new Runnable() {
                    @Override
                    public void run() {
                        ListDialog.Builder builder = new ListDialog.Builder();
                        // The array order fixes the positions tested in onItemClick: index 0 is
                        // mark all read, index 1 is delete all.
                        builder.setItems(new String[]{getResources().getString(R.string.messageCenter_allReal), getResources().getString(R.string.messageCenter_deletedAllMessage)});
                        builder.setOnItemClickListener(new ItemClickListener<String>() {
                            @Override
                            public void onItemClick(int position, String value) {
                                // Position 0 passes null to markRead, which the inline note labels
                                // as all read; position 1 sends the whole current list for
                                // deletion; any other position does nothing.
                                if (position == 0) {
                                    //全部已读
                                    presenter.markRead(null);
                                } else if (position == 1) {
                                    //全部删除
                                    presenter.deleteMessages(messages);
                                }
                            }
                        });
                        builder.setContext(getContext());
                        builder.build().show();
                    }
                });


        messageRv.setLayoutManager(new LinearLayoutManager(this));
        ListDividerDecoration.Builder dividerBuilder = new ListDividerDecoration.Builder();
        dividerBuilder.setColor(divideColor);
        messageRv.a(dividerBuilder.build());

        // The adapter is built over the messages field, so items that showMessages appends later
        // show up once the adapter is called again.
        messageAdapter = new SystemMessageAdapter(this, messages);
        messageRv.setAdapter(messageAdapter);

        messageAdapter.setMessageListener(new SystemMessageAdapter.SystemMessageListener() {
            @Override
            public void onMessageClick(MessageModel message) {
                // A message with an action runs it and then closes this screen. Otherwise only a
                // message with a nonzero userId opens the user detail page; the rest do nothing on
                // tap.
                if (message.hasAction()) {
                    message.doAction(getContext());
                    finish();
                } else {
                    if (message.userId != 0) {
                        //有关联的用户
                        startActivity(MessageUserDetailActivity.Companion.createIntent(getContext(), message));
                    }
                }
            }

            @Override
            public void onDeleteClick(long messageId) {
                // Deletion goes by id through the presenter; the local messages list is not edited
                // here.
                presenter.deleteMessage(messageId);
            }
        });

        messageRv.a(messageAdapter.getSlideManager());

        ptrClassicFrameLayout.a(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while messageRv itself can be pulled down; the check
                // uses messageRv, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, messageRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull starts presenter.refreshMessages, whose results come back through
                // showMessages.
                presenter.refreshMessages();
            }
        });
        // The first load is started only after the adapter and refresh handler exist, so the first
        // showMessages call finds both in place.
        presenter.loadMessages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_message_activity;
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setThemeColor(getThemeColor());
    }


    @Override
    public void showMessages(List<MessageModel> userMessageModel) {
        // An empty result adds nothing but still updates the empty layout and the adapter; for
        // example, two earlier items plus an empty batch keep the empty layout hidden.
        if (!userMessageModel.isEmpty()) {
            messages.addAll(userMessageModel);

        }
        // Visibility follows the accumulated list, not just this batch.
        if (messages.isEmpty()) {
            no_message_lay.setVisibility(View.VISIBLE);
        } else {
            no_message_lay.setVisibility(View.GONE);
        }
        ptrClassicFrameLayout.h();
        messageAdapter.c();
    }
}
