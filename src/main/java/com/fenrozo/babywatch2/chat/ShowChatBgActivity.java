/*
 * Previews a compressed image as a chat background and saves it when the title bar's "use" button
 * is tapped. The image path and conversation id arrive in the intent. Saving writes both to shared
 * preferences under keys tied to the conversation id. It then posts ChatBgSetEvent and closes the
 * preview.
 */
package com.fenrozo.babywatch2.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.ChatBgSetEvent;
import com.fenrozo.babywatch2.utils.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

public class ShowChatBgActivity extends ScrollerBaseUIActivity {

    private String compressFilePath;
    private int chatConversationId;

    /**
     * 进入预览聊天背景页面到聊天背景
     *
     * @param context
     * @param compressFilePath
     */
    public static void enterShowChatBgActivity(Activity context, String compressFilePath, int chatConversation_id) {
        Intent intent = new Intent(context, ShowChatBgActivity.class);
        intent.putExtra("compressFilePath", compressFilePath);
        intent.putExtra("chatConversation_id", chatConversation_id);
        context.startActivity(intent);
        // Finishes the calling activity, so going back from the preview skips the settings screen.
        context.finish();
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.chat_bg));
        backListener();
        View mainView = mInflater.inflate(R.layout.activity_show_chat_bg, null);
        addMainView(mainView);
        // 从intent中获取参数
        Intent intent = getIntent();
        compressFilePath = intent.getStringExtra("compressFilePath");
        // Falls back to -1, which would then become part of the preference keys.
        chatConversationId = intent.getIntExtra("chatConversation_id", -1);
        // 初始化操作
        ImageView chatBg = (ImageView) findViewById(R.id.iv_chat_bg);
        // Decodes the file chosen on the previous screen into the preview.
        chatBg.setImageBitmap(BitmapUtils.loadBitmapFromFile(compressFilePath));
        addEditListener();
    }

    private void addEditListener() {
        TextView textView = new TextView(mBaseActivity);
        textView.setText(R.string.use);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white));
        // A text view is built in code and placed in the title bar's right slot as the confirm
        // button.
        mTitleBar.setRightLayoutListener(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("uri = " + compressFilePath + ",uri.getPath() = " + compressFilePath);
                // Keys are suffixed with the conversation id, e.g. id 7 gives "chat_bg_custom7".
                MyApp.getPreferences().edit().putString("chat_bg_custom" + chatConversationId, compressFilePath).apply();
                // Also stores 0 under "chat_bg" plus the id, next to the custom path.
                MyApp.getPreferences().edit().putInt("chat_bg" + chatConversationId, 0).apply();
                // Listeners such as ChatSettingActivity.onMessageEvent close on this event.
                EventBus.getDefault().post(new ChatBgSetEvent());
                finish();
            }
        });
    }
}
