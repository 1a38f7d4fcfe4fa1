/*
 * Declares the backend HTTP endpoints as a Retrofit service interface, covering login and
 * registration, account edits, app configuration, chat and emoji lists, and watch control such as
 * alarms, contacts, fences, privacy periods and location. Every call except login, register,
 * getVerifyCode and socialLogin takes a token that Retrofit puts in the authorization header;
 * register2 spells that header name in lowercase, which HTTP treats the same. POSTs send form
 * fields or multipart parts, and GETs send query or path values. Most replies are parsed into a
 * ServerResponse wrapping the payload type, but logout, selectWatchUser and getVolume return the
 * body as a plain String.
 */
package com.fenrozo.babywatch2.api;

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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Package-private, so only code in the same package can obtain or call it. Callers get an
 * implementation from a Retrofit instance, which needs an RxJava 2 call adapter registered for the
 * Observable return types and a converter able to build ServerResponse. Each returned Observable
 * is cold: no request goes out until it is subscribed, and each new subscription sends the request
 * again. Relative paths have no leading slash, so they resolve beneath the base URL's last path
 * segment. Retrofit leaves out a form field or query parameter whose String argument is null,
 * while int arguments are always sent.
 */
interface UserApi {

    /**
     * 用户登录
     */
    @POST("v1/login")
    @FormUrlEncoded

    Observable<ServerResponse<LoginAndRegister>> login(@Field("countryCode") String countryCode,
                                                       @Field("mobile") String mobile,
                                                       @Field("password") String password);

    /**
     * 用户注册
     */
    @POST("v1/register")
    @FormUrlEncoded
    @Deprecated
    Observable<ServerResponse<LoginAndRegister>> register(@Field("mobile") String mobile,
                                                          @Field("countryCode") String countryCode,
                                                          @Field("password") String password,
                                                          @Field("code") String code,
                                                          @Field("source") String source);


    /**
     * 用户注册
     */
    @POST("v2/register")
    @FormUrlEncoded
    Observable<ServerResponse<LoginAndRegister>> register2(@Header("authorization") String token,
                                                          @Field("mobile") String mobile,
                                                          @Field("countryCode") String countryCode,
                                                          @Field("password") String password,
                                                          @Field("source") String source);

    /**
     * 用户注销
     */
    @GET("v1/logout")
    Observable<String> logout(@Header("Authorization") String token);

    /**
     * 获取验证码
     *
     * @param countryCode
     * @param mobile
     */
    @POST("v1/sms/verifycode/send")
    @FormUrlEncoded
    Observable<ServerResponse<VerifyCode>> getVerifyCode(@Field("countryCode") String countryCode,
                                                         @Field("mobile") String mobile);

    /**
     * 获取七牛token
     */
    @GET("v1/qiniu/token")
    Observable<ServerResponse<String>> getQiNiuToken(@Header("Authorization") String token);

    /**
     * 上传文件
     *
     * @param token
     * @param userId
     * @param file
     * @return
     */
    @Multipart
    @POST("v1/user/upload/file")
    Observable<ServerResponse<CommonData>> uploadFile(@Header("Authorization") String token,
                                                        @Part("userid") int userId,
                                                        @Part MultipartBody.Part file);

    /**
     * 获取用户手机应用信息
     *
     * @param token
     * @param id
     * @param softName
     * @param softVersion
     * @param deviceToken
     * @param systemName
     * @param systemVersion
     * @param deviceModel
     * @param deviceLanguage
     * @param deviceScreen
     * @param deviceType
     * @param packageName
     * @return
     */
    @POST("v1/user/device/save")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> saveUserDeviceInfo(@Header("Authorization") String token,
                                                          @Field("id") int id,
                                                          @Field("softName") String softName,
                                                          @Field("softVersion") String softVersion,
                                                          @Field("deviceToken") String deviceToken,
                                                          @Field("systemName") String systemName,
                                                          @Field("systemVersion") String systemVersion,
                                                          @Field("deviceModel") String deviceModel,
                                                          @Field("deviceLanguage") String deviceLanguage,
                                                          @Field("deviceScreen") String deviceScreen,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("pkgname") String packageName);

