/*
 * Wraps each backend call of the app in a static method that checks connectivity, optionally shows
 * a WaitDialog, sends the request through the UserApi from ApiManager and reports the outcome over
 * EventBus instead of returning it. Each request runs on an RxJava IO thread, and its Observer
 * runs on the Android main thread, where a successful reply is usually handed to LitepalHelper
 * before an event with a success flag and a message or payload is posted. Most failure replies
 * first pass through loginTimeoutExitLogin, so a token or session-timeout code clears the local
 * data and posts a LogoutEvent ahead of the method's own failure event. A transport error reaches
 * onError and posts the same event type with the localized network_exception text. Several
 * handlers chain further calls, such as getCareWatchList refreshing chats and the current watch
 * user, and delAddressBook reloading contacts.
 */
package com.fenrozo.babywatch2.api;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fenrozo.babywatch2.Constants;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.home.safezone.FenceListActivity;
import com.fenrozo.babywatch2.api.module.CommomError;
import com.fenrozo.babywatch2.api.module.CommonData;
import com.fenrozo.babywatch2.api.module.ServerResponse;
import com.fenrozo.babywatch2.api.module.chat.ChatConversation;
import com.fenrozo.babywatch2.api.module.chat.ChatGroup;
import com.fenrozo.babywatch2.api.module.chat.Expression;
import com.fenrozo.babywatch2.api.module.chat.ExpressionPackage;
import com.fenrozo.babywatch2.api.module.config.AppConfig;
import com.fenrozo.babywatch2.api.module.config.MqttConfig;
import com.fenrozo.babywatch2.api.module.config.WatchDeviceInfo;
import com.fenrozo.babywatch2.api.module.user.Advice;
import com.fenrozo.babywatch2.api.module.user.LoginAndRegister;
import com.fenrozo.babywatch2.api.module.user.User;
import com.fenrozo.babywatch2.api.module.verifycode.VerifyCode;
import com.fenrozo.babywatch2.api.module.watch.AddressBook;
import com.fenrozo.babywatch2.api.module.watch.Alarm;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.api.module.watch.BindRelationshipApprove;
import com.fenrozo.babywatch2.api.module.watch.ClassInvisible;
import com.fenrozo.babywatch2.api.module.watch.Fence;
import com.fenrozo.babywatch2.api.module.watch.LocationTrack;
import com.fenrozo.babywatch2.api.module.watch.PowerSwitch;
import com.fenrozo.babywatch2.api.module.watch.TrackDetail;
import com.fenrozo.babywatch2.api.module.watch.WatchUser;
import com.fenrozo.babywatch2.eventbus.AdviceEvent;
import com.fenrozo.babywatch2.eventbus.AlarmEvent;
import com.fenrozo.babywatch2.eventbus.AnyCallGetEvent;
import com.fenrozo.babywatch2.eventbus.AnyCallSetEvent;
import com.fenrozo.babywatch2.eventbus.AppConfigEvent;
import com.fenrozo.babywatch2.eventbus.ApproveListGetEvent;
import com.fenrozo.babywatch2.eventbus.BindEvent;
import com.fenrozo.babywatch2.eventbus.CaptureEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleAddEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleDelEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleGetEvent;
import com.fenrozo.babywatch2.eventbus.ClassInvisibleUpdateEvent;
import com.fenrozo.babywatch2.eventbus.ContactsAddEvent;
import com.fenrozo.babywatch2.eventbus.ContactsGetEvent;
import com.fenrozo.babywatch2.eventbus.ContactsUpdateEvent;
import com.fenrozo.babywatch2.eventbus.ConversationEvent;
import com.fenrozo.babywatch2.eventbus.ExpressionPackageGetEvent;
import com.fenrozo.babywatch2.eventbus.FenceEnableEvent;
import com.fenrozo.babywatch2.eventbus.FenceEvent;
import com.fenrozo.babywatch2.eventbus.FenceFlagEvent;
import com.fenrozo.babywatch2.eventbus.GetCareListEvent;
import com.fenrozo.babywatch2.eventbus.GetChatGroupEvent;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.ImmediateLocationEvent;
import com.fenrozo.babywatch2.eventbus.LocationModeEvent;
import com.fenrozo.babywatch2.eventbus.LocationTrackEvent;
import com.fenrozo.babywatch2.eventbus.LoginEvent;
import com.fenrozo.babywatch2.eventbus.LogoutEvent;
import com.fenrozo.babywatch2.eventbus.ModifyPsdEvent;
import com.fenrozo.babywatch2.eventbus.PowerSwitchGetEvent;
import com.fenrozo.babywatch2.eventbus.PowerSwitchUpdateEvent;
import com.fenrozo.babywatch2.eventbus.RegisterEvent;
import com.fenrozo.babywatch2.eventbus.ResetPsdEvent;
import com.fenrozo.babywatch2.eventbus.SyncDataEvent;
import com.fenrozo.babywatch2.eventbus.TrackDetailEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.UpdateUserInfoEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.UploadFileEvent;
import com.fenrozo.babywatch2.eventbus.VerifyCodeEvent;
import com.fenrozo.babywatch2.eventbus.VersionUpgradeEvent;
import com.fenrozo.babywatch2.eventbus.WatchCommandEvent;
import com.fenrozo.babywatch2.eventbus.WatchDeviceInfoEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.view.dialog.WaitDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields and keeps no state of its own. Every method is static and returns void, and
 * nearly all read the token, user id and current watch id from LitepalHelper at call time. Callers
 * learn the result only by subscribing to the event type each method posts. A call made while
 * offline usually sends nothing and posts no event. The methods that skip the connectivity check
 * are socialLogin, getUserInfo, logout, getAllUser, getCareWatchList and getAllWatch; they go out
 * anyway and report a network error through onError.
 */
public class ApiHelper {

    /**
     * Fetched from ApiManager.getInstence() on every call instead of being cached in a field, so
     * each request uses whatever service instance ApiManager holds at that moment.
     */
    private static UserApi getUserApi(){
        return ApiManager.getInstence().getUserService();
    }

