/*
 * Shows one locally stored chat conversation, picked by an int id from the launching Intent, as a
 * list of messages with time headers, and lets the user send text, expressions and hold-to-talk
 * voice clips. Messages are read from the local database one page at a time and rebuilt by
 * genItems into a MultiTypeAdapter; a swipe-down loads the next page. A voice clip goes from
 * SendVoiceOnTouchListener through startRecord, a once-a-second timer that forces release at 10
 * seconds, and touchUpsendVoice, which discards the clip, rejects it or uploads it. sendVoice
 * stores the clip length in videoDuration, and onMessageEvent reads it when the UploadFileEvent
 * arrives; the same method also handles new messages, background changes, capture results and
 * expression downloads. The expression and extra-function panels are shown one at a time and
 * switch together with the soft keyboard.
 */
package com.fenrozo.babywatch2.activity.interaction;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.adapter.ExpressionAdapter;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.chat.ChatMsgViewReceiveBinder;
import com.fenrozo.babywatch2.api.module.chat.ChatMsgViewSendBinder;
import com.fenrozo.babywatch2.api.module.chat.ChatTime;
import com.fenrozo.babywatch2.api.module.chat.ChatTimeViewBinder;
import com.fenrozo.babywatch2.api.module.chat.Expression;
import com.fenrozo.babywatch2.api.module.chat.ExpressionPackage;
import com.fenrozo.babywatch2.api.module.chat.WechatTimeFormat;
import com.fenrozo.babywatch2.api.module.watch.Device;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.chat.ChatHelper;
import com.fenrozo.babywatch2.chat.ChatSettingActivity;
import com.fenrozo.babywatch2.chat.ChatVoicePlayHelper;
import com.fenrozo.babywatch2.chat.UnReadMsgCountHelper;
import com.fenrozo.babywatch2.eventbus.CaptureEvent;
import com.fenrozo.babywatch2.eventbus.ChatBgSetEvent;
import com.fenrozo.babywatch2.eventbus.ChatEvent;
import com.fenrozo.babywatch2.eventbus.ExpressionPackageGetEvent;
import com.fenrozo.babywatch2.eventbus.ForceRefreshChatEvent;
import com.fenrozo.babywatch2.eventbus.PauseEvent;
import com.fenrozo.babywatch2.eventbus.PlayEvent;
import com.fenrozo.babywatch2.eventbus.UploadFileEvent;
import com.fenrozo.babywatch2.eventbus.VoiceReadStateChangeEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.BitmapUtils;
import com.fenrozo.babywatch2.utils.DateUtils;
import com.fenrozo.babywatch2.utils.MyKeyBoardUtils;
import com.fenrozo.babywatch2.utils.PermissionHelper;
import com.fenrozo.babywatch2.utils.SDCardUtil;
import com.fenrozo.babywatch2.utils.SoundPoolUtils;
import com.fenrozo.babywatch2.utils.VibratorUtils;
import com.fenrozo.babywatch2.utils.VoiceRecorderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天界面
 */
public class ChatActivity extends ScrollerBaseUIActivity {

    /**
     * Intent extra key. chatActivityIntent writes it, and onCreate reads it with -1 as the
     * default.
     */
    public static final String CHATCONVERSATION_ID = "chatConversation_id";

    @BindView(R.id.rv_chat_msgs)
    RecyclerView rvChatMsgs;
    @BindView(R.id.et_chat_msg)
    EditText etChatMsg;
    @BindView(R.id.iv_chat_bg)
    ImageView ivChatBg;

    @BindView(R.id.iv_extra_fun)
    ImageView ivExtraFun;

    @BindView(R.id.tv_voice)
    TextView tvVoice;

    @BindView(R.id.iv_switch_input_method)
    ImageView ivSwitchInputMethod;

    @BindView(R.id.iv_expression)
    ImageView ivExpression;

    @BindView(R.id.btn_send)
    Button btnSend;

    @BindView(R.id.gv_expression)
    GridView gvExpression;

    @BindView(R.id.ll_expression)
    LinearLayout llExpression;

