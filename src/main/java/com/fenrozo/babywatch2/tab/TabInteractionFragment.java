/*
 * Shows the interaction tab: a pull-to-refresh list of chat conversations read from local storage,
 * plus a banner reporting the phone's network and MQTT connection state. Pulling to refresh asks
 * the server for the chat list. The resulting ConversationEvent stops the spinner, hides the wait
 * dialog and reloads from storage; unread-count changes and resumes also reload. ButterKnife binds
 * the views after the stub layout is inflated and unbinds them when the view is destroyed, so
 * event handling checks views for null.
 */
package com.fenrozo.babywatch2.tab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.NetworkUnavailabeActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.base.TabBaseFragment;
import com.fenrozo.babywatch2.bean.ChatConversationViewBinder;
import com.fenrozo.babywatch2.eventbus.ConversationEvent;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.NetworkConnectStateEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.UnReadMsgChangeEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TabInteractionFragment extends TabBaseFragment {
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_not_network)
    TextView tvNotNetwork;

    private Unbinder mUnbinder;
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Each setNetworkState call sets this value, and only notNetwork reads it.
     */
    private int networkState = 0;//0--连接正常，1--服务器连接失败，2--无网络连接

    @Override
    public void fragmentView() {
        initView(getView());
    }

    @Override
    public void errorViewListener() {
    }

    protected void initView(View view) {
        // Inflated before ButterKnife.bind, because mRefresh, recyclerView and tvNotNetwork live
        // inside this stub layout.
        mViewStub.setLayoutResource(R.layout.layout_interaction_tabs);
        mViewStub.inflate();

        titlebar.setTitle(getString(R.string.interaction));

        mUnbinder = ButterKnife.bind(this, view);

        mRefresh.setColorSchemeResources(R.color.main_color);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The ConversationEvent branch of onMessageEvent stops the spinner and hides this
                // wait dialog, whether the request succeeded or failed.
                ApiHelper.getChatList(createWaitDialog(getString(R.string.getting_conversation_list)));
            }
        });

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(ChatConversation.class, new ChatConversationViewBinder(mContext));
        // Fills the adapter from local storage before it is attached, so stored conversations
        // appear at once.
        loadData();
        recyclerView.setAdapter(multiTypeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        setNetworkState();
    }

    @OnClick(R.id.tv_not_network)
    void notNetwork() {
        // States 1 and 2 open the same page; state 0, when the banner is hidden, does nothing.
        switch (networkState) {
            case 1:
                enterActivity(NetworkUnavailabeActivity.class);
                break;
            case 2:
                enterActivity(NetworkUnavailabeActivity.class);
                break;
            default:
                break;
        }
    }

    private void setNetworkState() {
        boolean connected = NetworkUtils.isConnected();
        // Example: phone network up but MQTT down gives state 1 with the server-failure text; no
        // phone network gives state 2 whatever the MQTT state; both up hides the banner with state
        // 0.
        boolean mqttConnect = ((MyApp) MyApp.getInstance().getApplicationContext()).isMqttConnect();
        if (connected) {//连上手机网络
            if (!mqttConnect) {//无法连接mqtt服务器
                tvNotNetwork.setVisibility(View.VISIBLE);
                tvNotNetwork.setText(R.string.server_connect_fail);
                networkState = 1;
            } else {
                tvNotNetwork.setVisibility(View.GONE);
                networkState = 0;
            }
        } else {
            tvNotNetwork.setVisibility(View.VISIBLE);
            tvNotNetwork.setText(R.string.not_network);
            networkState = 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads stored conversations each time the tab resumes; loadData does nothing until
        // initView has created the adapter.
        loadData();
    }

    private void loadData() {
        if (multiTypeAdapter != null) {
            Items items = new Items();
            // Replaces the whole list with a fresh read of stored conversations, so conversations
            // no longer stored disappear from it.
            items.addAll(LitepalHelper.getAllChatConversations());
            multiTypeAdapter.setItems(items);
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, which the null checks in onMessageEvent
        // rely on.
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof GetWatchUserEvent || event instanceof UnBindEvent
                || event instanceof UpdateWatchUserEvent) {
            // Watch-user and unbind events only refresh the baby info; the conversation list is
            // left unchanged.
            setBabyInfo();
        } else if (event instanceof ConversationEvent) {//聊天会话列表事件
            if (mRefresh != null) mRefresh.setRefreshing(false);
            hideWaitDialog();
            ConversationEvent conversationEvent = (ConversationEvent) event;
            if (conversationEvent.isSuccess()) {//请求成功
                loadData();
            } else {
                // On failure the event object is cast to String and shown as the error message.
                BamToast.show((String) conversationEvent.getObj());
            }
        } else if (event instanceof UnReadMsgChangeEvent) {
            loadData();
        } else if (event instanceof NetworkConnectStateEvent) {//网络连接状态变更事件
            // tvNotNetwork is null after unbind; initView sets the state again for a new view.
            if (tvNotNetwork != null) setNetworkState();
        }
    }
}