    /**
     * Requests the app configuration for the installed version name, sending the literal "1" and
     * Constants.APP_ENGLISH_NAME together with the token. On success the AppConfig goes to
     * LitepalHelper.saveAppConfig before AppConfigEvent(true, null) is posted. A subscriber
     * reacting to that event can therefore read the saved config at once. Offline,
     * isShowWaitDialog shows a toast and nothing is sent or posted.
     */
    public static void getConfig(final WaitDialog waitDialog){
        // Connectivity gate used by nearly every method. When it returns false the whole request
        // is skipped, and so is every event that request would have posted.
        if(isShowWaitDialog(waitDialog)) {
            // subscribeOn runs the request on an RxJava IO thread. observeOn hands onNext and
            // onError to the Android main thread, so the LitepalHelper writes and EventBus posts
            // in the handlers below happen there and not on the caller's thread.
            getUserApi().getConfig(LitepalHelper.getToken(),
                    AppUtils.getAppVersionName(), "1", Constants.APP_ENGLISH_NAME)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ServerResponse<AppConfig>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Each subscription's Disposable is registered with the shared
                    // DisposableManager, and the same registration appears in every Observer in
                    // this class. The class keeps no reference of its own, so a running request
                    // can only be cancelled through that manager.
                    DisposableManager.getDisposableManager().addDisposable(d);
                }

                @Override
                public void onNext(ServerResponse<AppConfig> value) {
                    LogUtils.i("onNext value = " + value);
                    if (value.isSuccess()) {
                        // The config is saved before the event is posted, so a subscriber that
                        // reads LitepalHelper while handling AppConfigEvent sees the new values.
                        LitepalHelper.saveAppConfig(value.getData());
                        postEvent(new AppConfigEvent(true, null));
                    } else {
                        // Runs before the failure event. When the code is a token or
                        // session-timeout error, subscribers receive the LogoutEvent before
                        // AppConfigEvent(false, ...).
                        loginTimeoutExitLogin(value);
                        // The failure text comes straight from the server's error object, so its
                        // wording and language are whatever the backend returned.
                        postEvent(new AppConfigEvent(false, value.getError().getMessage()));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.i("onErrore = " + e);
                    // Any Throwable from the request chain ends here instead of in onNext. It is
                    // reported with the localized network_exception string and not with the
                    // throwable's own text.
                    postEvent(new AppConfigEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                }

                @Override
                public void onComplete() {
                    LogUtils.i("onComplete");
                }
            });
        }
    }

    /**
     * 意见反馈
     * @param content
     * @param type
     * @param waitDialog
     */
    public static void advice(String content, int type, final WaitDialog waitDialog){
        // Sends the feedback text and its numeric type for the logged-in user, whose id is given
        // as a string by getUserIdStr. The Advice body of the reply is never read. Only isSuccess
        // decides between AdviceEvent(true, null) and AdviceEvent(false, server message).
        if(isShowWaitDialog(waitDialog)) {
            getUserApi().advice(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), content, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<Advice>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<Advice> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value.isSuccess()) {
                                postEvent(new AdviceEvent(true, null));
                            } else {
                                loginTimeoutExitLogin(value);
                                postEvent(new AdviceEvent(false, value.getError().getMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = " + e);
                            postEvent(new AdviceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 检测更新
     */
    public static void upgrade(final WaitDialog waitDialog){
        // Asks the server about a newer version, using the same version-name, "1" and
        // APP_ENGLISH_NAME arguments as getConfig. Unlike getConfig it stores nothing. The
        // AppConfig reply travels inside VersionUpgradeEvent, so a subscriber has to take the
        // update details from the event itself.
        if(isShowWaitDialog(waitDialog)) {
            getUserApi().upgrade(LitepalHelper.getToken(),
                    AppUtils.getAppVersionName(), "1", Constants.APP_ENGLISH_NAME)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<AppConfig>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<AppConfig> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value.isSuccess()) {
                                // VersionUpgradeEvent is built with the AppConfig on success and
                                // with a String on failure. A subscriber must check the flag
                                // before reading either.
                                postEvent(new VersionUpgradeEvent(true, value.getData()));
                            } else {
                                postEvent(new VersionUpgradeEvent(false, value.getError().getMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = " + e);
                            postEvent(new VersionUpgradeEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 注册
     * @param mobile
     * @param psd
     * @param code
     * @param waitDialog
     */
    public static void register(String mobile, String countryCode, String psd, String code, final WaitDialog waitDialog){
        // Registers a new account with a verification code. No token is sent, and the trailing "2"
        // is passed as a fixed value. A successful reply holds both a User and a session, and both
        // are saved before RegisterEvent(true, null) is posted. Parameter order is mobile,
        // countryCode, psd, code, the reverse of login's country-first order.
        if(isShowWaitDialog(waitDialog)) {
            getUserApi().register(mobile, countryCode, psd, code, "2")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<LoginAndRegister> value) {
                            LogUtils.i("onNext value = " + value);
                            // A null reply is ignored: nothing is saved and no event is posted.
                            if (value != null) {
                                if (value.isSuccess()) {
                                    LitepalHelper.saveUser(value.getData().getUser());
                                    LitepalHelper.saveSession(value.getData().getSession());
                                    postEvent(new RegisterEvent(true, null));
                                } else {
                                    loginTimeoutExitLogin(value);
                                    CommomError error = value.getError();
                                    // The failure text joins the server message and its numeric
                                    // code. For example, a message "Invalid" with code 7 becomes
                                    // "Invalid(7)", so the user can see the code.
                                    postEvent(new RegisterEvent(false,error.getMessage()+"("+error.getCode()+")"));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = "+e);
                            postEvent(new RegisterEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 登录
     * @param mobile
     * @param password
     * @param waitDialog
     */
    public static void login(String countryCode, String mobile, String password, final WaitDialog waitDialog){
        // Logs in with country code, mobile and password, in that order. On success it stores the
        // returned User and session as register does, then posts LoginEvent(true, null).
        if(isShowWaitDialog(waitDialog)) {
            getUserApi().login(countryCode, mobile, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<LoginAndRegister> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value != null) {
                                if (value.isSuccess()) {
                                    // The user record is stored before the session, and both
                                    // before the event, so a LoginEvent subscriber can read either
                                    // from LitepalHelper right away.
                                    LitepalHelper.saveUser(value.getData().getUser());
                                    LitepalHelper.saveSession(value.getData().getSession());
                                    postEvent(new LoginEvent(true, null));
                                } else {
                                    loginTimeoutExitLogin(value);
                                    CommomError error = value.getError();
                                    postEvent(new LoginEvent(false, error.getMessage()+"("+error.getCode()+")"));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = " + e);
                            // Here the event carries e.toString(), the exception class name and
                            // its message, instead of the localized network_exception text that
                            // the other methods use.
                            postEvent(new LoginEvent(false, e.toString()));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 第三方登录
     * @param appid
     * @param openid
     * @param unionid
     * @param socialSource
     * @param source
     * @param sex
     * @param nickname
     * @param avatar
     */
    public static void socialLogin(String appid, String openid, String unionid, String socialSource, String source,
                               String sex, String nickname, String avatar) {
        // Bypasses isShowWaitDialog, so it shows no dialog and goes out even when offline; in that
        // case onError posts LoginEvent(false, network_exception). sex is already a String, so
        // sex+"" changes nothing except turning null into the text "null". The reply is handled
        // like login's and posts the same LoginEvent, so subscribers cannot tell the two logins
        // apart.
        getUserApi().socialLogin(appid, openid, unionid, socialSource, source, sex+"", nickname, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<LoginAndRegister> value) {
                        LogUtils.i("onNext value = " + value);
                        if (value != null) {
                            if (value.isSuccess()) {
                                LitepalHelper.saveUser(value.getData().getUser());
                                LitepalHelper.saveSession(value.getData().getSession());
                                postEvent(new LoginEvent(true, null));
                            } else {
                                loginTimeoutExitLogin(value);
                                CommomError error = value.getError();
                                postEvent(new LoginEvent(false, error.getMessage()+"("+error.getCode()+")"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new LoginEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取验证码
     * @param mobile
     * @param waitDialog
     */
    public static void getVerifyCode(String countryCode, String mobile, final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Requests a verification code for the country code and mobile. No token is sent. The
            // reply's VerifyCode supplies the text posted on success.
            getUserApi().getVerifyCode(countryCode, mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<VerifyCode>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<VerifyCode> value) {
                            LogUtils.i("onNext value = "+value);
                            if (value != null) {
                                if (value.isSuccess()) {
                                    VerifyCode data = value.getData();
                                    // On success the code string from the server becomes
                                    // VerifyCodeEvent's second argument. On failure the same
                                    // argument holds the server's error message, so subscribers
                                    // must check the flag before using the text as a code.
                                    postEvent(new VerifyCodeEvent(true, data.getCode()));
                                } else {
                                    loginTimeoutExitLogin(value);
                                    CommomError error = value.getError();
                                    postEvent(new VerifyCodeEvent(false, error.getMessage()));
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = "+e);
                            postEvent(new VerifyCodeEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取mqtt配置
     * @param waitDialog
     */
    public static void getMqttConfig(final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Fetches an MqttConfig and passes it to LitepalHelper.saveMqttConfig. No event is
            // posted in any outcome, so a failed reply or network error leaves only a log line.
            // Code that needs the config must read it through LitepalHelper afterwards.
            getUserApi().getMqttConfig(LitepalHelper.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<MqttConfig>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<MqttConfig> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value.isSuccess()) {
                                LitepalHelper.saveMqttConfig(value.getData());
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = " + e);
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 重置密码
     * @param mobile
     * @param password
     * @param code
     * @param waitDialog
     */
    public static void resetPsd(String mobile, String countryCode, String password, String code, final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Sends the token with mobile, country code, new password and verification code. Note
            // the order: mobile before country code, the reverse of login. Success posts the
            // server's own data message rather than null, so the screen can show the backend's
            // confirmation text.
            getUserApi().resetPsd(LitepalHelper.getToken(), mobile, countryCode, password, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value.isSuccess()) {
                                CommonData data = value.getData();
                                postEvent(new ResetPsdEvent(true,data.getMessage()));
                            } else {
                                loginTimeoutExitLogin(value);
                                postEvent(new ResetPsdEvent(false,value.getError().getMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = " + e);
                            postEvent(new ResetPsdEvent(false,MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 保存用户设备信息
     * @param waitDialog
     */
    public static void saveUserDeviceInfo(final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // The request is skipped entirely when the user id reads as -1.
            int userId = LitepalHelper.getUserIdInt();
            if(userId != -1){
                // Reports this installation to the server: the package name (sent twice), version
                // name, an empty string, "Android", the OS release, the device model, the default
                // locale's language code, the screen size and a fixed "2". The size is height
                // before width, so a 1080-wide, 2340-high screen is sent as "2340x1080".
                getUserApi().
                        saveUserDeviceInfo(LitepalHelper.getToken(),
                        userId, AppUtils.getAppPackageName(),
                        AppUtils.getAppVersionName(),
                        "",
                        "Android",
                        Build.VERSION.RELEASE,
                        DeviceUtils.getModel(),
                        Locale.getDefault().getLanguage(),
                        ScreenUtils.getScreenHeight()+"x"+ScreenUtils.getScreenWidth(),
                        "2",
                        AppUtils.getAppPackageName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ServerResponse<CommonData>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                DisposableManager.getDisposableManager().addDisposable(d);
                            }
                            @Override
                            public void onNext(ServerResponse<CommonData> value) {
                                // The reply is only logged. This call stores nothing and posts no
                                // event, so no screen can wait on it.
                                LogUtils.i("onNext value = " + value);
                            }
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.i("onErrore = "+e);
                            }
                            @Override
                            public void onComplete() {
                                LogUtils.i("onComplete");
                            }
                        });
            }
        }
    }

    /***个人账号模块 start***/
    /**
     * 更新用户资料
     * @param waitDialog
     */
    public static void updateUser(final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Sends only the token and user id, with no field values. On success it calls
            // updateUserInfo with null in all four positions, then posts UpdateUserInfoEvent(true,
            // null). The User in the reply is not read.
            getUserApi().updateUserInfo(LitepalHelper.getToken(), LitepalHelper.getUserIdStr())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<User>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<User> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value.isSuccess()) {
                                LitepalHelper.updateUserInfo(null, null, null, null);
                                postEvent(new UpdateUserInfoEvent(true, null));
                            } else {
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateUserInfoEvent(false, value.getError().getMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = " + e);
                            postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取用户资料
     */
    public static void getUserInfo(){
        // Ungated: there is no connectivity check and no dialog, so offline the request still runs
        // and onError posts UpdateUserInfoEvent(false, network_exception). The full User from the
        // reply goes to saveUser. It posts the same UpdateUserInfoEvent type as the single-field
        // updates, so one subscriber can refresh for all of them.
        getUserApi().getUserInfo(LitepalHelper.getToken(), LitepalHelper.getUserIdInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<User> value) {
                        LogUtils.i("onNext value = " + value);
                        if (value.isSuccess()) {
                            LitepalHelper.saveUser(value.getData());
                            postEvent(new UpdateUserInfoEvent(true,null));
                        } else {
                            loginTimeoutExitLogin(value);
                            postEvent(new UpdateUserInfoEvent(false,value.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = "+e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 修改密码
     * @param password
     * @param oldPassword
     * @param waitDialog
     */
    public static void modifyPsd(String password, String oldPassword, final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Changes the password, sending the new one before the old one; callers must keep that
            // order. On success ModifyPsdEvent carries the server's message instead of null.
            getUserApi().modifyPsd(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    password, oldPassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new ModifyPsdEvent(true,value.getData().getMessage()));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ModifyPsdEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ModifyPsdEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 注销
     */
    public static void logout(){
        // Ungated logout. The reply is read as plain text, not as a ServerResponse. Logout counts
        // as successful only when that text contains "OK" anywhere, case-sensitively, so a body
        // such as {"result":"OK"} qualifies and "ok" does not, and LitepalHelper.clearData() then
        // returns true.
        getUserApi().logout(LitepalHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }
                    @Override
                    public void onNext(String value) {
                        LogUtils.i("onNext value = "+value);
                        if(value != null && value.contains("OK")){
                            // Local data is cleared only after the server has confirmed. Without
                            // confirmation everything stays in place and a logout_fail event is
                            // posted.
                            boolean isSuccess = LitepalHelper.clearData();
                            if(isSuccess) {
                                postEvent(new LogoutEvent(true, null));
                            } else {
                                postEvent(new LogoutEvent(false, MyApp.getInstance().getString(R.string.logout_fail)));
                            }
                        }else{
                            postEvent(new LogoutEvent(false, MyApp.getInstance().getString(R.string.logout_fail)));
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = "+e);
                        // Transport failures here use the server_error string, not
                        // network_exception as elsewhere.
                        postEvent(new LogoutEvent(false, MyApp.getInstance().getString(R.string.server_error)));
                    }
                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更改用户昵称
     * @param nickname
     * @param waitDialog
     */
    public static void updateUserNickname(String nickname, final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Renames the user and reports back through UpdateUserInfoEvent.
            getUserApi().updateUserNickname(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), nickname)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                CommonData data = value.getData();
                                // The nickname echoed back in CommonData, not the argument, fills
                                // the first position of updateUserInfo, so the cache holds the
                                // value the server accepted. The other three positions stay null.
                                LitepalHelper.updateUserInfo(data.getNickname(), null, null, null);
                                postEvent(new UpdateUserInfoEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateUserInfoEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 修改用户手机号码
     * @param countryCode
     * @param mobile
     * @param code
     * @param waitDialog
     */
    public static void updateUserMobile(String countryCode, String mobile, String code, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Changes the account's mobile number, confirmed with a verification code. Arguments
            // go in the order country code, mobile, code.
            getUserApi().updateUserMobile(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), countryCode, mobile, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                CommonData data = value.getData();
                                // The mobile returned by the server fills the third position of
                                // updateUserInfo; the other three are null.
                                LitepalHelper.updateUserInfo(null, null, data.getMobile(), null);
                                postEvent(new UpdateUserInfoEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateUserInfoEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 修改用户固定电话
     * @param countryCode
     * @param phone
     * @param waitDialog
     */
    public static void updatePhone(String countryCode, String phone, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Sets a landline number with its country code. Success and failure use the same
            // UpdateUserInfoEvent as the other profile edits.
            getUserApi().updatePhone(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), countryCode, phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                CommonData data = value.getData();
                                // The phone value returned by the server fills the third position
                                // of updateUserInfo; the other positions are null.
                                LitepalHelper.updateUserInfo(null, null, data.getPhone(), null);
                                postEvent(new UpdateUserInfoEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateUserInfoEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 设置家长和孩子的关系
     * @param nickName
     * @param waitDialog
     */
    public static void setRelationshipWithBaby(String nickName, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Sends nickName as the relationship name between this user and the current watch,
            // whose id comes from getWatchUserId.
            getUserApi().setRelationshipWithBaby(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), nickName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<BindRelationship> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The updated BindRelationship from the reply is saved before the
                                // event. The result is reported through UpdateWatchUserEvent, the
                                // same type as the watch-profile edits, and not through a
                                // relationship-specific event.
                                LitepalHelper.saveBindRelationship(value.getData());
                                postEvent(new UpdateWatchUserEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateWatchUserEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 更新用户头像
     * @param file
     * @param waitDialog
     */
    public static void updateUserAvatar(File file, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // file must be non-null, because RequestBody.create and getName() run before the
            // request starts. OkHttp reads a File body only when it writes the request on the IO
            // thread, so the file must still exist by then.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The upload is a single multipart part named "aFile" that carries the file's own
            // name. updateWatchUserAvatar and uploadFile build the same shape.
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
            getUserApi().updateUserAvatar(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                CommonData data = value.getData();
                                // The avatar URL returned by the server fills the second position
                                // of updateUserInfo, so the cache points at the server's copy and
                                // not at the local file.
                                LitepalHelper.updateUserInfo(null, data.getAvatar(), null, null);
                                postEvent(new UpdateUserInfoEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateUserInfoEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取用户列表
     */
    public static void getAllUser(int page, String orderType){
        // Ungated fetch of one page of users sorted by orderType. On success it stores nothing and
        // posts no event; it only logs the list size. A failure reply goes to BamToast, which is
        // the only user-facing feedback.
        getUserApi().getAllUser(LitepalHelper.getToken(), page, orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<User>>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }
                    @Override
                    public void onNext(ServerResponse<List<User>> value) {
                        LogUtils.i("onNext value = "+value);
                        if(value.isSuccess()) {
                            List<User> data = value.getData();
                            LogUtils.i("onNext data.size = " + data.size());
                        } else{
                            loginTimeoutExitLogin(value);
                            BamToast.show(value.getError().getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = "+e);
                    }
                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /***个人账号模块 end***/

    /***聊天模块 start***/

    /**
     * 获取会话列表
     * @param waitDialog
     */
    public static void getChatList(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Fetches the user's conversations, with a fixed 0 as the third argument, and hands
            // the list to saveChatConversations. getCareWatchList calls it with a null dialog, and
            // then only the connectivity check applies.
            getUserApi().getChatList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<ChatConversation>>>(){
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<ChatConversation>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                List<ChatConversation> data = value.getData();
                                LitepalHelper.saveChatConversations(data);
                                postEvent(new ConversationEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                // DATA_NULL_ERROR is accepted as success. Whatever getData() holds
                                // on that reply still goes to saveChatConversations, and
                                // ConversationEvent(true, null) is posted, so the list refreshes
                                // instead of showing an error. loginTimeoutExitLogin has already
                                // run by then, but it acts only on token and session codes.
                                if(value.getError().getCode() == ErrorCode.DATA_NULL_ERROR){
                                    LitepalHelper.saveChatConversations(value.getData());
                                    postEvent(new ConversationEvent(true, null));
                                }else {
                                    postEvent(new ConversationEvent(false, value.getError().getMessage()));
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ConversationEvent(false,MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 上传聊天文件
     * @param file
     */
    public static void uploadFile(File file, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Uploads a chat attachment with the same "aFile" multipart body as the avatar
            // uploads.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
            getUserApi().uploadFile(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value.isSuccess()) {
                                CommonData data = value.getData();
                                // Nothing is stored locally. The server's file_url is the payload
                                // of UploadFileEvent, so the sender must take the URL from the
                                // event to reference the upload.
                                postEvent(new UploadFileEvent(true, data.getFile_url()));
                            } else {
                                loginTimeoutExitLogin(value);
                                postEvent(new UploadFileEvent(false, value.getError().getMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = " + e);
                            postEvent(new UploadFileEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取表情包列表
     * @param waitDialog
     */
    public static void getEmojiPackageList(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Fetches every expression package, with a fixed 0 as the last argument. The list goes
            // to saveExpressionPackages before ExpressionPackageGetEvent(true, null) is posted, so
            // subscribers read the packages from LitepalHelper.
            getUserApi().getEmojiPackageList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<ExpressionPackage>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<ExpressionPackage>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                List<ExpressionPackage> data = value.getData();
                                LitepalHelper.saveExpressionPackages(data);
                                postEvent(new ExpressionPackageGetEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ExpressionPackageGetEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ExpressionPackageGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取表情包中的表情列表
     * @param waitDialog
     * @param packageId
     */
    public static void getEmojiList(WaitDialog waitDialog, int packageId){
        if(isShowWaitDialog(waitDialog)) {
            // Takes the dialog first and the package id second, while most methods here take the
            // dialog last.
            getUserApi().getEmojiList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), packageId, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<Expression>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<Expression>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                List<Expression> data = value.getData();
                            } else{
                                loginTimeoutExitLogin(value);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 聊天群成员列表
     */
    public static void getChatGroupUsers(WaitDialog waitDialog, int watcheUserId){
        if(isShowWaitDialog(waitDialog)) {
            // Takes an explicit watch id instead of reading getWatchUserId, so it can load the
            // group members of any bound watch, not only the current one.
            getUserApi().getChatGroupUsers(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    watcheUserId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<ChatGroup>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<ChatGroup>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                List<ChatGroup> data = value.getData();
                                // Members go to saveChatGroups before GetChatGroupEvent is posted;
                                // the event itself carries no list.
                                LitepalHelper.saveChatGroups(data);
                                postEvent(new GetChatGroupEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new GetChatGroupEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new GetChatGroupEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /***聊天模块 end***/

    /***设备管理模块 start***/
    /**
     * 绑定手表
     * @param watchQrCode
     * @param imsi
     * @param waitDialog
     */
    public static void bindWatch(String watchQrCode, String imsi, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Binds a watch identified by the scanned QR text and an imsi string. The new
            // BindRelationship goes to saveBindRelationship. This method fetches no watch user
            // itself; BindEvent only reports the outcome.
            getUserApi().bindWatch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    watchQrCode, imsi)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<BindRelationship> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveBindRelationship(value.getData());
                                postEvent(new BindEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new BindEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new BindEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Unbinds the current watch. On success it removes the watch's chat messages, its
     * BindRelationship, the stored watch user and the per-watch data, then either switches to the
     * first remaining relationship or reports that none is left. The switch goes through
     * getWatchUserById, so a successful unbind with watches remaining posts GetWatchUserEvent and
     * never UnBindEvent(true, ...). Subscribers must listen for both.
     */
    public static void unbindWatch(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            getUserApi().unbindWatch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<BindRelationship> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The watch id is read here, before clearWatchUser runs two lines
                                // later, so the messages removed belong to the watch being
                                // unbound.
                                LitepalHelper.delChatMsgByWatchUserId(String.valueOf(LitepalHelper.getWatchUserId()));
                                // The relationship is removed by the id the server returned in its
                                // reply, not by an id looked up locally.
                                LitepalHelper.delBindRelationshipByBId(value.getData().getId());
                                LitepalHelper.clearWatchUser();
                                // Both clears run before the next watch is chosen, so no data of
                                // the unbound watch is left when getWatchUserById's reply is
                                // saved.
                                LitepalHelper.clearDataAfterSwitchWatch();
                                List<BindRelationship> bindRelationships = LitepalHelper.getBindRelationships();
                                // getBindRelationships is read after the deletion above, so the
                                // unbound watch is no longer a candidate. The watch user of the
                                // first remaining entry is fetched with a null dialog and saved
                                // through getWatchUserById.
                                if(bindRelationships != null && bindRelationships.size() > 0){
                                    getWatchUserById(bindRelationships.get(0).getWatche_user_id(), null);
                                }else{
                                    postEvent(new UnBindEvent(true, null));
                                }
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UnBindEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UnBindEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 绑定审批
     * @param careid
     * @param approve
     */
    public static void bindApprove(int careid, int approve){
        // Approves or rejects the pending request identified by careid, with approve forwarded as
        // given. Passing null to isShowWaitDialog keeps the connectivity check but shows no
        // dialog. The reply is only logged and no event is posted, so a caller that wants the new
        // state must call getApproveList itself.
        if(isShowWaitDialog(null)) {
            getUserApi().bindApprove(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    careid, approve)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<BindRelationship> value) {
                            LogUtils.i("onNext value = "+value);
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 增加联系人
     * @param mobile
     * @param callName
     * @param waitDialog
     */
    public static void addContacts(String mobile, String callName, int type,  WaitDialog waitDialog){
        // Adds a contact to the current watch. mobile, callName and type are forwarded unchanged.
        if(isShowWaitDialog(waitDialog)) {
            getUserApi().addContacts(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), mobile, callName, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<AddressBook>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<AddressBook> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The created AddressBook from the reply is saved on its own
                                // through saveAddressBook, rather than by reloading the whole
                                // list.
                                LitepalHelper.saveAddressBook(value.getData());
                                postEvent(new ContactsAddEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ContactsAddEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ContactsAddEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取联系人
     * @param waitDialog
     */
    public static void getContacts(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Loads the current watch's address book, with a fixed 0 as the last argument, and
            // hands the full list to saveAddressBooks. delAddressBook and setAdmin also call it
            // with a null dialog; after a deletion its ContactsGetEvent is the only success
            // signal.
            getUserApi().getContacts(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<AddressBook>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<AddressBook>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveAddressBooks(value.getData());
                                postEvent(new ContactsGetEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ContactsGetEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ContactsGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取关注手表列表
     */
    public static void getCareWatchList(){
        // Ungated loader for every watch the user is bound to, and the centre of the refresh
        // chain: updateWatchUserInfo, updateWatchUserAvatar and setAdmin call it after their own
        // success. It posts GetCareListEvent only on success. Failure replies beyond the logout
        // check, and transport errors, are only logged.
        getUserApi().getCareWatchList(LitepalHelper.getToken(), LitepalHelper.getUserIdStr())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<BindRelationship>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }
                    @Override
                    public void onNext(ServerResponse<List<BindRelationship>> value) {
                        LogUtils.i("onNext value = "+value);
                        if(value.isSuccess()) {
                            List<BindRelationship> data = value.getData();
                            // The whole list goes to saveBindRelationships before the event, so
                            // GetCareListEvent subscribers can read the relationships from
                            // LitepalHelper.
                            LitepalHelper.saveBindRelationships(data);
                            LogUtils.i("onNext data.size = "+data.size());
                            postEvent(new GetCareListEvent(true, null));
                            // The conversations of these watches are stored before their chat messages
                            // arrive: ChatHelper files each message under its conversation.
                            getChatList(null);
                            // Runs only when at least one watch is bound. If a watch user is
                            // already stored it is refreshed by its getWatchId(); otherwise the
                            // first relationship's watche_user_id is fetched. Either way
                            // getWatchUserById's reply is saved through saveWatchUser, so after a
                            // fresh login the first bound watch becomes the stored one.
                            if(data.size() > 0){
                                WatchUser curWatchUser = LitepalHelper.getWatchUser();
                                if(curWatchUser != null) {
                                    getWatchUserById(curWatchUser.getWatchId(), null);
                                }else{
                                    getWatchUserById(data.get(0).getWatche_user_id(), null);
                                }
                            }
                        } else{
                            loginTimeoutExitLogin(value);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = "+e);
                    }
                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取所有手表
     * @param page
     * @param orderType
     */
    public static void getAllWatch(int page, String orderType){
        // Ungated fetch of one page of all watches by orderType. The list is only logged and
        // nothing is stored. A failure reply is shown through BamToast, and no event is posted in
        // any case.
        getUserApi().getAllWatch(LitepalHelper.getToken(), page, orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<WatchUser>>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }
                    @Override
                    public void onNext(ServerResponse<List<WatchUser>> value) {
                        LogUtils.i("onNext value = "+value);
                        if(value.isSuccess()) {
                            List<WatchUser> data = value.getData();
                            LogUtils.i("onNext data.size = " + data.size());
                        } else{
                            loginTimeoutExitLogin(value);
                            BamToast.show(value.getError().getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = "+e);
                    }
                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新手表资料
     * @param nickname
     * @param countryCode
     * @param mobile
     * @param sex
     * @param age
     * @param grade
     * @param weight
     * @param height
     * @param city
     * @param area
     * @param waitDialog
     */
    public static void updateWatchUserInfo(String nickname, String countryCode, String mobile, String email,
                                           String sex, String age, int grade, int weight,
                                           int height, String birthday ,String city, String area,
                                           String province, WaitDialog waitDialog){
        // Partial update: callers pass null for any text field and -1 for grade, weight or height
        // they leave unchanged. This method fills those from the stored WatchUser, so the server
        // always receives a complete profile. If no WatchUser is stored, nothing is sent and no
        // event is posted.
        if(isShowWaitDialog(waitDialog)) {
            WatchUser watchUser = LitepalHelper.getWatchUser();
            if(watchUser != null){
                if(nickname == null) nickname = watchUser.getNickname();
                if(countryCode == null) countryCode = watchUser.getCountry_code();
                if(mobile == null) mobile = watchUser.getMobile();
                // email is the exception: null becomes an empty string instead of a stored value,
                // so leaving it null sends "".
                if(email == null) email = "";
                // sex and age come from numeric getters and become text by concatenation; a stored
                // age of 6 is sent as "6".
                if(sex == null) sex = watchUser.getSex()+"";
                if(age == null) age = watchUser.getAge()+"";
                // Only -1 marks an unchanged number. A caller passing 0 sends 0.
                if(grade == -1) grade = watchUser.getGrade();
                // The cast truncates toward zero, so a stored weight of 23.9 is sent as 23; height
                // is handled the same way.
                if(weight == -1) weight = (int) watchUser.getWeight();
                if(height == -1) height = (int) watchUser.getHeight();
                if(birthday == null) birthday = watchUser.getBirthday();
                if(city == null) city = watchUser.getCity();
                if(area == null) area = watchUser.getArea();
                if(province == null) province = watchUser.getProvince();
                getUserApi().updateWatchUserInfo(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                        LitepalHelper.getWatchUserId(), nickname,
                        countryCode, mobile, email, sex, age, grade, weight, height , birthday,
                        city, area, province)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ServerResponse<WatchUser>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                DisposableManager.getDisposableManager().addDisposable(d);
                            }
                            @Override
                            public void onNext(ServerResponse<WatchUser> value) {
                                LogUtils.i("onNext value = "+value);
                                if(value.isSuccess()) {
                                    // The reply is saved first, then getCareWatchList starts an
                                    // asynchronous reload of the bound watches.
                                    // UpdateWatchUserEvent is posted right away, before that
                                    // reload and its GetWatchUserEvent arrive.
                                    LitepalHelper.saveWatchUser(value.getData());
                                    getCareWatchList();
                                    postEvent(new UpdateWatchUserEvent(true,null));
                                } else{
                                    loginTimeoutExitLogin(value);
                                    postEvent(new UpdateWatchUserEvent(false,value.getError().getMessage()));
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.i("onError e = "+e);
                                postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                            }
                            @Override
                            public void onComplete() {
                                LogUtils.i("onComplete");
                            }
                        });
            }
        }
    }

    /**
     * 更新手表号码
     * @param mobile
     * @param countryCode
     * @param waitDialog
     */
    public static void updateWatchPhoneNumber(String mobile, String countryCode, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Changes the watch's SIM number. It takes mobile before countryCode, the reverse
            // order of the account-number methods.
            getUserApi().updateWatchPhoneNumber(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), mobile, countryCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                CommonData data = value.getData();
                                // Writes the country code and mobile returned by the server into
                                // the first two positions of updateWatchUserInfo and leaves null
                                // and -1 in the rest. Across this class the five positions hold
                                // country code, mobile, avatar, volume and location mode.
                                LitepalHelper.updateWatchUserInfo(data.getCountry_code(), data.getMobile(), null, -1, -1);
                                postEvent(new UpdateWatchUserEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateWatchUserEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取单个手表
     * @param id
     * @param waitDialog
     */
    public static void getWatchUserById(int id, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Fetches one watch user by id, with no user id sent. The result goes to saveWatchUser
            // before GetWatchUserEvent is posted. getCareWatchList and unbindWatch call it with a
            // null dialog, so their watch switches are reported only through this event.
            getUserApi().getWatchUserById(LitepalHelper.getToken(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<WatchUser>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<WatchUser> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveWatchUser(value.getData());
                                postEvent(new GetWatchUserEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new GetWatchUserEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new GetWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 更新手表头像
     * @param file
     * @param waitDialog
     */
    public static void updateWatchUserAvatar(File file, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Builds the same "aFile" multipart upload as updateUserAvatar, but for the current
            // watch. file must be non-null and must still exist when the body is written.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), requestFile);
            getUserApi().updateWatchUserAvatar(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The avatar URL from the reply fills the third position of
                                // updateWatchUserInfo. getCareWatchList then reloads the bound
                                // watches asynchronously, and UpdateWatchUserEvent is posted
                                // without waiting for that reload.
                                LitepalHelper.updateWatchUserInfo(null, null, value.getData().getAvatar(), -1, -1);
                                getCareWatchList();
                                postEvent(new UpdateWatchUserEvent(true,null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new UpdateWatchUserEvent(false,value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 手表增加闹钟
     * @param week
     * @param time
     * @param bell
     * @param status
     * @param name
     * @param waitDialog
     */
    public static void addAlarmClock(String week, String time, int bell, int status, String name, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Creates an alarm for the current watch. week, time, bell, status and name are
            // forwarded unchanged, so their formats are whatever the screens and the server agree
            // on.
            getUserApi().addAlarmClock(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), week, time, bell, status, name)
                     .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<Alarm>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<Alarm> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The new Alarm is saved on its own through saveAlarm. AlarmEvent
                                // is shared with getAlarms, updateAlarmClock and delAlarmClock, so
                                // one subscriber refreshes after any of them.
                                LitepalHelper.saveAlarm(value.getData());
                                postEvent(new AlarmEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new AlarmEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 增加禁忌时间
     * @param week
     * @param start_time
     * @param end_time
     * @param status
     * @param waitDialog
     */
    public static void addClassInvisible(String week, String start_time, String end_time,
                                  int status, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Adds a ClassInvisible entry for the current watch from week, start time, end time
            // and status, all forwarded unchanged. The returned entry goes to saveClassInvisible
            // before ClassInvisibleAddEvent is posted.
            getUserApi().addClassInvisible(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), week, start_time, end_time, status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<ClassInvisible>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<ClassInvisible> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveClassInvisible(value.getData());
                                postEvent(new ClassInvisibleAddEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ClassInvisibleAddEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ClassInvisibleAddEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 设置设备声音大小
     * @param volume 声音大小
     * @param waitDialog
     */
    public static void setWatchVolume(int volume ,WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Sends the volume to the current watch. Success and failure are posted as
            // WatchCommandEvent.
            getUserApi().setWatchVolume(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), volume)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // Caches the volume the server echoes back, in the fourth position
                                // of updateWatchUserInfo, rather than the requested value. The
                                // event type is the generic WatchCommandEvent, also posted by
                                // findWatch, remoteShutdown, queryFee, restore and watchListen, so
                                // its type alone does not say which command finished.
                                LitepalHelper.updateWatchUserInfo(null, null, null, value.getData().getVolume(), -1);
                                postEvent(new WatchCommandEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new WatchCommandEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 设置定时开关机
     * @param waitDialog
     */
    public static void setPowerswitch(String openTime, String closeTime, int openStatus,
                               int closeStatus, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Sets scheduled power-on and power-off times, each with its own status flag.
            getUserApi().setPowerswitch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), openTime, closeTime,
                    openStatus, closeStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<PowerSwitch>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<PowerSwitch> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The PowerSwitch from the reply is saved. The event is
                                // PowerSwitchUpdateEvent, not PowerSwitchGetEvent, so reading and
                                // writing report through different types.
                                LitepalHelper.savePowerSwitch(value.getData());
                                postEvent(new PowerSwitchUpdateEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new PowerSwitchUpdateEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new PowerSwitchUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 查询闹钟
     * @param waitDialog
     */
    public static void getAlarms(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Lists the current watch's alarms using only the token and watch id, without the user
            // id.
            getUserApi().getAlarms(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<Alarm>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<Alarm>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveAlarms(value.getData());
                                postEvent(new AlarmEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                // DATA_NULL_ERROR is accepted as in getChatList: saveAlarms still
                                // receives getData() from that reply, and a success AlarmEvent is
                                // posted.
                                if(value.getError().getCode() == ErrorCode.DATA_NULL_ERROR){
                                    LitepalHelper.saveAlarms(value.getData());
                                    postEvent(new AlarmEvent(true, null));
                                }else {
                                    postEvent(new AlarmEvent(false, value.getError().getMessage()));
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 查询定时开关机
     * @param waitDialog
     */
    public static void getPowerswitch(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Reads the current watch's scheduled power settings, saves them through
            // savePowerSwitch and posts PowerSwitchGetEvent.
            getUserApi().getPowerswitch(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<PowerSwitch>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<PowerSwitch> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.savePowerSwitch(value.getData());
                                postEvent(new PowerSwitchGetEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new PowerSwitchGetEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new PowerSwitchGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 查询禁忌时间
     * @param waitDialog
     */
    public static void getClassInvisibles(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Lists the current watch's ClassInvisible entries, with the same DATA_NULL_ERROR
            // acceptance as getAlarms, so that code also results in saveClassInvisibles and a
            // success event.
            getUserApi().getClassInvisibles(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<ClassInvisible>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<ClassInvisible>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveClassInvisibles(value.getData());
                                postEvent(new ClassInvisibleGetEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                if(value.getError().getCode() == ErrorCode.DATA_NULL_ERROR){
                                    LitepalHelper.saveClassInvisibles(value.getData());
                                    postEvent(new ClassInvisibleGetEvent(true, null));
                                }else {
                                    postEvent(new ClassInvisibleGetEvent(false, value.getError().getMessage()));
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ClassInvisibleGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取设备声音大小
     * @param waitDialog
     */
    public static void getVolume(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Queries the volume and reads the reply as plain text. It is only logged: nothing is
            // stored and no event is posted. The cached volume therefore changes only through
            // setWatchVolume.
            getUserApi().getVolume(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(String value) {
                            LogUtils.i("onNext value = "+value);
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 切换当前手表用户
     * @param waitDialog
     */
    public static void selectWatchUser(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // The BindRelationship stored for the current watch must exist, because its id is read
            // before the request is built. The server is told the user, the watch id and that
            // relationship id, and the plain-text reply is only logged.
            BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId());
            getUserApi().selectWatchUser(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), bindRelationship.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(String value) {
                            LogUtils.i("onNext value = "+value);
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 删除禁忌时间
     * @param invisibleId
     */
    public static void delClassInvisible(int invisibleId, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Deletes one ClassInvisible entry by id. On success it posts ClassInvisibleDelEvent
            // without touching local storage, so the stored list changes only when
            // getClassInvisibles runs again.
            getUserApi().delClassInvisible(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), invisibleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new ClassInvisibleDelEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ClassInvisibleDelEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ClassInvisibleDelEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 删除闹钟
     * @param clockId
     */
    public static void delAlarmClock(int clockId, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Deletes an alarm on the server, then locally by the same id, but only after the
            // server reports success.
            getUserApi().delAlarmClock(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), clockId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // clockId can be used inside the anonymous Observer because the
                                // parameter is never reassigned, so Java treats it as effectively
                                // final.
                                LitepalHelper.deleteAlarmByAid(clockId);
                                postEvent(new AlarmEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new AlarmEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 修改闹钟
     * @param clockId
     * @param week
     * @param time
     * @param bell
     * @param status
     */
    public static void updateAlarmClock(int clockId, String week, String time, int bell, int status, String name, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            LogUtils.i("clockId ="+clockId+",week ="+week+",time ="+time+",bell ="+bell+",status ="+status);
            // Edits an existing alarm. The request places clockId before the user and watch ids,
            // unlike delAlarmClock, where the id comes last. The reply's Alarm goes to saveAlarm,
            // and AlarmEvent is posted as for adding.
            getUserApi().updateAlarmClock(LitepalHelper.getToken(), clockId,
                    LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(),
                    week, time, bell, status, name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<Alarm>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<Alarm> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveAlarm(value.getData());
                                postEvent(new AlarmEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new AlarmEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 修改禁忌时间
     * @param invisibleId
     * @param week
     * @param start_time
     * @param end_time
     * @param status
     */
    public static void updateClassInvisible(int invisibleId, String week, String start_time, String end_time, int status, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Follows updateAlarmClock's order: invisibleId before the user and watch ids. The
            // returned entry is saved and ClassInvisibleUpdateEvent is posted.
            getUserApi().updateClassInvisible(LitepalHelper.getToken(), invisibleId,
                    LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(),
                    week, start_time, end_time, status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<ClassInvisible>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<ClassInvisible> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveClassInvisible(value.getData());
                                postEvent(new ClassInvisibleUpdateEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ClassInvisibleUpdateEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ClassInvisibleUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Sends the find command for the current watch. The CommonData reply is not read; only the
     * server's success flag reaches WatchCommandEvent.
     */
    public static void findWatch(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().findWatch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new WatchCommandEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new WatchCommandEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Sends the remote shutdown command for the current watch and reports the server's answer
     * through WatchCommandEvent.
     */
    public static void remoteShutdown(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().remoteShutdown(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new WatchCommandEvent(true, null));
                            } else{
                                postEvent(new WatchCommandEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Sends the fee query for the current watch. The reply data is not read, so
     * WatchCommandEvent(true, null) reports only that the server accepted the request.
     */
    public static void queryFee(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().queryFee(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new WatchCommandEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new WatchCommandEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Sends the restore command for the current watch.
     */
    public static void restore(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().restore(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The only command here that posts a success WatchCommandEvent
                                // with an int, -2, instead of null.
                                postEvent(new WatchCommandEvent(true, -2));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new WatchCommandEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Deletes one contact of the current watch by its address-book id.
     */
    public static void delAddressBook(int addressBookId, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().delAddressBook(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), addressBookId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // Success posts nothing directly. It calls getContacts(null), and
                                // that reload's ContactsGetEvent signals completion, while
                                // failures post ContactsUpdateEvent(false, ...). If the connection
                                // drops before the reload, getContacts shows its toast and no
                                // success event follows.
                                getContacts(null);
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ContactsUpdateEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ContactsUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Reads the current watch's location mode and caches the value returned, in the fifth position
     * of updateWatchUserInfo.
     */
    public static void getLocationMode(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().getLocationMode(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        // One event per subscription. It starts as unsuccessful with no message,
                        // and onError posts it unchanged, so a network failure arrives as
                        // success=false without any text.
                        LocationModeEvent locationModeEvent = new LocationModeEvent(false,null);
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                            // onSubscribe always runs before onNext or onError, so every instance
                            // this method posts already carries the read flag, which marks it as
                            // coming from getLocationMode.
                            locationModeEvent.setGetLocationMode(true);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.updateWatchUserInfo(null, null, null, -1, value.getData().getLocation_mode());
                                locationModeEvent.setSuccess(true);
                                postEvent(locationModeEvent);
                            } else{
                                loginTimeoutExitLogin(value);
                                locationModeEvent.setSuccess(false);
                                postEvent(locationModeEvent);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(locationModeEvent);
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Requests a new location mode for the current watch.
     */
    public static void setLocationMode(final int locationMode, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().setLocationMode(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), locationMode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // The cached mode is the one in the server's reply, not
                                // locationMode, so a value adjusted by the server wins. The event
                                // is built fresh, without setGetLocationMode being called.
                                LitepalHelper.updateWatchUserInfo(null, null, null, -1, value.getData().getLocation_mode());
                                postEvent(new LocationModeEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new LocationModeEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new LocationModeEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 设置管理员
     * @param addressBookId
     * @param waitDialog
     */
    public static void setAdmin(int addressBookId, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Marks the contact with addressBookId as administrator of the current watch.
            getUserApi().setAdmin(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), addressBookId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // Starts two asynchronous reloads, the bound watches and then the
                                // contacts, and posts ContactsUpdateEvent(true, null) at once.
                                // That event therefore arrives before either reload's own events.
                                getCareWatchList();
                                getContacts(null);
                                postEvent(new ContactsUpdateEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ContactsUpdateEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ContactsUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取审批列表
     * @param waitDialog
     */
    public static void getApproveList(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Loads the pending bind approvals for the user with fixed numeric arguments. The list
            // goes to saveBindRelationshipApproves before ApproveListGetEvent is posted.
            getUserApi().getApproveList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    0, 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<BindRelationshipApprove>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<BindRelationshipApprove>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveBindRelationshipApproves(value.getData());
                                postEvent(new ApproveListGetEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ApproveListGetEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ApproveListGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 监听手表
     * @param waitDialog
     */
    public static void watchListen(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Sends the listen command for the current watch. The outcome arrives as
            // WatchCommandEvent, like the other device commands.
            getUserApi().watchListen(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new WatchCommandEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new WatchCommandEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 手表实时定位
     */
    public static void watchImmediateLocation(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Requests an immediate location from the current watch. ImmediateLocationEvent
            // reports only whether the server accepted the request; no position is read or stored
            // here.
            getUserApi().watchImmediateLocation(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new ImmediateLocationEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new ImmediateLocationEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new ImmediateLocationEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 手表拍照
     * @param watchUserId
     */
    public static void watchCapture(WaitDialog waitDialog, int watchUserId){
        if(isShowWaitDialog(waitDialog)){
            // Requests a photo from the watch given by watchUserId rather than from the stored
            // current watch; the dialog comes first in the parameter list. CaptureEvent reports
            // only the server's answer.
            getUserApi().watchCapture(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    watchUserId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new CaptureEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new CaptureEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new CaptureEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 电子围栏开关
     * @param enable
     */
    public static void fenceEnable(int enable, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Switches fences for the current watch, with enable forwarded as given. It does not
            // write the FENCE_ENABLE_KEY preference that getFenceFlag maintains, so that stored
            // flag changes only when getFenceFlag runs again.
            getUserApi().fenceEnable(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), enable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new FenceEnableEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new FenceEnableEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new FenceEnableEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取手表轨迹
     * @param date
     * @param waitDialog
     */
    public static void getTrackList(String date, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Loads the current watch's location tracks for one date.
            getUserApi().getTrackList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), date)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<LocationTrack>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<LocationTrack>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                // saveLocationTracks receives the same date together with the
                                // list, so the tracks are handed over with the day they belong to.
                                // date can be captured here because the parameter is never
                                // reassigned.
                                LitepalHelper.saveLocationTracks(date, value.getData());
                                postEvent(new LocationTrackEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new LocationTrackEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new LocationTrackEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 增加电子围栏
     * @param name
     * @param lng
     * @param lat
     * @param distance 半径
     */
    public static void addFence(String name, String lng, String lat, String distance, String address, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Creates a fence. Coordinates and radius are strings, passed as name, lng, lat,
            // distance, address. The new Fence is saved and FenceEvent is posted.
            getUserApi().addFence(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), name, lng, lat, distance, address)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<Fence>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<Fence> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveFence(value.getData());
                                postEvent(new FenceEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new FenceEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 编辑电子围栏
     * @param fenceId
     * @param name
     * @param lng
     * @param lat
     * @param distance
     * @param waitDialog
     */
    public static void updateFence(int fenceId, String name, String lng, String lat, String distance, String address, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Edits a fence. The request takes fenceId before the user and watch ids, and puts
            // lng, lat and distance before name and address, a different order from addFence.
            // Check it against the UserApi signature whenever either call changes.
            getUserApi().updateFence(LitepalHelper.getToken(), fenceId,
                    LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(),
                    lng, lat, distance, name, address)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<Fence>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<Fence> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveFence(value.getData());
                                postEvent(new FenceEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new FenceEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 删除电子围栏
     * @param fenceId
     */
    public static void deleteFence(int fenceId, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Removes a fence on the server, then locally by the same fenceId, only after success.
            // FenceEvent is shared with add, update and list.
            getUserApi().deleteFence(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), fenceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.deleteFenceByFid(fenceId);
                                postEvent(new FenceEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new FenceEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取电子围栏列表
     */
    public static void getFenceList(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Lists the current watch's fences, sending the token, the watch id and a fixed 0, and
            // hands them to saveFences before FenceEvent is posted.
            getUserApi().getFenceList(LitepalHelper.getToken(), LitepalHelper.getWatchUserId(),
                    0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<Fence>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<Fence>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                LitepalHelper.saveFences(value.getData());
                                postEvent(new FenceEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new FenceEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Reads whether fences are enabled for the current watch and stores the answer as a boolean
     * preference instead of through LitepalHelper.
     */
    public static void getFenceFlag(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            getUserApi().getFenceFlag(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                int enable = value.getData().getFence_enable();
                                // Only the value 1 counts as enabled; 0, 2 or any other number is
                                // stored as false. apply() updates the in-memory preferences
                                // immediately and writes to disk later, so a subscriber reading
                                // the key when FenceFlagEvent arrives already sees the new value.
                                MyApp.getPreferences().edit().putBoolean(FenceListActivity.FENCE_ENABLE_KEY,enable==1).apply();
                                postEvent(new FenceFlagEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new FenceFlagEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new FenceFlagEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 执行手表数据同步
     * @param waitDialog
     */
    public static void dataSync(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Asks the server to sync data for the current watch. SyncDataEvent reports only
            // whether the server accepted.
            getUserApi().dataSync(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new SyncDataEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new SyncDataEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new SyncDataEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 手表设备信息
     * @param waitDialog
     */
    public static void watcheDevice(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Sends only the token and watch id. Posts WatchDeviceInfoEvent with the device info
            // on success and the server message on failure.
            getUserApi().watcheDevice(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<WatchDeviceInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<WatchDeviceInfo> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new WatchDeviceInfoEvent(true, value.getData()));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new WatchDeviceInfoEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new WatchDeviceInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 获取手表每日轨迹
     * @param waitDialog
     * @param date
     */
    public static void watcheUserTrackDailyList(WaitDialog waitDialog, String date){
        if(isShowWaitDialog(waitDialog)){
            // Fetches the TrackDetail list for one date. Unlike getTrackList it stores nothing and
            // passes the list inside TrackDetailEvent, so the data reaches only subscribers
            // registered when the event is posted.
            getUserApi().watcheUserTrackDailyList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), date)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<List<TrackDetail>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<List<TrackDetail>> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new TrackDetailEvent(true, value.getData()));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new TrackDetailEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new TrackDetailEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 设置任意门号码
     * @param waitDialog
     * @param enable
     */
    public static void anycallEnable(int enable, WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Sets the anycall switch for the current watch, with enable forwarded as given.
            // AnyCallSetEvent reports only the server's result.
            getUserApi().anycallEnable(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),
                    LitepalHelper.getWatchUserId(), enable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new AnyCallSetEvent(true, null));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new AnyCallSetEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new AnyCallSetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * 查看任意门号码
     * @param waitDialog
     */
    public static void anycallTag(WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)){
            // Reads the anycall setting. The request takes the watch id before the user id, the
            // reverse of anycallEnable. On success the CommonData reply travels inside
            // AnyCallGetEvent.
            getUserApi().anycallTag(LitepalHelper.getToken(), LitepalHelper.getWatchUserId(),
                    LitepalHelper.getUserIdInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<CommonData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }
                        @Override
                        public void onNext(ServerResponse<CommonData> value) {
                            LogUtils.i("onNext value = "+value);
                            if(value.isSuccess()) {
                                postEvent(new AnyCallGetEvent(true, value.getData()));
                            } else{
                                loginTimeoutExitLogin(value);
                                postEvent(new AnyCallGetEvent(false, value.getError().getMessage()));
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onError e = "+e);
                            postEvent(new AnyCallGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }
                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /***设备管理模块 end***/



    /**
     * 注册v2
     * @param mobile
     * @param passwd
     * @param waitDialog
     */
    public static void register2(String mobile, String contryCode, String passwd, final WaitDialog waitDialog){
        if(isShowWaitDialog(waitDialog)) {
            // Registration without a verification code. Constants.REGISTER_TOKEN takes the token
            // position instead of LitepalHelper.getToken(), and "2" is fixed as in register.
            // Success stores user and session and posts RegisterEvent like register, so
            // subscribers see both flows the same way.
            getUserApi().register2(Constants.REGISTER_TOKEN, mobile, contryCode, passwd, "2")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableManager.getDisposableManager().addDisposable(d);
                        }

                        @Override
                        public void onNext(ServerResponse<LoginAndRegister> value) {
                            LogUtils.i("onNext value = " + value);
                            if (value != null) {
                                if (value.isSuccess()) {
                                    LitepalHelper.saveUser(value.getData().getUser());
                                    LitepalHelper.saveSession(value.getData().getSession());
                                    postEvent(new RegisterEvent(true, null));
                                } else {
                                    CommomError error = value.getError();
                                    // Same "message(code)" failure format as register.
                                    postEvent(new RegisterEvent(false,error.getMessage()+"("+error.getCode()+")"));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("onErrore = "+e);
                            postEvent(new RegisterEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("onComplete");
                        }
                    });
        }
    }

    /**
     * Central handling of an expired login. When the error code equals ErrorCode.TOKEN_ERROR or
     * ErrorCode.SESSION_TIMEOUT_ERROR, it clears the stored data and posts LogoutEvent(true,
     * null). Callers run it before posting their own failure event, so the logout is delivered
     * first. Any other code does nothing, and if clearData returns false nothing is posted. The
     * raw ServerResponse parameter lets one method serve every reply type.
     */
    private static void loginTimeoutExitLogin(ServerResponse serverResponse){
        if(serverResponse != null){
            CommomError error = serverResponse.getError();
            // For example, a reply with TOKEN_ERROR clears the data, while one with
            // DATA_NULL_ERROR passes straight through; that is why getChatList, getAlarms and
            // getClassInvisibles can still accept that code afterwards.
            if(error.getCode() == ErrorCode.TOKEN_ERROR || error.getCode() == ErrorCode.SESSION_TIMEOUT_ERROR) {
                boolean isSuccess = LitepalHelper.clearData();
                if(isSuccess) {
                    postEvent(new LogoutEvent(true, null));
                }
            }
        }
    }

    /**
     * Reports whether a request may go ahead, using NetworkUtils.isConnected() at call time. When
     * connected it shows the dialog, if one was passed, and returns true. Otherwise it shows the
     * network_not_connected toast and returns false, and the caller then sends nothing and posts
     * no event. This class never hides a dialog it shows.
     */
    private static boolean isShowWaitDialog(WaitDialog waitDialog){
        if(NetworkUtils.isConnected()) {
            if (waitDialog != null) waitDialog.show();
            return true;
        }else{
            BamToast.show(R.string.network_not_connected);
            return false;
        }
    }

    /**
     * Posts to the default EventBus on the calling thread, which for the Observers above is the
     * main thread, so POSTING-mode subscribers run there. The events are not sticky, so a screen
     * that registers after the post never receives them.
     */
    private static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }
}
