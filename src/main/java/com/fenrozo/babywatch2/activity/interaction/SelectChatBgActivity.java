/*
 * Lets the user pick one of six chat backgrounds for a single conversation. The conversation id
 * from the intent becomes a suffix of the SharedPreferences key, and the stored value is the
 * chosen resource id, defaulting to the first type. initView marks the saved choice. A click marks
 * the chosen row, saves it, clears any custom background for that conversation, posts a
 * ChatBgSetEvent on EventBus and closes the screen.
 */
package com.fenrozo.babywatch2.activity.interaction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.ChatBgSetEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 更改聊天背景
 */
public class SelectChatBgActivity extends ScrollerBaseUIActivity implements View.OnClickListener {
    /**
     * Key prefixes joined with the conversation id; for id 42 the keys are "chat_bg42" and
     * "chat_bg_custom42".
     */
    public static final String CHAT_BG = "chat_bg";
    public static final String CHAT_BG_CUSTOM = "chat_bg_custom";
    /**
     * The saved int is one of these resource ids. The first is a color and the other five are
     * mipmap images, so anyone reading the key gets a resource id, not an index.
     */
    public static final int CHAT_BG_TYPE1 = R.color.chat_input_bg;
    public static final int CHAT_BG_TYPE2 = R.mipmap.chat_bg01;
    public static final int CHAT_BG_TYPE3 = R.mipmap.chat_bg02;
    public static final int CHAT_BG_TYPE4 = R.mipmap.chat_bg03;
    public static final int CHAT_BG_TYPE5 = R.mipmap.chat_bg04;
    public static final int CHAT_BG_TYPE6 = R.mipmap.chat_bg05;
    private View selectState1;
    private View selectState2;
    private View selectState3;
    private View selectState4;
    private View selectState5;
    private View selectState6;
    private SharedPreferences sharedPreferences;
    private int currentChatBg;
    private int chatConversationId;

    /**
     * The extra name here must match the one read in onCreate, or every conversation falls back to
     * id -1.
     */
    public static void enterSelectChatBgActivity(Activity activity, int chatConversation_cid) {
        Intent intent = new Intent(activity, SelectChatBgActivity.class);
        intent.putExtra("chatConversation_id", chatConversation_cid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.select_chat_bg_title));
        backListener();

        final View view = mInflater.inflate(R.layout.activity_select_chat_bg, null);
        addMainView(view);

        sharedPreferences = MyApp.getPreferences();
        // A missing extra gives -1, so settings are read and saved under "chat_bg-1".
        chatConversationId = getIntent().getIntExtra("chatConversation_id", -1);
        // With nothing saved yet, the first type counts as the current choice.
        currentChatBg = sharedPreferences.getInt(CHAT_BG + chatConversationId, CHAT_BG_TYPE1);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_chat_bg1).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_bg2).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_bg3).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_bg4).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_bg5).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_bg6).setOnClickListener(this);

        selectState1 = view.findViewById(R.id.select_state1);
        selectState2 = view.findViewById(R.id.select_state2);
        selectState3 = view.findViewById(R.id.select_state3);
        selectState4 = view.findViewById(R.id.select_state4);
        selectState5 = view.findViewById(R.id.select_state5);
        selectState6 = view.findViewById(R.id.select_state6);

        // A saved value matching none of the six leaves every marker in its layout default.
        switch (currentChatBg) {
            case CHAT_BG_TYPE1:
                selectState1.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE2:
                selectState2.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE3:
                selectState3.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE4:
                selectState4.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE5:
                selectState5.setVisibility(View.VISIBLE);
                break;
            case CHAT_BG_TYPE6:
                selectState6.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Exactly the clicked row's marker becomes visible and the other five are hidden.
        selectState1.setVisibility(view.getId() == R.id.rl_chat_bg1 ? View.VISIBLE : View.GONE);
        selectState2.setVisibility(view.getId() == R.id.rl_chat_bg2 ? View.VISIBLE : View.GONE);
        selectState3.setVisibility(view.getId() == R.id.rl_chat_bg3 ? View.VISIBLE : View.GONE);
        selectState4.setVisibility(view.getId() == R.id.rl_chat_bg4 ? View.VISIBLE : View.GONE);
        selectState5.setVisibility(view.getId() == R.id.rl_chat_bg5 ? View.VISIBLE : View.GONE);
        selectState6.setVisibility(view.getId() == R.id.rl_chat_bg6 ? View.VISIBLE : View.GONE);
        // An id outside the six rows falls back to the first type.
        int resId = CHAT_BG_TYPE1;
        switch (view.getId()) {
            case R.id.rl_chat_bg1:
                resId = CHAT_BG_TYPE1;
                break;
            case R.id.rl_chat_bg2:
                resId = CHAT_BG_TYPE2;
                break;
            case R.id.rl_chat_bg3:
                resId = CHAT_BG_TYPE3;
                break;
            case R.id.rl_chat_bg4:
                resId = CHAT_BG_TYPE4;
                break;
            case R.id.rl_chat_bg5:
                resId = CHAT_BG_TYPE5;
                break;
            case R.id.rl_chat_bg6:
                resId = CHAT_BG_TYPE6;
                break;
            default:
                break;
        }
        saveSettingChatBgResId(resId);
    }

    /**
     * 保存设置的聊天背景
     */
    public void saveSettingChatBgResId(int resId) {
        // The two settings are written in two separate edits, each applied asynchronously. Putting
        // null for the custom key removes it, so the chosen preset takes its place.
        sharedPreferences.edit().putInt(CHAT_BG + chatConversationId, resId).apply();
        sharedPreferences.edit().putString(CHAT_BG_CUSTOM + chatConversationId, null).apply();
        // The event carries no data, so subscribers have to read the new value from preferences.
        // It is posted before finish(), and the screen closes right after saving.
        EventBus.getDefault().post(new ChatBgSetEvent());
        finish();
    }
}
