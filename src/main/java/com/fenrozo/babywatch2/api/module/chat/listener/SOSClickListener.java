/*
 * Starts route navigation to the position carried in an SOS chat message when its view is tapped.
 * On each click the message content is parsed as JSON into SosModel, and its latitude and
 * longitude become the navigation target passed to SimpleNaviRouteActivity.
 */
package com.fenrozo.babywatch2.api.module.chat.listener;

import android.content.Context;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.Gson;
import com.fenrozo.babywatch2.activity.home.navi.SimpleNaviRouteActivity;
import com.fenrozo.babywatch2.api.module.chat.ChatMsg;
import com.fenrozo.babywatch2.api.module.chat.model.SosModel;

public class SOSClickListener implements View.OnClickListener {
    private Context context;
    private ChatMsg chatMsg;

    /**
     * 构造
     *
     * @param context
     * @param chatMsg
     */
    public SOSClickListener(Context context, ChatMsg chatMsg) {
        this.context = context;
        this.chatMsg = chatMsg;
    }

    @Override
    public void onClick(View v) {
        SimpleNaviRouteActivity.enterSimpleNaviRouteActivity(context, genNaviLatLng());
    }

    /**
     * A new Gson is built per call. Malformed content makes Gson throw JsonSyntaxException. Null
     * content makes fromJson return null, so getLat then throws NullPointerException. Latitude
     * goes first, then longitude.
     */
    private NaviLatLng genNaviLatLng() {
        Gson gson = new Gson();
        SosModel sosModel = gson.fromJson(chatMsg.getContent(), SosModel.class);
        return new NaviLatLng(sosModel.getLat(), sosModel.getLng());
    }
}