    /**
     * 获取配置
     *
     * @param type
     * @param name
     */
    @GET("v1/config/app")
    Observable<ServerResponse<AppConfig>> getConfig(@Header("Authorization") String token,
                                                    @Query("version") String version,
                                                    @Query("type") String type,
                                                    @Query("name") String name);

    /**
     * APP升级
     *
     * @param token
     * @param type
     * @param name
     */
    @GET("v1/config/app/upgrade")
    Observable<ServerResponse<AppConfig>> upgrade(@Header("Authorization") String token,
                                                  @Query("version") String version,
                                                  @Query("type") String type,
                                                  @Query("name") String name);

    /**
     * 获取配置
     */
    @GET("v1/config/mqtt")
    Observable<ServerResponse<MqttConfig>> getMqttConfig(@Header("Authorization") String token);

    /**
     * 修改手机号
     *
     * @param userId
     * @param countryCode
     * @param mobile
     * @param code
     */
    @POST("v1/user/mobile/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updateUserMobile(@Header("Authorization") String token,
                                                              @Field("id") String userId,
                                                              @Field("countryCode") String countryCode,
                                                              @Field("mobile") String mobile,
                                                              @Field("code") String code);

    /**
     * 修改个人信息
     *
     * @param userId
     */
    @POST("v1/user/update")
    @FormUrlEncoded
    Observable<ServerResponse<User>> updateUserInfo(@Header("Authorization") String token,
                                                    @Field("id") String userId);

    /**
     * 修改个人昵称
     *
     * @param userId
     * @param nickname
     */
    @POST("v1/user/nickname/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updateUserNickname(@Header("Authorization") String token,
                                                              @Field("id") String userId,
                                                              @Field("nickname") String nickname);

    /**
     * 修改用户手机号码
     *
     * @param userId
     * @param phone
     * @param countryCode
     */
    @POST("v1/user/phone/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updatePhone(@Header("Authorization") String token,
                                                       @Field("id") String userId,
                                                       @Field("countryCode") String countryCode,
                                                       @Field("phone") String phone);


    /**
     * 修改个人头像
     */
    @Multipart
    @POST("v1/user/avatar/update")
    Observable<ServerResponse<CommonData>> updateUserAvatar(@Header("Authorization") String token,
                                                            @Part("userid") int userId,
                                                            @Part MultipartBody.Part file);

    /**
     * 修改手表头像
     */
    @Multipart
    @POST("v1/watche/user/avatar/update")
    Observable<ServerResponse<CommonData>> updateWatchUserAvatar(@Header("Authorization") String token,
                                                                 @Part("userid") int userId,
                                                                 @Part("watcheUserId") int watchUserId,
                                                                 @Part MultipartBody.Part file);

    /**
     * 第三方登陆
     */
    @POST("v1/social/login")
    @FormUrlEncoded
    Observable<ServerResponse<LoginAndRegister>> socialLogin(@Field("appid") String appid,
                                                             @Field("openid") String openid,
                                                             @Field("unionid") String unionid,
                                                             @Field("socialSource") String socialSource,
                                                             @Field("source") String source,
                                                             @Field("sex") String sex,
                                                             @Field("nickname") String nickname,
                                                             @Field("avatar") String avatar);

    /**
     * 修改密码
     */
    @POST("v1/user/password/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> modifyPsd(@Header("Authorization") String token,
                                                       @Field("id") int userId,
                                                       @Field("password") String password,
                                                       @Field("oldPassword") String oldPassword);

    /**
     * 重设密码
     */
    @POST("v1/user/password/callback")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> resetPsd(@Header("Authorization") String token,
                                                      @Field("mobile") String mobile,
                                                      @Field("countryCode") String countryCode,
                                                      @Field("password") String password,
                                                      @Field("code") String code);



    /**
     * 根据用户Id获取用户信息
     */
    @GET("v1/user/{id}")
    Observable<ServerResponse<User>> getUserInfo(@Header("Authorization") String token,
                                                 @Path("id") int id);

    /**
     * 意见反馈
     */
    @POST("v1/advice/save")
    @FormUrlEncoded
    Observable<ServerResponse<Advice>> advice(@Header("Authorization") String token,
                                               @Field("userid") String userid,
                                               @Field("content") String content,
                                               @Field("type") int type);

