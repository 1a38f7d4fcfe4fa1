/*
 * Shows the signed-in user's profile from LitepalHelper.getUser and lets the user change the
 * avatar, nickname and phone number. Each edit is sent through ApiHelper with a wait dialog. The
 * result returns as an UpdateUserInfoEvent to onMessageEvent, which hides the dialog and redraws
 * every field through setData. Avatar changes run through the TakePhoto library: the picker dialog
 * starts a capture or gallery pick with crop, takeSuccess uploads the compressed file, and invoke
 * and onRequestPermissionsResult pass runtime permission checks between the library and this
 * activity. onActivityResult serves both TakePhoto and the area-code picker started with request
 * code 0.
 */
package com.fenrozo.babywatch2.activity.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.ModifyPsdActivity;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.areacode.AreaCode;
import com.fenrozo.babywatch2.areacode.AreaCodeActivity;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.UpdateUserInfoEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.AlertDialogHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.utils.DefaultAvatarHelper;
import com.fenrozo.babywatch2.utils.PathUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class UserInfoActivity extends ScrollerBaseUIActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.tv_avatar)
    CircleImageView avatar;
    /**
     * Shared by both options of the photo dialog. It closes the dialog first, then rebuilds the
     * crop and compression settings on every click before starting the pick.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // 宽高比 1:1，不使用 TakePhoto 自带裁剪
            CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
            // 获取takePhoto
            TakePhoto takePhoto = getTakePhoto();
            // 压缩：最大大小 22500，最大边长 200
            CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(22500).setMaxPixel(200).create();
            takePhoto.onEnableCompress(compressConfig, true);
            switch (v.getId()) {
                case R.id.tv_takephoto:
                    // The cropped result is written to a new file from
                    // PathUtils.generateAvatarFilePath; the gallery branch does the same.
                    takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);//拍照
                    break;
                case R.id.tv_selectfromgallery:
                    // 选择一张图片
                    takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())),
                            cropOptions);
                    break;
                default:
                    break;
            }
        }
    };

    @BindView(R.id.tv_nickname)
    TextView nickname;
    @BindView(R.id.tv_number)
    TextView number;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.rl_modify_psd)
    RelativeLayout rlModifyPsd;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    /**
     * countryCode and etNumber are not bound by ButterKnife. setNumber points them at the views of
     * the dialog it builds, and onActivityResult writes to them, so they always refer to the most
     * recently built number dialog.
     */
    private TextView countryCode;
    private EditText etNumber;
    @BindView(R.id.tv_user_id)
    TextView userId;

    private TakePhoto takePhoto;
    /**
     * Holds the library call that is waiting for a permission answer, so
     * onRequestPermissionsResult can hand it back.
     */
    private InvokeParam invokeParam;
    /**
     * The last photo picker dialog, kept so itemsOnClick can dismiss it.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Creates the TakePhoto instance and hands it the saved bundle, matching
        // onSaveInstanceState, which gives it outState before the base class saves its own state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.userinfo));
        backListener();
        View view = mInflater.inflate(R.layout.activity_user_info, null);
        addMainView(view);
        ButterKnife.bind(this, view);

        // set data
        setData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * A social_source of 1 is treated as a WeChat login. It shows phone instead of mobile, enables
     * the number row and hides the password row and its divider. For any other source the number
     * row is disabled and the password row is shown.
     */
    private void setData() {
        User user = LitepalHelper.getUser();
        LogUtils.i("user = " + user);
        nickname.setText(user.getNickname());
        DefaultAvatarHelper.showDefaultAvatar(mBaseActivity, nickname.getText().toString(), avatar, user.getAvatar(), false);
        boolean isWeChatLogin = user.getSocial_source() == 1;
        number.setText(isWeChatLogin ? user.getPhone() : user.getMobile());
        // When the row is disabled, tapping it does not open setNumber; the direct callOnClick
        // below still runs the handler.
        rlNumber.setEnabled(isWeChatLogin);
        rlModifyPsd.setVisibility(isWeChatLogin ? View.GONE : View.VISIBLE);
        line1.setVisibility(isWeChatLogin ? View.GONE : View.VISIBLE);
        if (isWeChatLogin) {
            if (TextUtils.isEmpty(user.getPhone())) {
                BamToast.show(R.string.set_your_number);
                // Opens the number dialog at once when a WeChat user has no phone. setData also
                // runs after every successful update, so the prompt returns while phone stays
                // empty.
                rlNumber.callOnClick();
            }
        }
        userId.setText(LitepalHelper.getUserIdStr());
    }

    @OnClick(R.id.rl_avatar)
    void setAvatar() {
        showSelectedPhotoDialog();
    }

    @OnClick(R.id.rl_modify_psd)
    void modifyPsd() {
        enterActivity(ModifyPsdActivity.class);
    }

    @OnClick(R.id.rl_nickname)
    void nickname() {
        // The prefill keeps at most the first 5 characters, so a nickname of "Grandmother" opens
        // as "Grand", with the cursor placed at its end.
        String oldNickname = nickname.getText().toString();
        if (oldNickname.length() > 5) {
            oldNickname = oldNickname.substring(0, 5);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_nickname);
        View dialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_dialog_update_nickname, null);
        final EditText etNickname = (EditText) dialogView.findViewById(R.id.et_new_value);
        etNickname.setText(oldNickname);
        etNickname.setSelection(oldNickname.length());
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String newNickname = etNickname.getText().toString().trim();
                // The text is trimmed, so input made only of spaces counts as empty and nothing is
                // sent.
                if (TextUtils.isEmpty(newNickname)) {
                    BamToast.show(R.string.nickname_cannot_null);
                } else {
                    ApiHelper.updateUserNickname(newNickname, creatWaitDialog(getString(R.string.submiting)));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.rl_number)
    void setNumber() {
        // Prefills with the number currently shown, which for a WeChat login is the phone field.
        String oldNumber = number.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.local_number);
        View dialogView = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_dialog_update_number, null);
        dialogView.findViewById(R.id.rl_select_area_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mBaseActivity, AreaCodeActivity.class);
                // Request code 0 is the one onActivityResult checks for an area-code result.
                startActivityForResult(intent, 0);
            }
        });
        countryCode = (TextView) dialogView.findViewById(R.id.country_code);
        etNumber = (EditText) dialogView.findViewById(R.id.et_mobile);
        etNumber.setText(oldNumber);
        etNumber.setSelection(oldNumber.length());
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String number = etNumber.getText().toString().trim();
                // The country code sent is the EditText's hint, which onActivityResult sets to the
                // chosen area's code; the countryCode TextView only displays it. Before any pick,
                // the hint is whatever the dialog layout gives.
                String countryCode = etNumber.getHint().toString();
                if (TextUtils.isEmpty(number)) {
                    BamToast.show(R.string.number_cannot_null);
                } else {
                    ApiHelper.updatePhone(countryCode, number, creatWaitDialog(getString(R.string.submiting)));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.rl_user_id)
    void userId() {
        AlertDialogHelper.getInstance().showAlertInfo(this, "用户ID是您的唯一身份标识," +
                "您的用户ID为 : [" + LitepalHelper.getUserIdStr() + "]");
    }

    private void showSelectedPhotoDialog() {
        View view = mInflater.inflate(R.layout.layout_dialog_select_photo, null);
        view.findViewById(R.id.tv_takephoto).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_selectfromgallery).setOnClickListener(itemsOnClick);
        dialog = new Dialog(mBaseActivity);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible around
        // the two options.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to TakePhoto as well, because its capture and gallery requests return
        // through this same method as the area-code pick.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        // A canceled pick returns without data, which leaves the hint and label unchanged. A
        // result with data carries the chosen AreaCode under "area_code".
        if (requestCode == 0 && data != null) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            etNumber.setHint(areaCode.getCode());
            countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
        }
    }

    @Override
    public void onMessageEvent(Object message) {

        if (message instanceof UpdateUserInfoEvent) {
            hideWaitDialog();
            UpdateUserInfoEvent updateUserInfoEvent = (UpdateUserInfoEvent) message;
            if (updateUserInfoEvent.isSuccess()) {
                // The same avatar-success toast follows every successful UpdateUserInfoEvent,
                // whichever field was sent.
                BamToast.show(R.string.update_avatar_success);
                // set data
                setData();
            } else {
                BamToast.show((String) updateUserInfoEvent.getObj());
            }
        }
    }

    /**
     * Built lazily on first use. The proxy from TakePhotoInvocationHandler, bound with this
     * activity as InvokeListener, lets the library consult invoke before running a pick.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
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
        // Only the compressed file is uploaded; the original path is just logged.
        ApiHelper.updateUserAvatar(new File(compressPath), creatWaitDialog(getString(R.string.submiting)));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure or cancel is only logged; nothing is sent and no dialog is open.
        LogUtils.i("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.i(getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is still open, so the call is stored for
        // handlePermissionsResult to resume once the user answers.
        if (TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored call with the answer, so the pending pick can continue or be dropped.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

}