    @BindView(R.id.ll_extra_fun)
    RelativeLayout llExtraFun;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.rl_expression_category1)
    RelativeLayout rlExpressionCategory1;
    @BindView(R.id.rl_expression_category2)
    RelativeLayout rlExpressionCategory2;
    @BindView(R.id.rl_expression_category3)
    RelativeLayout rlExpressionCategory3;
    /**
     * Tabs for the three expression packages. onCreate fills this list at its very end, and
     * loadExpressionData walks it to mark the chosen tab, so it is empty until onCreate has
     * finished.
     */
    private List<RelativeLayout> expressionCategorys = new ArrayList<>();

    /**
     * Preference key. It becomes true only when the user ticks "don't remind" in the voice prompt
     * dialog. While it is false, every touch on the voice button shows that dialog and never
     * starts a recording.
     */
    private final String FIRST_RECORD_VOICE = "first_record_voice";
    private Device device;

    @BindView(R.id.recording_container)
    View recordingContainer;
    @BindView(R.id.recording_hint)
    TextView recordingHint;
    @BindView(R.id.record_time)
    TextView recordTimer;
    @BindView(R.id.mic_image)
    ImageView micImage;
    @BindView(R.id.progressBar1)
    ProgressBar audioProgressBar;

    private MultiTypeAdapter adapter;
    private ChatHelper mChatHelper;
    private ChatConversation mChatConversation;

    private LayoutInflater layoutInflater;
    private PowerManager.WakeLock wakeLock;
    private VoiceRecorderUtils voiceRecorderUtils;
    private SendVoiceOnTouchListener touchListener;

    /**
     * A return value of stopRecoding that touchUpsendVoice treats as a recording-permission
     * failure, not as a short clip.
     */
    public static final int INVALID_FILE = -1011;
    /**
     * Pixel margin above the voice button's top edge. MotionEvent.getY is relative to the button,
     * so getY() + 100 < 0 means the finger is more than 100 px above it. For example, y = -150
     * cancels and y = -80 still sends.
     */
    public static final int CANCEL_RECORD_HEIGHT = 100;
    /**
     * Length of the voice clip that is uploading, or -1 when none is pending. sendVoice sets it,
     * and the UploadFileEvent branch of onMessageEvent uses it and resets it to -1.
     */
    private int videoDuration = -1;

    /**
     * Local conversation id from the Intent, -1 when the extra is missing. It is passed on to
     * ChatSettingActivity together with the chat id.
     */
    private int chatConversationId;

    /**
     * Builds the Intent that onCreate expects; the id is read back under CHATCONVERSATION_ID.
     */
    public static Intent chatActivityIntent(Context context, int chatConversation_id) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CHATCONVERSATION_ID, chatConversation_id);
        return intent;
    }

    /**
     * 录音时的动画图片
     */
    private Drawable micImages[];
    /**
     * Page index passed to LitepalHelper.findLastChats. loadChatData resets it to 0 and each swipe
     * refresh adds one. loadMoreChatData replaces the adapter's items with that page's result
     * rather than appending to them.
     */
    private int mPage;

    /**
     * 录音录制几秒处理Handler
     */
    private Handler recordDurationHandler = new Handler() {
        // Reschedules itself one second at a time, only while the recorder reports it is
        // recording. startRecord posts the first tick and ACTION_UP removes pending ticks with
        // removeMessages(0).
        @Override
        public void handleMessage(Message msg) {
            if (voiceRecorderUtils.isRecording()) {
                long startTime = voiceRecorderUtils.getStartTime();
                // The elapsed milliseconds are cast to int and then divided, so the result is
                // truncated: 10,400 ms gives 10 and 9,999 ms gives 9.
                int second = (int) (new Date().getTime() - startTime) / 1000;
                recordTimer.setText(getString(R.string.video_duration, second));
                // At 10 seconds no further tick is scheduled and a synthetic ACTION_UP is passed
                // straight to the stored touchListener. Its coordinates are the button's
                // getX/getY, so touchUpsendVoice cancels the clip only if that Y plus 100 is
                // negative; otherwise the clip goes down the send path.
                if (second >= 10) {
                    //主动结束 10秒录制结束
                    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tvVoice.getX(), tvVoice.getY(), 0);
                    touchListener.onTouch(tvVoice, event);
                    BamToast.show(R.string.voice_more_than_10_seconds_has_been_sent);
                } else {
                    recordDurationHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Handed to VoiceRecorderUtils in onCreate. msg.what is used as an index into the 14 animation
     * frames; only values 1 to 13 change the image, and anything else is only logged.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0 && msg.what < micImages.length) {
                micImage.setImageDrawable(micImages[msg.what]);
            } else {
                LogUtils.i("micImageHandler", msg.what + "");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout is inflated and bound before any lookup, because the
        // onBackPressed call for a missing conversation reads the bound panels llExtraFun and
        // llExpression.
        super.onCreate(savedInstanceState);

        backListener();
        // Inflated into the base class's container through addMainView; ButterKnife then binds
        // fields from this view, not from the activity's content root.
        View view = mInflater.inflate(R.layout.activity_chat, null);
        addMainView(view);
        ButterKnife.bind(this, view);

        chatConversationId = getIntent().getIntExtra(CHATCONVERSATION_ID, -1);

        mChatConversation = LitepalHelper.getChatConversationById(chatConversationId);
        LogUtils.i("chatConversationId = " + chatConversationId);
        // With no stored conversation the screen closes through onBackPressed and none of the
        // setup below runs, so mChatHelper, the recorder and the adapter stay null.
        if (mChatConversation == null) {
            onBackPressed();
        } else {
            mChatHelper = new ChatHelper(mChatConversation);

            if (mChatConversation != null) {
                // Marks this chat as the current one and clears its unread counter. Both calls use
                // the server chat id, not the local conversation id from the Intent.
                UnReadMsgCountHelper.saveCurrentChatId(mChatConversation.getChat_id());
                UnReadMsgCountHelper.resetUnReadMsgCount(mChatConversation.getChat_id());
            }
            mTitleBar.setTitle(mChatConversation.getChat_topic());
            etChatMsg.requestFocus();
            layoutInflater = LayoutInflater.from(this);

            // Screen-dim wake lock. It is acquired on ACTION_DOWN of the voice button and released
            // on release, cancel or a failed start.
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ChatActivity");

            // The recorder gets micImageHandler, which turns each msg.what into one of the frames
            // below.
            voiceRecorderUtils = new VoiceRecorderUtils(micImageHandler);

            // Fourteen animation frames, indexes 0 to 13; micImageHandler uses only indexes 1 to
            // 13.
            micImages = new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01),
                    getResources().getDrawable(R.drawable.record_animate_02), getResources().getDrawable(R.drawable.record_animate_03),
                    getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05),
                    getResources().getDrawable(R.drawable.record_animate_06), getResources().getDrawable(R.drawable.record_animate_07),
                    getResources().getDrawable(R.drawable.record_animate_08), getResources().getDrawable(R.drawable.record_animate_09),
                    getResources().getDrawable(R.drawable.record_animate_10), getResources().getDrawable(R.drawable.record_animate_11),
                    getResources().getDrawable(R.drawable.record_animate_12), getResources().getDrawable(R.drawable.record_animate_13),
                    getResources().getDrawable(R.drawable.record_animate_14),};

            // initView runs before initRecyclerView, and initRecyclerView loads the first page and
            // scrolls to its last item right away.
            initView();
            initRecyclerView();

            // 监视键盘显示或隐藏 保存键盘高度
            MyKeyBoardUtils keyBoardUtils = new MyKeyBoardUtils();
            // Stores the keyboard height each time the keyboard appears or disappears, through
            // MyKeyBoardUtils.saveKeyboardHeight.
            keyBoardUtils.addOnSoftKeyBoardVisibleListener(this, new MyKeyBoardUtils.IKeyBoardVisibleListener() {
                @Override
                public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                    LogUtils.i("visible = " + visible + ",windowBottom = " + windowBottom);

                    MyKeyBoardUtils.saveKeyboardHeight(windowBottom, visible);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MyKeyBoardUtils.getKeyboardHeight());

            setRightView();
            setChatBackground();

            // The watch's device record. It may be null, and then the extra-function button keeps
            // the visibility set by the layout until the text watcher changes it.
            device = LitepalHelper.getDeviceByUserId(mChatConversation.getWatche_user_id());

            if (device != null) {

                // The button is hidden only when both the camera flag is not 1 and MyApp does not
                // list the watch as camera-capable. For example, camera = 0 on a supported watch
                // still shows it.
                if (device.getCamera() != 1
                        && !MyApp.isSupportDeviceCamera(String.valueOf(mChatConversation.getWatche_user_id()))) {

                    setIvExtraFunVisibility(View.GONE);
                } else {
                    setIvExtraFunVisibility(View.VISIBLE);
                }
            }

            // Filled last, so tab selection in loadExpressionData works only after onCreate has
            // finished.
            expressionCategorys.add(rlExpressionCategory1);
            expressionCategorys.add(rlExpressionCategory2);
            expressionCategorys.add(rlExpressionCategory3);
        }
    }

    private void setIvExtraFunVisibility(int visibility) {
        // Type 0 conversations always hide the extra-function button. For any other type, the
        // requested visibility is applied whether or not the current user is the watch admin.
        if (mChatConversation.getType() == 0) {
            ivExtraFun.setVisibility(View.GONE);
        } else if (LitepalHelper.isCurWatchAdmin()) {
            ivExtraFun.setVisibility(visibility);
        } else {
            ivExtraFun.setVisibility(visibility);
        }
    }

    private void setRightView() {
        // Adds a group-members icon to the title bar; it opens ChatSettingActivity with both the
        // server chat id and the local conversation id.
        ImageView memberDetailView = new ImageView(this);
        memberDetailView.setImageResource(R.mipmap.ic_groupmembers);
        memberDetailView.setScaleType(ImageView.ScaleType.CENTER);

        mTitleBar.setRightLayoutListener(memberDetailView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSettingActivity.enterChatSettingActivity(ChatActivity.this, mChatConversation.getChat_id(), chatConversationId);
            }
        });
    }

    private void setChatBackground() {
        // Background preferences are keyed by the conversation's cid, so each conversation keeps
        // its own background. A custom image path, when one is stored, wins over a stored resource
        // id.
        int key = mChatConversation.getCid();
        // Returns early when the ImageView is not bound, because this also runs on ChatBgSetEvent.
        if (null == ivChatBg) {
            return;
        }
        String filepath = MyApp.getPreferences().getString("chat_bg_custom" + key, null);
        int chatBgResId = MyApp.getPreferences().getInt("chat_bg" + key, R.color.chat_input_bg);// 最后的默认值是一个颜色的resid所以要加R.color.
        LogUtils.i("key = " + key + ",filepath = " + filepath + ",chatBgResId = " + chatBgResId);
        if (null != filepath) {
            Bitmap bitmap = BitmapUtils.loadBitmapFromFile(filepath);
            // The drawable is built before the null check but is used only when the bitmap loaded;
            // an unreadable file falls back to the default color.
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            if (bitmap != null) {
                ivChatBg.setImageDrawable(drawable);
            } else {
                ivChatBg.setImageResource(R.color.chat_input_bg);
            }
        } else {
            // A stored id of 0 is treated as "no resource" and falls back to the default color.
            if (chatBgResId == 0) {
                ivChatBg.setImageResource(R.color.chat_input_bg);
            } else {
                ivChatBg.setImageResource(chatBgResId);
            }
        }

    }

    /**
     * 加载表情包数据
     *
     * @param index
     */
    private void loadExpressionData(int index, RelativeLayout view) {
        // Marks as selected only the tab whose view id matches the clicked one, and clears the
        // others.
        for (RelativeLayout relativeLayout : expressionCategorys) {
            relativeLayout.setSelected(relativeLayout.getId() == view.getId());
        }

        List<Expression> expressions = null;
        List<ExpressionPackage> expressionPackages = LitepalHelper.getAllExpressionPackages();
        // Clamps the index to the last package: with two packages, index 2 becomes 1. With no
        // packages the index becomes -1, the loop never matches, and expressions stays null when
        // it reaches ExpressionAdapter.
        if (index >= expressionPackages.size()) {
            index = expressionPackages.size() - 1;
        }
        // Only the package at the clamped index is queried for its expressions.
        for (int i = 0; i < expressionPackages.size(); i++) {
            if (i == index) {
                ExpressionPackage expressionPackage = expressionPackages.get(index);
                int pid = expressionPackage.getPid();
                expressions = LitepalHelper.getExpressionsByPackageId(pid);
            }
        }

        LogUtils.i("expressions = " + expressions);
        gvExpression.setAdapter(new ExpressionAdapter(this, expressions));
    }

    /**
     * 初始化聊天列表
     */
    private void initRecyclerView() {
        // ChatTime headers and ChatMsg messages share one adapter. Each ChatMsg is sent to the
        // send or receive binder by ChatHelper.isMeSendThisMsg, so own messages and others'
        // messages use different layouts.
        adapter = new MultiTypeAdapter();
        adapter.register(ChatTime.class, new ChatTimeViewBinder());
        adapter.register(ChatMsg.class)
                .to(
                        new ChatMsgViewSendBinder(this),
                        new ChatMsgViewReceiveBinder(this)
                )
                .withClassLinker(new ClassLinker<ChatMsg>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<ChatMsg, ?>> index(@NonNull ChatMsg chatMsg) {
                        return ChatHelper.isMeSendThisMsg(chatMsg) ? ChatMsgViewSendBinder.class : ChatMsgViewReceiveBinder.class;
                    }
                });

        // Plain vertical layout, not reversed, so the end of the list is the bottom of the screen
        // and smoothScrollToLast shows the last adapter item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);

        rvChatMsgs.setLayoutManager(linearLayoutManager);
        rvChatMsgs.setAdapter(adapter);
        loadChatData(true);
    }

    /**
     * Reads one page for this conversation, adds time headers and replaces the whole adapter
     * content. It also ends the swipe spinner, which would otherwise keep spinning after a
     * pull-to-refresh.
     */
    private void loadMoreChatData(int page, boolean isScrollToLast) {
        List<ChatMsg> chatMsgs = LitepalHelper.findLastChats(page, mChatConversation.getChat_id());
        Items items = genItems(chatMsgs);
        LogUtils.i("loadMoreChatData chatMsgs.size = " + chatMsgs.size() + ",page = " + page + ",items.size = " + items.size() + ",isScrollToLast = " + isScrollToLast);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        if (isScrollToLast) {
            smoothScrollToLast();
        }

    }

    /**
     * A time header goes before a message when that message is at least 5 minutes (300,000 ms)
     * later than the last header, not the previous message. Example: messages at 10:00, 10:03 and
     * 10:06 get headers before 10:00 and 10:06 only. preTimeStamp starts at 0, so the first
     * message gets a header for any timestamp of at least 300,000 ms.
     */
    private Items genItems(List<ChatMsg> chatMsgs) {
        long preTimeStamp = 0;
        Items items = new Items();
        for (ChatMsg chatMsg : chatMsgs) {
            // Chat_time is parsed with DateUtils.toDate into epoch milliseconds.
            long curTimeStamp = DateUtils.toDate(chatMsg.getChat_time()).getTime();//13位时间戳，获取该Chat的时间
            long temp = curTimeStamp - preTimeStamp;
            if ((temp) >= 5 * 60 * 1000) {//显示时间项的最小时间间隔
                ChatTime chatTime = new ChatTime(WechatTimeFormat.getNewChatTime(curTimeStamp));//根据时间获该条“时间项”的文本
                items.add(chatTime);
                preTimeStamp = curTimeStamp;
            }
            items.add(chatMsg);
        }
        return items;
    }

    /**
     * Starts again from page 0; swipe refreshes count up from here.
     */
    public void loadChatData(boolean isScrollToLast) {
        mPage = 0;
        loadMoreChatData(mPage, isScrollToLast);
    }

    /**
     * 插入一条聊天数据
     */
    private void insertChat() {
        // Reloads page 0 and rebuilds the whole list with its headers, then jumps to the end.
        // mPage is not changed here.
        List<ChatMsg> chatMsgs = LitepalHelper.findLastChats(0, mChatConversation.getChat_id());

        adapter.setItems(genItems(chatMsgs));
        adapter.notifyDataSetChanged();
        smoothScrollToLast();
    }

    private void insertChat2() {
        Items items = (Items) adapter.getItems();
        items.add(LitepalHelper.getLastChat());

        List<ChatMsg> chatMsgs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof ChatMsg) {
                chatMsgs.add((ChatMsg) o);
            }
        }

        items = genItems(chatMsgs);

        LogUtils.i("insertChat items.size = " + items.size());
        adapter.setItems(items);
        adapter.notifyItemInserted(items.size());
        smoothScrollToLast();
    }

    /**
     * 滚动列表到最后一项
     */
    private void smoothScrollToLast() {
        // Jumps rather than animates; the size check keeps the position from being -1 on an empty
        // list.
        if (adapter.getItemCount() >= 1) {
            rvChatMsgs.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each pull moves to the next page and loads it without scrolling, so the user
                // stays near the top.
                ++mPage;
                loadMoreChatData(mPage, false);
            }
        });

        etChatMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the limit toast on every change while the text is 20 characters or longer.
                if (s.length() >= 20) {
                    BamToast.show(getResources().getString(R.string.chat_word_limit_exceeded));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button shows only while there is text.
                btnSend.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Each setIvExtraFunVisibility call sets the view directly, so the call below
                // wins. The extra-function button therefore follows the device's camera flag
                // (shown only for 1) and the conversation type, not the text length.
                setIvExtraFunVisibility(btnSend.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (device != null) {
                    if (device.getCamera() == 1) {
                        setIvExtraFunVisibility(View.VISIBLE);
                    } else {
                        setIvExtraFunVisibility(View.GONE);
                    }
                } else {
                    setIvExtraFunVisibility(View.GONE);
                }
            }
        });
        // Tapping the input switches to text mode, closes both panels and jumps to the newest
        // message.
        etChatMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchInputMode(true);
                hideExtraFunView(true);
                hideExpressionView(true);
                smoothScrollToLast();
            }
        });

        etChatMsg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Deletes an "@name " mention as a whole. Example: "hi @Tom " splits into "hi "
                // and "Tom ", so s = "Tom ", temp = 4 and tempMsg = "@Tom ". That matches, and
                // with the cursor at the end the text becomes "hi @". Returning false then lets
                // the normal delete remove the "@", which leaves "hi ".
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果选中的是@某人，则全部删除这个@某人
                    String msg = etChatMsg.getText().toString();
                    if (msg.contains("@")) {
                        //最后一个@的位置
                        String[] strs = etChatMsg.getText().toString().split("@");
                        if (strs.length > 1) {
                            String s = strs[strs.length - 1];
                            int temp = msg.lastIndexOf(s);
                            // temp - 1 is the "@" just before the last segment, so tempMsg runs
                            // from that "@" to the end.
                            String tempMsg = msg.substring(temp - 1);
                            if (tempMsg.matches("@\\S+\\s")) {
                                if (etChatMsg.getSelectionEnd() == msg.length()) {
                                    etChatMsg.setText(msg.substring(0, temp));
                                    etChatMsg.setSelection(temp);
                                }
                            }
                            LogUtils.i(s + ":" + tempMsg + ":" + strs.length);
                        }
                    }
                }
                // Returning false lets the EditText still handle the key itself, which is how the
                // final "@" is removed.
                return false;
            }
        });
        // Kept in a field so recordDurationHandler can pass it a synthetic ACTION_UP when the
        // 10-second limit is reached.
        touchListener = new SendVoiceOnTouchListener();
        tvVoice.setOnTouchListener(touchListener);
        // Tapping an expression sends it at once through ChatHelper; nothing is put into the text
        // field.
        gvExpression.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Expression expressison = (Expression) parent.getAdapter().getItem(position);
                LogUtils.i("expressison = " + expressison);

                mChatHelper.sendExpressionMessage(expressison);
            }
        });
    }

    @OnClick(R.id.btn_send)
    void sendText() {
        // Surrounding whitespace is trimmed before sending, and the field is cleared afterwards,
        // which hides the send button again through the text watcher.
        String content = etChatMsg.getText().toString().trim();

        mChatHelper.sendTextMessage(content);
        etChatMsg.setText("");
    }

    @OnClick(R.id.iv_switch_input_method)
    void ivSwitchInputMethod() {
        // The icon is selected only in voice mode, so passing the state on switches modes:
        // selected (voice) goes to text input, unselected goes to voice input.
        boolean selected = ivSwitchInputMethod.isSelected();
        switchInputMode(selected);
    }

    /**
     * 切换文字\语音输入
     *
     * @param isVoiceInput 为true时切换到文字输入，否则切换到语音输入
     */
    private void switchInputMode(boolean isVoiceInput) {
        // true shows the EditText and the keyboard; false shows the hold-to-talk button and closes
        // both panels and the keyboard.
        ivSwitchInputMethod.setSelected(!isVoiceInput);
        etChatMsg.setVisibility(isVoiceInput ? View.VISIBLE : View.GONE);
        tvVoice.setVisibility(isVoiceInput ? View.GONE : View.VISIBLE);
        if (isVoiceInput) {
            KeyboardUtils.showSoftInput(etChatMsg);
        } else {
            hideExtraFunView(true);
            hideExpressionView(true);
            hideSoftInput("switchInputMode");

        }
    }

    @OnClick(R.id.iv_expression)
    void expression() {
        // With no stored packages, the package list is fetched behind a wait dialog. The
        // ExpressionPackageGetEvent branch of onMessageEvent then clicks this button again, and
        // the packages are found on that second pass.
        List<ExpressionPackage> expressionPackages = LitepalHelper.getAllExpressionPackages();

        if (expressionPackages.size() < 1) {
            ApiHelper.getEmojiPackageList(creatWaitDialog(getString(R.string.initing_expression)));
        } else {
            selectExpressionAndExtraFun(true);
            loadExpressionData(0, rlExpressionCategory1);
        }
    }

    @OnClick(R.id.tv_add_more_expression)
    void addMoreExpression() {
        BamToast.show(R.string.coming_soon);
    }

    @OnClick(R.id.rl_expression_category1)
    void expressionCategory1() {
        // The three tabs pass indexes 0, 1 and 2; loadExpressionData clamps an index that is past
        // the last stored package.
        loadExpressionData(0, rlExpressionCategory1);
    }

    @OnClick(R.id.rl_expression_category2)
    void expressionCategory2() {
        loadExpressionData(1, rlExpressionCategory2);
    }

    @OnClick(R.id.rl_expression_category3)
    void expressionCategory3() {
        loadExpressionData(2, rlExpressionCategory3);
    }

    @OnClick(R.id.iv_extra_fun)
    void extraFun() {
        selectExpressionAndExtraFun(false);
    }

    @OnClick(R.id.ll_remote_photo)
    void remoteTakePhoto() {
        // Only a role of 1 for this watch may request a remote photo. The result comes back as a
        // CaptureEvent, which closes the wait dialog.
        if (LitepalHelper.getBindRelationshipByWatchUserId(mChatConversation.getWatche_user_id()).getRole() == 1) {
            ApiHelper.watchCapture(creatWaitDialog(getString(R.string.sending)), mChatConversation.getWatche_user_id());
        } else {
            BamToast.show(MyApp.getInstance().getString(R.string.non_admin_without_permission_operation));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice message that is playing once the activity leaves the foreground.
        ChatVoicePlayHelper.getInstance().stopPlayVoice();
    }

    public void setEtChatMsg(String msg) {
        if (etChatMsg != null) {
            switchInputMode(true);//@某人的时候以文字模式
            String temp = etChatMsg.getText().toString();
            if (!temp.contains(msg)) {
                StringBuilder chatMsg = new StringBuilder();
                chatMsg.append(temp).append(msg);
                if (chatMsg.toString().length() > mChatHelper.getMaxLength(etChatMsg)) {
                    BamToast.show(getResources().getString(R.string.chat_word_limit_exceeded));
                } else {
                    etChatMsg.setText(chatMsg.toString());
                    etChatMsg.setSelection(chatMsg.length());
                    etChatMsg.requestFocus();
                }
            }
        }
    }

    /**
     * 选择表情或更多功能
     * 如果键盘显示在窗口，先关闭键盘，延时100毫秒显示更多选项
     */
    private void selectExpressionAndExtraFun(final boolean isExpress) {
        // The panel's open state is read before anything is hidden. hideExtraFunView(x) closes the
        // extra panel and sets the expression panel from x: false opens it and selects its icon,
        // true closes it. hideExpressionView does the same for the other pair. So a closed panel
        // is opened after 100 ms, and an open one is closed and the keyboard shown.
        smoothScrollToLast();
        if (ivSwitchInputMethod.isSelected()) {
            switchInputMode(true);
        }

        final boolean selected = isExpress ? ivExpression.isSelected() : ivExtraFun.isSelected();
        if (isExpress) {
            hideExpressionView(true);
        } else {
            hideExtraFunView(true);
        }
        if (selected) {//当前已经显示，再次点击则显示键盘，隐藏表情
            KeyboardUtils.showSoftInput(etChatMsg);
        } else {
            if (MyKeyBoardUtils.isSHowKeyboard(mBaseActivity, etChatMsg)) {
                hideSoftInput(isExpress ? "expression" : "extrafun");
            }
        }

        // Posted on the base class's mHandler, so the chosen panel opens 100 ms after the keyboard
        // hide request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isExpress) {
                    hideExtraFunView(selected);
                } else {
                    hideExpressionView(selected);
                }
            }
        }, 100);
    }

    private void hideExtraFunView(boolean selected) {
        llExtraFun.setVisibility(View.GONE);
        ivExpression.setSelected(!selected);
        llExpression.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    private void hideExpressionView(boolean selected) {
        llExpression.setVisibility(View.GONE);
        ivExtraFun.setSelected(!selected);
        llExtraFun.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops a second dialog from stacking up, because every touch event on the voice button calls
     * showPromptDialog while the preference is false.
     */
    private boolean isPromptDialogShow = false;

    private void showPromptDialog() {
        isPromptDialogShow = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();

        View view = layoutInflater.inflate(R.layout.layout_dialog_record_voice_alert, null);
        final CheckBox rbDonotRemind = (CheckBox) view.findViewById(R.id.rb_donot_remind);
        View tvIknow = view.findViewById(R.id.tv_iknow);

        tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbDonotRemind.isChecked()) {
                    MyApp.getPreferences().edit().putBoolean(FIRST_RECORD_VOICE, true).apply();
                }
                isPromptDialogShow = false;
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void tryStratRecord() {
        // On API 23 and above, recording starts only from the permission success callback for
        // request code 100, which is the code the annotated methods below use. Older versions
        // start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(ChatActivity.this, 100, Manifest.permission.RECORD_AUDIO);
        } else {
            startRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        startRecord();
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        BamToast.show(getString(R.string.permission_deny));
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Plays a touch sound, vibrates 30 ms after a 0 ms delay without repeating, and posts
        // PauseEvent; touchUpsendVoice posts PlayEvent once a recording ends. The first timer tick
        // comes one second after recording starts.
        SoundPoolUtils.getInstance(ChatActivity.this).playTouchSound();
        VibratorUtils.vibrate(ChatActivity.this, new long[]{0, 30}, -1);
        EventBus.getDefault().post(new PauseEvent());
        voiceRecorderUtils.startRecording();
        recordDurationHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void hideSoftInput(String tag) {
        // The tag is used only in the log line.
        LogUtils.i("hideSoftInput " + tag);

        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 按下语音录制按钮时
     */
    private class SendVoiceOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Until the preference is true, every touch event is consumed here, so no recording
            // starts and no later case below runs.
            if (!MyApp.getPreferences().getBoolean(FIRST_RECORD_VOICE, false)) {
                if (!isPromptDialogShow) {
                    showPromptDialog();
                }
                return true;
            }

            int action = event.getAction();
            LogUtils.i("SendVoiceOnTouchListener->onTouch " + action);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Without external storage ACTION_DOWN returns false, so the button gets no
                    // further events for that gesture.
                    if (!SDCardUtil.isSDCardExist()) {
                        BamToast.show(R.string.chat_send_voice_need_sdcard_support);
                        return false;
                    }

                    try {
                        // The button's label and the overlay change before recording is requested.
                        // On API 23 and above, recording may begin only after the permission
                        // dialog, or not at all.
                        v.setSelected(true);
                        // The wake lock taken here is released in touchUpsendVoice, on a cancel or
                        // in the catch block below.
                        wakeLock.acquire();
                        // Any playing voice message is stopped so it is not recorded along with
                        // the user's voice.
                        if (ChatVoicePlayHelper.getInstance().isPlaying()) {
                            ChatVoicePlayHelper.getInstance().stopPlayVoice();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        audioProgressBar.setVisibility(View.GONE);
                        micImage.setVisibility(View.VISIBLE);
                        ((TextView) v).setText(getString(R.string.chat_free_and_send));
                        recordingHint.setText(getString(R.string.chat_move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        tryStratRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setSelected(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorderUtils != null) {
                            voiceRecorderUtils.discardRecording();
                        }
                        recordingContainer.setVisibility(View.INVISIBLE);
                        BamToast.show(R.string.chat_recoding_fail);
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Pending timer ticks are removed before handling the release, so no tick can
                    // force a second ACTION_UP.
                    recordDurationHandler.removeMessages(0);
                    recordTimer.setText("");
                    touchUpsendVoice(v, event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Uses the same 100 px threshold as touchUpsendVoice, so the hint shown here
                    // matches what release will do: y = -150 shows "release to cancel" and y = -50
                    // shows "release to send".
                    if (event.getY() + CANCEL_RECORD_HEIGHT < 0) {
                        recordingHint.setText(getString(R.string.chat_release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                        ((TextView) v).setText(getString(R.string.chat_release_to_cancel));
                    } else {
                        recordingHint.setText(getString(R.string.chat_move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        ((TextView) v).setText(getString(R.string.chat_free_and_send));
                    }
                    return true;
                // 多指按下或抬起时不处理
                case MotionEvent.ACTION_POINTER_2_DOWN:
                // Second-finger down and up events are left unhandled and do not touch the
                // recording.
                case MotionEvent.ACTION_POINTER_2_UP:
                    return false;
                default:
                    // Other actions, such as ACTION_CANCEL, release the button and the wake
                    // lock, hide the overlay and discard the recording.
                    v.setSelected(false);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorderUtils != null) {
                        voiceRecorderUtils.discardRecording();
                    }
                    return false;
            }
        }
    }

    /**
     * 手指松开后是否发送语音
     *
     * @param v     被触摸的View
     * @param event event
     */
    private void touchUpsendVoice(View v, MotionEvent event) {
        // Not recording means recording never started, for example while permission is pending or
        // after it was denied. The button, its wake lock and the label are reset.
        if (!voiceRecorderUtils.isRecording()) {
            v.setSelected(false);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            ((TextView) v).setText(getString(R.string.chat_press_and_speak));
            return;
        }

        // Pairs with the PauseEvent that startRecord posted.
        EventBus.getDefault().post(new PlayEvent());
        v.setSelected(false);
        // 松开手势时执行录制完成
        recordingContainer.setVisibility(View.INVISIBLE);
        LogUtils.i("SendVoiceOnTouchListener->onTouch 设置文本");

        ((TextView) v).setText(getString(R.string.chat_press_and_speak));
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Released more than 100 px above the button: the clip is discarded without any message.
        if ((event.getY() + CANCEL_RECORD_HEIGHT) < 0) {
            voiceRecorderUtils.discardRecording();
        } else {
            // The three toast texts are loaded before stopping, so any outcome can use them.
            String st1 = getResources().getString(R.string.Recording_without_permission);
            String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
            String st3 = getResources().getString(R.string.send_failure_please);
            try {
                // A positive result is taken as the clip length and sent. INVALID_FILE shows the
                // permission toast, and any other value (0, for example) shows "too short".
                int length = voiceRecorderUtils.stopRecoding();
                if (length > 0) {
                    sendVoice(voiceRecorderUtils.getVoiceFilePath(), length);
                } else if (length == INVALID_FILE) {
                    BamToast.show(st1);
                } else {
                    BamToast.show(st2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                BamToast.show(st3);
            }
        }
    }

    /**
     * 发送语音消息
     *
     * @param filePath
     * @param length
     */
    private void sendVoice(String filePath, final int length) {
        // The length is stored in videoDuration before the upload, so the UploadFileEvent handler
        // can pair the returned URL with it. If the file does not exist, nothing is uploaded and
        // videoDuration keeps the length.
        LogUtils.i("sendVoice  filePath = " + filePath + ",length = " + length);
        videoDuration = length;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                ApiHelper.uploadFile(file, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from uploadFile is logged and rethrown unchecked, which ends this
                // call.
                throw new RuntimeException("TabMsgFragment.sendVoice()-->找不到文件");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel; the screen closes only when both panels are
        // hidden.
        if (llExtraFun.getVisibility() == View.VISIBLE || llExpression.getVisibility() == View.VISIBLE) {
            hideExtraFunView(true);
            hideExpressionView(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 通过重写dispatchTouchEvent方法实现点击其它地方隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each ACTION_DOWN a touch may close both panels and the keyboard. The event is still
        // passed to super in every case, so the touched view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {
                hideExtraFunView(true);
                hideExpressionView(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     输入框
     * @param event 点击事件
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only the vertical position is compared: a touch above the focused EditText's top edge
        // returns true. Example: with the top edge at 1600 in window coordinates, a touch at 900
        // hides the keyboard and a touch at 1700 does not. A focused view that is not an EditText,
        // or none at all, returns false.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // 获取现在拥有焦点的View的左边的值
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getY() > top) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof ChatEvent) {
            // A new message is shown only when the most recently stored chat belongs to this
            // conversation; the list is then rebuilt from page 0 and scrolled to the end.
            if (LitepalHelper.getLastChat().getChat_id().equals((mChatConversation.getChat_id()))) {
                insertChat();
            }
        } else if (event instanceof VoiceReadStateChangeEvent || event instanceof ForceRefreshChatEvent) {
            // Read-state changes and forced refreshes reload page 0 without scrolling.
            loadChatData(false);
        } else if (event instanceof UploadFileEvent) {
            hideWaitDialog();
            UploadFileEvent uploadFileEvent = (UploadFileEvent) event;
            if (uploadFileEvent.isSuccess()) {
                String fileUrl = (String) uploadFileEvent.getObj();

                // A successful upload becomes a message only while a clip length is pending. The
                // URL is sent with videoDuration, which is then reset to -1; without a pending
                // length, "send failed" is shown.
                if (videoDuration == -1) {
                    BamToast.show(R.string.send_failed);
                } else {
                    mChatHelper.sendVideoMessage(fileUrl, videoDuration);
                    videoDuration = -1;
                }

            } else {
                BamToast.show((String) uploadFileEvent.getObj());
            }
        } else if (event instanceof ChatBgSetEvent) {
            setChatBackground();
        } else if (event instanceof CaptureEvent) {
            hideWaitDialog();
            CaptureEvent captureEvent = (CaptureEvent) event;
            if (captureEvent.isSuccess()) {
                BamToast.show(getString(R.string.capture_success));
            } else {
                BamToast.show((String) captureEvent.getObj());
            }
        } else if (event instanceof ExpressionPackageGetEvent) {
            hideWaitDialog();
            ExpressionPackageGetEvent expressionPackageGetEvent = (ExpressionPackageGetEvent) event;
            if (expressionPackageGetEvent.isSuccess()) {
                BamToast.show(R.string.init_success);
                // Clicking the button again runs expression(), which now finds the downloaded
                // packages and opens the panel.
                ivExpression.callOnClick();
            } else {
                BamToast.show((String) expressionPackageGetEvent.getObj());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
