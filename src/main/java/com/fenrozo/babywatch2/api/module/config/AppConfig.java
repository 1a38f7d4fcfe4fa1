/*
 * Holds one set of application settings as a LitePal model: URLs, a version string, per-service
 * app ids with their secrets, a status, a force flag and a content text. The class only carries
 * values through getters and setters and prints them all in toString. It neither validates nor
 * interprets any field, so the meaning of status, force and the other values lives in whatever
 * code reads the stored record. Persistence comes from the inherited DataSupport methods, not from
 * code here.
 */
package com.fenrozo.babywatch2.api.module.config;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal map this class to a table and each non-static field to a
 * column, and gives instances save, update and delete methods. Adding, renaming or retyping a
 * field therefore changes the table layout.
 */
public class AppConfig extends DataSupport {
    /**
     * LitePal treats a field named id as the generated primary key and writes the new key back
     * into it after a successful save. Before that it holds the int default 0.
     */
    private int id;// id

    /**
     * A String unrelated to the int id above; no code here links the two.
     */
    private String appstore_id;// id

    private String name;// 名称

    private String display_name;// 显示名称

    private String bundle_identifier;// 包名

    private String scheme_url;// 跳转地址

    private String app_url;// app 地址

    private String share_url;// 分享 地址

    private String app_comment_url;// 评论 地址

    private String version;// 版本

    private String api_url;// api 地址

    private String image_url;// 图片 地址

    /**
     * The id and secret pairs for each service are plain String fields like the rest, with no
     * special handling; toString prints them along with everything else.
     */
    private String weixin_appid;// 微信 id

    private String weixin_app_secret;// 微信app_secret

    private String qq_appid;// qq id

    private String qq_app_secret;// qqapp_secret

    private String sina_appid;// 新浪 id

    private String sina_app_secret;// 新浪app_secret

    private String sharesdk_appid;// 分享sdk id

    private String sharesdk_app_secret;// 分享sdkapp_secret

    private String mobsmssdk_appid;// 短信sdk id

    private String mobsmssdk_app_secret;// 短信sdkapp_secret

    private String jpush_appid;// 推送sdk id

    private String jpush_app_secret;// 推送sdkapp_secret

    private String bugly_appid;// 崩溃报告sdk id

    private String bugly_app_secret;// 崩溃报告sdkapp_secret

    private String umeng_appkey;// 统计 key

    /**
     * An int that stays 0 when never set; this class attaches no meaning to any value.
     */
    private int status;// 状态

    /**
     * faq_url, app_down_url and content take any string, including null or empty, with no trimming
     * or checks.
     */
    private String faq_url;

    private String app_down_url;

    /**
     * Stored as an int rather than a boolean, so any integer can be kept; this class does not
     * interpret it.
     */
    private int force;

    private String content;

    /**
     * Lists all 32 fields in declaration order, quoting the String ones and leaving the ints bare.
     * A null String prints inside the quotes, so name=null appears as name='null', the same as the
     * literal text "null".
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "id=" + id +
                ", appstore_id='" + appstore_id + '\'' +
                ", name='" + name + '\'' +
                ", display_name='" + display_name + '\'' +
                ", bundle_identifier='" + bundle_identifier + '\'' +
                ", scheme_url='" + scheme_url + '\'' +
                ", app_url='" + app_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", app_comment_url='" + app_comment_url + '\'' +
                ", version='" + version + '\'' +
                ", api_url='" + api_url + '\'' +
                ", image_url='" + image_url + '\'' +
                ", weixin_appid='" + weixin_appid + '\'' +
                ", weixin_app_secret='" + weixin_app_secret + '\'' +
                ", qq_appid='" + qq_appid + '\'' +
                ", qq_app_secret='" + qq_app_secret + '\'' +
                ", sina_appid='" + sina_appid + '\'' +
                ", sina_app_secret='" + sina_app_secret + '\'' +
                ", sharesdk_appid='" + sharesdk_appid + '\'' +
                ", sharesdk_app_secret='" + sharesdk_app_secret + '\'' +
                ", mobsmssdk_appid='" + mobsmssdk_appid + '\'' +
                ", mobsmssdk_app_secret='" + mobsmssdk_app_secret + '\'' +
                ", jpush_appid='" + jpush_appid + '\'' +
                ", jpush_app_secret='" + jpush_app_secret + '\'' +
                ", bugly_appid='" + bugly_appid + '\'' +
                ", bugly_app_secret='" + bugly_app_secret + '\'' +
                ", umeng_appkey='" + umeng_appkey + '\'' +
                ", status=" + status +
                ", faq_url='" + faq_url + '\'' +
                ", app_down_url='" + app_down_url + '\'' +
                ", force=" + force +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Returns 0 for an object that was never saved or loaded, since that is the int default.
     */
    public int getId() {
        return id;
    }

