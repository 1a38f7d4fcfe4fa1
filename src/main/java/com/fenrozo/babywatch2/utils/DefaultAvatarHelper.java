/*
 * Loads avatars into ImageViews through PicassoUtils, picking a fallback image from the sender's
 * kinship label. Both methods start from a baby image for a watch user and a generic head image
 * otherwise. They then swap in a relative-specific image when the label exactly matches one of
 * nine known relations. The avatar URL and the chosen fallback go to PicassoUtils.showImage, which
 * decides when the fallback is shown.
 */
package com.fenrozo.babywatch2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.module.chat.ChatConstants;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.watch.BindRelationship;
import com.fenrozo.babywatch2.litepal.LitepalHelper;

public class DefaultAvatarHelper {

    /**
     * relation is matched by exact string equality, and a null or empty label skips matching. For
     * example, "妈妈" selects R.mipmap.mom, while "妈" or any unknown label keeps the baby or generic
     * default.
     */
    public static void showDefaultAvatar(Context context, String relation, ImageView view, String avatar, boolean isWatchUser) {
        int defaultAvatar = isWatchUser ? R.mipmap.baby01 : R.mipmap.customheads01;
        if (!TextUtils.isEmpty(relation)) {
            switch (relation) {
                case "爸爸":
                    defaultAvatar = R.mipmap.dad;
                    break;
                case "妈妈":
                    defaultAvatar = R.mipmap.mom;
                    break;
                case "爷爷":
                    defaultAvatar = R.mipmap.grandpa;
                    break;
                case "奶奶":
                    defaultAvatar = R.mipmap.grandma;
                    break;
                case "外公":
                    defaultAvatar = R.mipmap.grandpa01;
                    break;
                case "外婆":
                    defaultAvatar = R.mipmap.grandma01;
                    break;
                case "哥哥":
                    defaultAvatar = R.mipmap.brother;
                    break;
                case "姐姐":
                    defaultAvatar = R.mipmap.sister;
                    break;
                case "老师":
                    defaultAvatar = R.mipmap.teacher;
                    break;
            }
        }
        // The fallback resource id goes along with the avatar URL, so an empty or broken avatar
        // still shows a relation-appropriate picture.
        PicassoUtils.showImage(context, avatar, defaultAvatar, view);
    }

    /**
     * The sender type in the message decides whether the sender counts as the watch. The bound
     * relationship is looked up by the message's watch user id.
     */
    public static void showChatDefaultAvatar(Context context, ImageView head, ChatMsg msg) {
        boolean isWatchUser = msg.getSender_type() == ChatConstants.SenderType.SENDERTYPE_WATCH;
        BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(msg.getWatche_user_id());
        int sex = 0;
        if (bindRelationship != null && isWatchUser) {
            sex = bindRelationship.getSex();
        }

        int defaultAvatar = isWatchUser ? R.mipmap.baby01 : R.mipmap.customheads01;
        // The sender name is matched against relation labels only for app senders, so a watch
        // sender always keeps the baby default whatever its name.
        if (!TextUtils.isEmpty(msg.getSender_name()) && !isWatchUser) {
            switch (msg.getSender_name()) {
                case "爸爸":
                    defaultAvatar = R.mipmap.dad;
                    break;
                case "妈妈":
                    defaultAvatar = R.mipmap.mom;
                    break;
                case "爷爷":
                    defaultAvatar = R.mipmap.grandpa;
                    break;
                case "奶奶":
                    defaultAvatar = R.mipmap.grandma;
                    break;
                case "外公":
                    defaultAvatar = R.mipmap.grandpa01;
                    break;
                case "外婆":
                    defaultAvatar = R.mipmap.grandma01;
                    break;
                case "哥哥":
                    defaultAvatar = R.mipmap.brother;
                    break;
                case "姐姐":
                    defaultAvatar = R.mipmap.sister;
                    break;
                case "老师":
                    defaultAvatar = R.mipmap.teacher;
                    break;
            }
        }
        // The message's own sender avatar URL is loaded, with the chosen fallback for errors.
        PicassoUtils.showImage(context, msg.getSender_avatar(), defaultAvatar, head);
    }
}
