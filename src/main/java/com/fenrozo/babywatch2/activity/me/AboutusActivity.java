/*
 * Shows an About screen inside the shared scrolling base layout, filling in the app name and a
 * version line read from the installed package. A tap on the share button opens a share panel
 * carrying a bundled image, and a long press on the same button opens ApiDebugActivity instead.
 * AboutusActivity_ViewBinding attaches these click handlers when ButterKnife.bind runs.
 */
package com.fenrozo.babywatch2.activity.me;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.AppUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.activity.ApiDebugActivity;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class AboutusActivity extends ScrollerBaseUIActivity {


    @BindView(R.id.tv_app_name)
    TextView appName;
    @BindView(R.id.tv_version)
    TextView version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.aboutus));
        backListener();

        View contentView = mInflater.inflate(R.layout.activity_aboutus, null);
        addMainView(contentView);
        // Binding must come after addMainView and before the two setText calls, because appName
        // and version stay null until bind fills them from contentView.
        ButterKnife.bind(this, contentView);
        appName.setText(AppUtils.getAppName());
        // The version_info string gets the version name as its first format argument and the
        // version code as its second.
        version.setText(getString(R.string.version_info, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode()));
    }


    @OnClick({R.id.tv_version})
    void version() {
    }

    @OnClick({R.id.btn_share_friend})
    void shareFriend() {
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(),
                R.mipmap.share));
        // Only the four media listed here appear in the panel, and the image is decoded again from
        // the share mipmap on every tap.
        new ShareAction(AboutusActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(image).open();
    }

    @OnLongClick(R.id.btn_share_friend)
    boolean enterTestActivity() {
        enterActivity(ApiDebugActivity.class);
        // Returning true consumes the long press, so lifting the finger does not also fire
        // shareFriend.
        return true;
    }
}