    /**
     * Lists the bind relationships of one user. The user id is sent under the query name id,
     * whereas most other calls here use userid. The value is a String, so a null argument drops
     * the parameter entirely rather than sending it empty. The reply wraps a List of
     * BindRelationship, the same type that bindWatch, unbindWatch, bindApprove and
     * setRelationshipWithBaby return for a single relationship.
     */
    @GET("v1/user/care/list")
    Observable<ServerResponse<List<BindRelationship>>> getCareWatchList(@Header("Authorization") String token,
                                                                        @Query("id") String userid);

    /**
     * 根据Id获取手表用户信息
     */
    @GET("v1/watche/user/{id}")
    Observable<ServerResponse<WatchUser>> getWatchUserById(@Header("Authorization") String token,
                                                           @Path("id") int id);

    /**
     * 修改手表用户信息
     *
     * @param userid
     * @param watcheUserId
     * @param countryCode
     * @param mobile
     * @param age
     * @param birthday
     * @param email
     * @param sex
     * @param grade
     * @param weight
     * @param height
     * @param nickname
     * @param city
     * @param area
     * @param province
     * @return
     */
    @POST("v1/watche/user/update")
    @FormUrlEncoded
    Observable<ServerResponse<WatchUser>> updateWatchUserInfo(@Header("Authorization") String token,
                                                                     @Field("userid") int userid,
                                                                     @Field("watcheUserId") int watcheUserId,
                                                                     @Field("nickname") String nickname,
                                                                     @Field("countryCode") String countryCode,
                                                                     @Field("mobile") String mobile,
                                                                     @Field("email") String email,
                                                                     @Field("sex") String sex,
                                                                     @Field("age") String age,
                                                                     @Field("grade") int grade,
                                                                     @Field("weight") int weight,
                                                                     @Field("height") int height,
                                                                     @Field("birthday") String birthday,
                                                                     @Field("city") String city,
                                                                     @Field("area") String area,
                                                                     @Field("province") String province);

    /**
     * 获取手机端聊天列表集合
     */
    @GET("v1/user/chat/users")
    Observable<ServerResponse<List<ChatConversation>>> getChatList(@Header("Authorization") String token,
                                                                   @Query("userid") int userid,
                                                                   @Query("page") int page);

    /**
     * 获取手机端聊天分组列表集合
     *
     * @param userId
     * @param watcheUserId
     */
    @GET("v1/user/chat/group/users")
    Observable<ServerResponse<List<ChatGroup>>> getChatGroupUsers(@Header("Authorization") String token,
                                                                  @Query("userid") int userId,
                                                                  @Query("watcheUserId") int watcheUserId);

    /**
     * 获取当前用户所有手表
     */
    @GET("v1/watche/user/list")
    Observable<ServerResponse<List<WatchUser>>> getAllWatch(@Header("Authorization") String token,
                                                            @Query("page") int page,
                                                            @Query("orderType") String orderType);

    /**
     * 获取所有用户
     */
    @GET("v1/user/list")
    Observable<ServerResponse<List<User>>> getAllUser(@Header("Authorization") String token,
                                                      @Query("page") int page,
                                                      @Query("orderType") String orderType);

    /**
     * 获取表情列表
     * @return
     */
    @GET("v1/emoji/list")
    Observable<ServerResponse<List<Expression>>> getEmojiList(@Header("Authorization") String token,
                                                              @Query("userid") int userId,
                                                              @Query("packageId") int packageId,
                                                              @Query("page") int page);


    /**
     * 获取表情包列表
     */
    @GET("v1/emoji/package/list")
    Observable<ServerResponse<List<ExpressionPackage>>> getEmojiPackageList(@Header("Authorization") String token,
                                                                            @Query("userid") int userId,
                                                                            @Query("page") int page);

    /**
     * 手机端获取通信录列表
     */
    @GET("v1/watche/user/addressbooks")
    Observable<ServerResponse<List<AddressBook>>> getContacts(@Header("Authorization") String token,
                                                                        @Query("userid") int userid,
                                                                        @Query("watcheUserId") int watcheUserId,
                                                                        @Query("page") int page);

    /**
     * 监听
     * @return
     */
    @POST("v1/watche/user/listen")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> watchListen(@Header("Authorization") String token,
                                                         @Field("userid") int userid,
                                                         @Field("watcheUserId") int watcheUserId);

