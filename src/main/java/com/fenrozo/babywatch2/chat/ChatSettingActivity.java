/*
 * Shows the settings screen for one chat conversation: the members of its chat group in a grid, a
 * way to clear its stored messages, and a way to set its background. The conversation is looked up
 * from the id passed in the launching intent. Group members are synced from the server and the
 * grid is built again when the GetChatGroupEvent arrives. A background is picked from built-in
 * images, the gallery or the camera through TakePhoto. Each TakePhoto call is first checked for
 * permission in invoke(). A compressed result is handed to ShowChatBgActivity, which saves it.
 */
package com.fenrozo.babywatch2.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.interaction.SelectChatBgActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.api.module.chat.ChatGroup;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.ChatBgSetEvent;
import com.fenrozo.babywatch2.eventbus.ForceRefreshChatEvent;
import com.fenrozo.babywatch2.eventbus.GetChatGroupEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.AlertDialogHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.PathUtils;
import com.fenrozo.babywatch2.utils.PhotoUtils;
import com.fenrozo.babywatch2.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatSettingActivity extends ScrollerBaseUIActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Intent extra key for the chat id; the conversation id travels under the literal key
     * "chatConversation_id".
     */
    public static final String CHAT_ID = "chat_id";
    @BindView(R.id.gv_group_member)
    MyGridview gvGroupMember;
    // 业务层Code
    private String chatId;
    /**
     * Is -1 when the launching intent did not carry the extra.
     */
    private int chatConversationId;
    /**
     * The background-choice dialog, kept so onClick can dismiss it after any of its options is
     * tapped.
     */
    private Dialog dialog;
    // 图片选择相关代码
    private TakePhoto takePhoto;
    /**
     * A TakePhoto call held back while a permission request is pending, replayed in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    private ChatGroupGvAdapter chatGroupGvAdapter;
    private ChatConversation mChatConversation;

    /**
     * 进入聊天设置页面
     *
     * @param activity
     * @param chatId
     */
    public static void enterChatSettingActivity(Activity activity, String chatId, int chatConversation_id) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.putExtra(CHAT_ID, chatId);
        intent.putExtra("chatConversation_id", chatConversation_id);
        activity.startActivity(intent);
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.chat_info));
        backListener();
        View mainView = mInflater.inflate(R.layout.activity_chat_setting, null);
        addMainView(mainView);
        ButterKnife.bind(this, mainView);
        // 从上个页面获取传递过来的参数
        Intent intent = getIntent();
        chatId = intent.getStringExtra(CHAT_ID);
        chatConversationId = intent.getIntExtra("chatConversation_id", -1);
        mChatConversation = LitepalHelper.getChatConversationById(chatConversationId);
        LogUtils.i("chatConversationId = " + chatConversationId);
        // With no stored conversation the screen closes at once, so no sync, grid setup or
        // temp-Uri restore takes place.
        if (mChatConversation == null) {
            onBackPressed();
        } else {
            // 同步聊天小组
            ApiHelper.getChatGroupUsers(creatWaitDialog(getString(R.string.synchronous_data_ing)), mChatConversation.getWatche_user_id());
            initGridview();
            // 恢复拍照时保存的临时Uri
            if (savedInstanceState != null) {
                // Restores the camera output Uri saved in onSaveInstanceState, so a capture result
                // still finds its file if the activity was recreated.
                PhotoUtils.tempuri = savedInstanceState.getParcelable(PhotoUtils.EXTRA_OUTPUT);
            }
        }
    }

    private void initGridview() {
        List<ChatGroup> chatGroups = LitepalHelper.getAllChatGroups();
        // 如果是一对一聊天，只保留该手表用户和当前用户
        if (mChatConversation.getType() == 1) {
            int user_id = mChatConversation.getUser_id();
            int watche_user_id = mChatConversation.getWatche_user_id();
            List<ChatGroup> chatGroupsTemp = new ArrayList<>();
            for (ChatGroup chatGroup : chatGroups) {
                int type = chatGroup.getType();
                int group_user_id = chatGroup.getUser_id();
                if (type == 1 && group_user_id == watche_user_id) {
                    chatGroupsTemp.add(chatGroup);
                } else if (type == 0 && group_user_id == user_id) {
                    chatGroupsTemp.add(chatGroup);
                }
            }
            // Empties the list from LitepalHelper before switching to the filtered copy.
            chatGroups.clear();
            chatGroups = chatGroupsTemp;
        }
        // The first call creates the adapter and listener; later calls, such as after a sync, only
        // swap the data and refresh.
        if (chatGroupGvAdapter == null) {
            chatGroupGvAdapter = new ChatGroupGvAdapter(mBaseActivity, chatGroups);
            gvGroupMember.setAdapter(chatGroupGvAdapter);

            gvGroupMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ChatGroup chatGroup = (ChatGroup) gvGroupMember.getAdapter().getItem(position);
                    AlertDialogHelper.getInstance().showAlertInfo(mBaseActivity, chatGroup.toString());
                    // Returning false leaves the long press unconsumed after the info dialog is
                    // shown.
                    return false;
                }
            });
        } else {
            chatGroupGvAdapter.setChatGroups(chatGroups);
            chatGroupGvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击设置聊天背景按钮
     *
     * @param view
     */
    public void setChatBackgroud(View view) {
        showSelectChatBgDialog();
    }

    private void showSelectChatBgDialog() {
        View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.layout_dialog_select_chat_bg, null);
        view.findViewById(R.id.tv_select_chat_bg).setOnClickListener(this);
        view.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_take_a_photo).setOnClickListener(this);
        // A new dialog is created on each call and replaces the reference held in the field.
        dialog = new Dialog(mBaseActivity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void clearChatRecord(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(getString(R.string.clear_chat_msg));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                creatWaitDialog(getString(R.string.wait_a_mement)).show();
                // Messages are deleted off the UI thread; hiding the wait dialog, the toast and
                // the refresh event are run back on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        LitepalHelper.delChatMsgByChatId(chatId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitDialog();
                                BamToast.show(getString(R.string.chat_has_cleared));
                                EventBus.getDefault().post(new ForceRefreshChatEvent());
                            }
                        });
                    }
                }.start();
                // This is the confirm dialog passed to the callback, not the field; it is closed
                // right away while deletion goes on.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CropOptions cropOptions = new CropOptions.Builder().create();
        TakePhoto takePhoto = getTakePhoto();
        // Results are compressed to at most 50 * 1024 = 51200 bytes and 1200 pixels before
        // takeSuccess receives them.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(1200).create();
        takePhoto.onEnableCompress(config, false);
        switch (v.getId()) {
            case R.id.tv_select_chat_bg:
                // Built-in backgrounds, keyed by the conversation's cid.
                SelectChatBgActivity.enterSelectChatBgActivity(this, mChatConversation.getCid());
                break;
            case R.id.tv_select_from_gallery:
                // Gallery and camera both crop into a fresh file from
                // PathUtils.generateAvatarFilePath.
                takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp
                        .getInstance())), cropOptions);
                break;
            case R.id.tv_take_a_photo:
                takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance
                        ())), cropOptions);
                break;
            default:
                break;
        }
    }

    /**
     * 将选图或拍照的结果交给TakePhoto处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto decodes the result and reports back through takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public void enterShowChatBgActivity(String compressFilePath) {
        // ShowChatBgActivity finishes this activity as it starts.
        ShowChatBgActivity.enterShowChatBgActivity(this, compressFilePath, mChatConversation.getCid());
    }

    @Override
    public void onMessageEvent(Object object) {
        if (object instanceof GetChatGroupEvent) {
            hideWaitDialog();
            GetChatGroupEvent getChatGroupEvent = (GetChatGroupEvent) object;
            if (getChatGroupEvent.isSuccess()) {
                initGridview();
            } else {
                // On failure the event's object is cast to String and shown as the message.
                BamToast.show((String) getChatGroupEvent.getObj());
            }
        } else if (object instanceof ChatBgSetEvent) {
            // Closes this screen once a background has been saved.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PhotoUtils.EXTRA_OUTPUT, PhotoUtils.tempuri);
    }

    // 下列一些继承类的接口用来设置选择图片或者拍照模式
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy from TakePhotoInvocationHandler sends each TakePhoto call through invoke()
            // first, so permissions are checked before the camera or gallery opens.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        String originalPath = result.getImage().getOriginalPath();
        String compressPath = result.getImage().getCompressPath();
        LogUtils.i("takeSuccess：originalPath = " + originalPath);
        LogUtils.i("takeSuccess：compressPath = " + compressPath);
        // Only the compressed path is used.
        enterShowChatBgActivity(compressPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.i(getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission prompt is pending, so the call is stored for
        // handlePermissionsResult to resume.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored call to handlePermissionsResult, which decides from the permission
        // result whether it goes ahead.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