    /**
     * Setting id by hand changes which row LitePal matches when this object is later updated or
     * deleted.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getAppstore_id() {
        return appstore_id;
    }

    public void setAppstore_id(String appstore_id) {
        this.appstore_id = appstore_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Like every setter here, this only changes the in-memory object; the database sees it only
     * after a DataSupport save or update call.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getBundle_identifier() {
        return bundle_identifier;
    }

    public void setBundle_identifier(String bundle_identifier) {
        this.bundle_identifier = bundle_identifier;
    }

    public String getScheme_url() {
        return scheme_url;
    }

    public void setScheme_url(String scheme_url) {
        this.scheme_url = scheme_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getApp_comment_url() {
        return app_comment_url;
    }

    public void setApp_comment_url(String app_comment_url) {
        this.app_comment_url = app_comment_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getWeixin_appid() {
        return weixin_appid;
    }

    public void setWeixin_appid(String weixin_appid) {
        this.weixin_appid = weixin_appid;
    }

    public String getWeixin_app_secret() {
        return weixin_app_secret;
    }

    public void setWeixin_app_secret(String weixin_app_secret) {
        this.weixin_app_secret = weixin_app_secret;
    }

    public String getQq_appid() {
        return qq_appid;
    }

    public void setQq_appid(String qq_appid) {
        this.qq_appid = qq_appid;
    }

    public String getQq_app_secret() {
        return qq_app_secret;
    }

    public void setQq_app_secret(String qq_app_secret) {
        this.qq_app_secret = qq_app_secret;
    }

    public String getSina_appid() {
        return sina_appid;
    }

    public void setSina_appid(String sina_appid) {
        this.sina_appid = sina_appid;
    }

    public String getSina_app_secret() {
        return sina_app_secret;
    }

    public void setSina_app_secret(String sina_app_secret) {
        this.sina_app_secret = sina_app_secret;
    }

    public String getSharesdk_appid() {
        return sharesdk_appid;
    }

    public void setSharesdk_appid(String sharesdk_appid) {
        this.sharesdk_appid = sharesdk_appid;
    }

    public String getSharesdk_app_secret() {
        return sharesdk_app_secret;
    }

    public void setSharesdk_app_secret(String sharesdk_app_secret) {
        this.sharesdk_app_secret = sharesdk_app_secret;
    }

    public String getMobsmssdk_appid() {
        return mobsmssdk_appid;
    }

    public void setMobsmssdk_appid(String mobsmssdk_appid) {
        this.mobsmssdk_appid = mobsmssdk_appid;
    }

    public String getMobsmssdk_app_secret() {
        return mobsmssdk_app_secret;
    }

    public void setMobsmssdk_app_secret(String mobsmssdk_app_secret) {
        this.mobsmssdk_app_secret = mobsmssdk_app_secret;
    }

    public String getJpush_appid() {
        return jpush_appid;
    }

    public void setJpush_appid(String jpush_appid) {
        this.jpush_appid = jpush_appid;
    }

    public String getJpush_app_secret() {
        return jpush_app_secret;
    }

    public void setJpush_app_secret(String jpush_app_secret) {
        this.jpush_app_secret = jpush_app_secret;
    }

    public String getBugly_appid() {
        return bugly_appid;
    }

    public void setBugly_appid(String bugly_appid) {
        this.bugly_appid = bugly_appid;
    }

    public String getBugly_app_secret() {
        return bugly_app_secret;
    }

    public void setBugly_app_secret(String bugly_app_secret) {
        this.bugly_app_secret = bugly_app_secret;
    }

    /**
     * The getter name keeps the field's underscore form, as every accessor in this class does.
     */
    public String getUmeng_appkey() {
        return umeng_appkey;
    }

    public void setUmeng_appkey(String umeng_appkey) {
        this.umeng_appkey = umeng_appkey;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, including negatives, with no range check.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getFaq_url() {
        return faq_url;
    }

    public void setFaq_url(String faq_url) {
        this.faq_url = faq_url;
    }

    public String getApp_down_url() {
        return app_down_url;
    }

    public void setApp_down_url(String app_down_url) {
        this.app_down_url = app_down_url;
    }

    public int getForce() {
        return force;
    }

    /**
     * No range check; 0, 1 or any other integer is stored as given.
     */
    public void setForce(int force) {
        this.force = force;
    }

    public String getContent() {
        return content;
    }

    /**
     * The last field in both the declaration order and the toString output.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