    /**
     * 立即定位
     * @param token
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/immediate/location")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> watchImmediateLocation(@Header("Authorization") String token,
                                                                    @Field("userid") int userid,
                                                                    @Field("watcheUserId") int watcheUserId);

    /**
     * 拍照(相册功能和拍照)
     * @param token
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/capture")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> watchCapture(@Header("Authorization") String token,
                                                          @Field("userid") int userid,
                                                          @Field("watcheUserId") int watcheUserId);

    /**
     * 手表远程定位
     * @param token
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/find")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> findWatch(@Header("Authorization") String token,
                                                       @Field("userid") int userid,
                                                       @Field("watcheUserId") int watcheUserId);

    /**
     * 删除轨迹
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/restore")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> restore(@Header("Authorization") String token,
                                                     @Field("userid") int userid,
                                                     @Field("watcheUserId") int watcheUserId);

    /**
     * 远程关机
     * @param token
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/shutdown")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> remoteShutdown(@Header("Authorization") String token,
                                                            @Field("userid") int userid,
                                                            @Field("watcheUserId") int watcheUserId);

    /**
     * 修改小孩手机号码
     *
     * @param userid
     * @param watcheUserId
     * @param mobile
     * @param countryCode
     */
    @POST("v1/watche/user/mobile/update")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> updateWatchPhoneNumber(@Header("Authorization") String token,
                                                                    @Field("userid") int userid,
                                                                    @Field("watcheUserId") int watcheUserId,
                                                                    @Field("mobile") String mobile,
                                                                    @Field("countryCode") String countryCode);

    /**
     * 通信录传到手表
     *
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/data/sync")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> dataSync(@Header("Authorization") String token,
                                                      @Field("userid") int userid,
                                                      @Field("watcheUserId") int watcheUserId);

    /**
     * 免打扰遗落手表
     *
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/fence/enable")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> fenceEnable(@Header("Authorization") String token,
                                                         @Field("userid") int userid,
                                                         @Field("watcheUserId") int watcheUserId,
                                                         @Field("enable") int enable);

    /**
     * 免打扰选择性接听来电
     *
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/anycall/enable")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> anycallEnable(@Header("Authorization") String token,
                                                           @Field("userid") int userid,
                                                           @Field("watcheUserId") int watcheUserId,
                                                           @Field("enable") int enable);

    /**
     * 免打扰选择性接听来电
     * @param watcheUserId
     * @param userid
     * @return
     */
    @GET("v1/watche/user/anycall")
    Observable<ServerResponse<CommonData>> anycallTag(@Header("Authorization") String token,
                                                        @Query("watcheUserId") int watcheUserId,
                                                        @Query("userid") int userid);

    /**
     * 免打扰定位模式
     * @param watcheUserId
     * @param userid
     * @return
     */
    @GET("v1/watche/user/get/location/mode")
    Observable<ServerResponse<CommonData>> getLocationMode(@Header("Authorization") String token,
                                                             @Query("userid") int userid,
                                                             @Query("watcheUserId") int watcheUserId);

    /**
     * Sends the location mode for one watch user as a form field. It is the write side of
     * getLocationMode, which reads with the same userid and watcheUserId pair passed as query
     * values. All three trailing arguments are int, so passing them in the wrong order still
     * compiles. The order is not uniform across this interface: anycallTag takes watcheUserId
     * before userid, and updateAlarmClock puts clockId first while delAlarmClock puts it last.
     */
    @POST("v1/watche/user/set/location/mode")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> setLocationMode(@Header("Authorization") String token,
                                                             @Field("userid") int userid,
                                                             @Field("watcheUserId") int watcheUserId,
                                                             @Field("locationMode") int locationMode);

    /**
     * 远程熄灭
     * @param token
     * @param watcheUserId
     * @return
     */
    @GET("v1/watche/user/powerswitch")
    Observable<ServerResponse<PowerSwitch>> getPowerswitch(@Header("Authorization") String token,
                                                           @Query("watcheUserId") int watcheUserId);

    /**
     * POST /v1/watche/user/set/powerswitch
     * @param userid
     * @param watcheUserId
     * @param openTime
     * @param closeTime
     * @param openStatus
     * @param closeStatus
     * @return
     */
    @POST("v1/watche/user/set/powerswitch")
    @FormUrlEncoded
    Observable<ServerResponse<PowerSwitch>> setPowerswitch(@Header("Authorization") String token,
                                                           @Field("userid") int userid,
                                                           @Field("watcheUserId") int watcheUserId,
                                                           @Field("openTime") String openTime,
                                                           @Field("closeTime") String closeTime,
                                                           @Field("openStatus") int openStatus,
                                                           @Field("closeStatus") int closeStatus);

    /**
     * POST请求查询话费 /v1/watche/user/query/fee
     * @param token
     * @param userid
     * @param watcheUserId
     * @return
     */
    @POST("v1/watche/user/query/fee")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> queryFee(@Header("Authorization") String token,
                                                    @Field("userid") int userid,
                                                    @Field("watcheUserId") int watcheUserId);

    /**
     * 取消关注小孩
     *
     * @param userid
     * @param watcheUserId
     */
    @POST("v1/user/uncare")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> unbindWatch(@Header("Authorization") String token,
                                                        @Field("userid") int userid,
                                                        @Field("watcheUserId") int watcheUserId);

    /**
     * 绑定手表
     *
     * @param qrcode
     * @param imsi
     */
    @POST("v1/user/care")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> bindWatch(@Header("Authorization") String token,
                                                      @Field("userid") int userid,
                                                      @Field("qrcode") String qrcode,
                                                      @Field("imsi") String imsi);

    /**
     * 获取审核列表
     *
     * @param token
     * @param userid
     * @param watcheUserId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("v1/user/care/approve/list")
    Observable<ServerResponse<List<BindRelationshipApprove>>> getApproveList(@Header("Authorization") String token,
                                                                             @Query("userid") int userid,
                                                                             @Query("watcheUserId") int watcheUserId,
                                                                             @Query("page") int page,
                                                                             @Query("pageSize") int pageSize);

    /**
     * 申请审核
     *
     * @param token
     * @param userid
     * @param careid
     * @param approve
     * @return
     */
    @POST("v1/user/care/approve")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> bindApprove(@Header("Authorization") String token,
                                                             @Field("userid") int userid,
                                                             @Field("careid") int careid,
                                                             @Field("approve") int approve);

    /**
     * 添加闹钟
     * @return
     */
    @POST("v1/watche/user/add/clock")
    @FormUrlEncoded
    Observable<ServerResponse<Alarm>> addAlarmClock(@Header("Authorization") String token,
                                                    @Field("userid") int userid,
                                                    @Field("watcheUserId") int watcheUserId,
                                                    @Field("week")String week,
                                                    @Field("time") String time,
                                                    @Field("bell") int bell,
                                                    @Field("status") int status,
                                                    @Field("name") String name);

    /**
     * 请求闹钟列表
     *
     * @return
     */
    @GET("v1/watche/user/clocks")
    Observable<ServerResponse<List<Alarm>>> getAlarms(@Header("Authorization") String token,
                                                      @Query("watcheUserId") int watcheUserId);

    /**
     * 更新闹钟列表
     *
     * @return
     */
    @POST("v1/watche/user/update/clock")
    @FormUrlEncoded
    Observable<ServerResponse<Alarm>> updateAlarmClock(@Header("Authorization") String token,
                                                       @Field("clockId") int clockId,
                                                       @Field("userid") int userid,
                                                       @Field("watcheUserId")int watcheUserId,
                                                       @Field("week")String week,
                                                       @Field("time") String time,
                                                       @Field("bell") int bell,
                                                       @Field("status") int status,
                                                       @Field("name") String name);

    /**
     * 删除闹钟
     * @return
     */
    @POST("v1/watche/user/del/clock")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> delAlarmClock(@Header("Authorization") String token,
                                                         @Field("userid") int userid,
                                                         @Field("watcheUserId")int watcheUserId,
                                                         @Field("clockId") int clockId);

    /**
     * 新建通信录
     * @return
     */
    @POST("v1/user/add/care")
    @FormUrlEncoded
    Observable<ServerResponse<AddressBook>> addContacts(@Header("Authorization") String token,
                                                        @Field("userid") int userid,
                                                        @Field("watcheUserId")int watcheUserId,
                                                        @Field("mobile")String mobile,
                                                        @Field("callName")String callName,
                                                        @Field("type")int type);

    /**
     * 修改关注用户信息
     *
     * @param userid
     * @param watcheUserId
     * @param callName
     * @return
     */
    @POST("v1/user/care/set/callname")
    @FormUrlEncoded
    Observable<ServerResponse<BindRelationship>> setRelationshipWithBaby(@Header("Authorization") String token,
                                                                         @Field("userid") int userid,
                                                                         @Field("watcheUserId") int watcheUserId,
                                                                         @Field("callName") String callName);

    /**
     * 获取手表上的所有数据
     *
     * @param userid
     * @param watcheUserId
     * @param date
     * @return
     */
    @GET("v1/watche/user/track/daily/list")
    Observable<ServerResponse<List<TrackDetail>>> watcheUserTrackDailyList(@Header("Authorization") String token,
                                                                           @Query("userid") int userid,
                                                                           @Query("watcheUserId") int watcheUserId,
                                                                           @Query("date")String date);

    /**
     * 轨迹回放
     *
     * @param token
     * @param userid
     * @param watcheUserId
     * @param sTime
     * @return
     */
    @GET("v1/watche/user/track/list")
    Observable<ServerResponse<List<LocationTrack>>> getTrackList(@Header("Authorization") String token,
                                                                 @Query("userid") int userid,
                                                                 @Query("watcheUserId") int watcheUserId,
                                                                 @Query("date") String sTime);

    /**
     * 添加隐私时间段
     *
     * @param userid
     * @param watcheUserId
     * @param week
     * @param startTime
     * @param endTime
     * @param status
     */
    @POST("v1/watche/user/add/invisible")
    @FormUrlEncoded
    Observable<ServerResponse<ClassInvisible>> addClassInvisible(@Header("Authorization") String token,
                                                   @Field("userid") int userid,
                                                   @Field("watcheUserId") int watcheUserId,
                                                   @Field("week") String week,
                                                   @Field("startTime") String startTime,
                                                   @Field("endTime") String endTime,
                                                   @Field("status") int status);

    /**
     * 修改隐私时间段
     *
     * @param token
     * @param invisibleId
     * @param userid
     * @param watcheUserId
     * @param week
     * @param startTime
     * @param endTime
     * @param status
     * @return
     */
    @POST("v1/watche/user/update/invisible")
    @FormUrlEncoded
    Observable<ServerResponse<ClassInvisible>> updateClassInvisible(@Header("Authorization") String token,
                                                     @Field("invisibleId") int invisibleId,
                                                     @Field("userid") int userid,
                                                     @Field("watcheUserId") int watcheUserId,
                                                     @Field("week") String week,
                                                     @Field("startTime") String startTime,
                                                     @Field("endTime") String endTime,
                                                     @Field("status") int status);

    /**
     * 删除隐私时间段
     *
     * @param token
     * @param userid
     * @param watcheUserId
     * @param invisibleId
     * @return
     */
    @POST("v1/watche/user/del/invisible")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> delClassInvisible(@Header("Authorization") String token,
                                                             @Field("userid") int userid,
                                                             @Field("watcheUserId") int watcheUserId,
                                                              @Field("invisibleId") int invisibleId);

    /**
     * 请求隐私时间段列表
     *
     * @param token
     * @param watcheUserId
     * @return
     */
    @GET("v1/watche/user/invisibles")
    Observable<ServerResponse<List<ClassInvisible>>> getClassInvisibles(
            @Header("Authorization") String token,
            @Query("watcheUserId") int watcheUserId);

    /**
     * 请求围栏模式
     *
     * @param token
     * @param watcheUserId
     * @param page
     * @return
     */
    @GET("v1/watche/user/fence/list")
    Observable<ServerResponse<List<Fence>>> getFenceList(@Header("Authorization") String token,
                                                         @Query("watcheUserId") int watcheUserId,
                                                         @Query("page") int page);

    /**
     * 添加电子围栏
     * @param token
     * @param userid
     * @param watcheUserId
     * @param name
     * @param lng
     * @param lat
     * @param distance
     * @param address
     * @return
     */
    @POST("v1/watche/user/add/fence")
    @FormUrlEncoded
    Observable<ServerResponse<Fence>> addFence(@Header("Authorization") String token,
                                               @Field("userid") int userid,
                                               @Field("watcheUserId") int watcheUserId,
                                               @Field("name") String name,
                                               @Field("lng") String lng,
                                               @Field("lat") String lat,
                                               @Field("distance") String distance,
                                               @Field("address") String address);

    /**
     * Rewrites the fence identified by fenceId, and the reply wraps a Fence. Its arguments run
     * fenceId, userid, watcheUserId, lng, lat, distance, name, address, which differs from
     * addFence, where name comes before the coordinates. Because name, lng, lat, distance and
     * address are all String, copying an addFence call here and only adding fenceId would put the
     * name into lng with no compile error. Longitude, latitude and radius travel as text, so their
     * number format is whatever the caller writes.
     */
    @POST("v1/watche/user/update/fence")
    @FormUrlEncoded
    Observable<ServerResponse<Fence>> updateFence(@Header("Authorization") String token,
                                                  @Field("fenceId") int fenceId,
                                                  @Field("userid") int userid,
                                                  @Field("watcheUserId") int watcheUserId,
                                                  @Field("lng") String lng,
                                                  @Field("lat") String lat,
                                                  @Field("distance") String distance,
                                                  @Field("name") String name,
                                                  @Field("address") String address);

    /**
     * 删除指定电子围栏
     * @param token
     * @param userid
     * @param watcheUserId
     * @param fenceId
     * @return
     */
    @POST("v1/watche/user/del/fence")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> deleteFence(@Header("Authorization") String token,
                                                       @Field("userid") int userid,
                                                       @Field("watcheUserId") int watcheUserId,
                                                       @Field("fenceId") int fenceId);
    /**
     * 获取电子围栏开关状态
     * @param token
     * @param watcheUserId
     * @return
     */
    @GET("v1/watche/user/fence/flag")
    Observable<ServerResponse<CommonData>> getFenceFlag(@Header("Authorization") String token,
                                                        @Query("watcheUserId") int watcheUserId);

    /**
     * 删除指定通信录
     * @param token
     * @param userid
     * @param watcheUserId
     * @param addressBookId
     * @return
     */
    @POST("v1/watche/user/del/addressbook")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> delAddressBook(@Header("Authorization") String token,
                                                          @Field("userid") int userid,
                                                          @Field("watcheUserId") int watcheUserId,
                                                          @Field("addressBookId") int addressBookId);


    /**
     * 选择当前手表用户
     * @param token
     * @param userid
     * @param watcheUserId
     * @param careid
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/watche/selected")
    Observable<String> selectWatchUser(@Header("Authorization") String token,
                                         @Field("userid") int userid,
                                         @Field("watcheUserId")int watcheUserId,
                                         @Field("careid")int careid);
    /**
     * 获取音量
     * @param token
     * @param watcheUserId
     * @return
     */
    @GET("v1/watche/user/volume")
    Observable<String> getVolume(@Header("Authorization") String token,
                                               @Query("watcheUserId")int watcheUserId);

    /**
     * 设置音量
     * @param token
     * @param userid
     * @param watcheUserId
     * @param volume
     * @return
     */
    @POST("v1/watche/user/set/volume")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> setWatchVolume(@Header("Authorization") String token,
                                                          @Field("userid")int userid,
                                                          @Field("watcheUserId")int watcheUserId,
                                                          @Field("volume")int volume);

    /**
     * 设置亲情号码或者白名单
     * @param token
     * @param userid
     * @param watcheUserId
     * @param addressBookId
     * @return
     */
    @POST("v1/watche/user/set/admin")
    @FormUrlEncoded
    Observable<ServerResponse<CommonData>> setAdmin(@Header("Authorization") String token,
                                                        @Field("userid") int userid,
                                                        @Field("watcheUserId") int watcheUserId,
                                                        @Field("addressBookId") int addressBookId);

    /**
     * 手表设备信息
     * @param token
     * @param watcheUserId
     * @return
     */
    @GET("v1/watche/user/device")
    Observable<ServerResponse<WatchDeviceInfo>> watcheDevice(@Header("Authorization") String token,
                                                             @Query("watcheUserId")int watcheUserId);

}
