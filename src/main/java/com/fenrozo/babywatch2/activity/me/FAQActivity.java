/*
 * Shows the FAQ page in a WebView inside the scrolling base layout. loadUrl reads the stored
 * AppConfig. When none is stored it shows a reload prompt and requests the config from the server,
 * and onMessageEvent calls loadUrl again once an AppConfigEvent reports success. loadCount stops
 * repeated null results from firing more requests until the user taps reload. Page progress drives
 * the ProgressBar, and the back key steps back through WebView history before it leaves the
 * screen.
 */
package com.fenrozo.babywatch2.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.api.ApiHelper;
import com.fenrozo.babywatch2.api.module.config.AppConfig;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.eventbus.AppConfigEvent;
import com.fenrozo.babywatch2.litepal.LitepalHelper;
import com.fenrozo.babywatch2.utils.BamToast;

public class FAQActivity extends ScrollerBaseUIActivity {


    @BindView(R.id.webnews)
    WebView webNews;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_re_load)
    TextView tvReLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(getString(R.string.common_problem));
        backListener();

        View contentView = mInflater.inflate(R.layout.activity_faq, null);
        addMainView(contentView);
        ButterKnife.bind(this, contentView);
        loadUrl();
    }

    @OnClick(R.id.tv_re_load)
    void reLoad() {
        // Resetting the counter lets a retry the user starts fetch the config again, even after
        // earlier attempts stopped requesting.
        loadCount = 0;
        loadUrl();
    }

    /**
     * Counts the loadUrl calls that found no config since the last reset; a fetch is started only
     * while it is 0.
     */
    private int loadCount = 0;

    private void loadUrl() {
        AppConfig appConfig = LitepalHelper.getAppConfig();
        LogUtils.i("loadUrl appConfig = " + appConfig);
        if (appConfig == null) {
            tvReLoad.setVisibility(View.VISIBLE);
            // Trace: with no stored config, the first call fetches and moves the count to 1. If
            // the success event still leaves no config, the second call only shows the reload
            // prompt and moves the count to 2.
            if (loadCount < 1) {
                ApiHelper.getConfig(creatWaitDialog(getString(R.string.loading)));
            }
            loadCount++;
            return;
        }
        String url = appConfig.getFaq_url();
        // An empty or null FAQ address in the config falls back to the built-in page address.
        if (TextUtils.isEmpty(url)) {
            url = "https://faq.example/hc/kb/article/1097665";
        }
        pb.setVisibility(View.VISIBLE);
        tvReLoad.setVisibility(View.GONE);
        WebSettings webSettings = webNews.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the link here keeps navigation inside this WebView
                // instead of handing the link to another app.
                return true;
            }
        });

        webNews.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webNews.canGoBack()) {
                        webNews.goBack();
                        return true;
                    }
                }
                // Returning false lets the activity handle the back key when there is no page
                // history, so the screen closes.
                return false;
            }
        });

        webNews.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Window progress runs from 0 to 10000, so the 0–100 page progress is scaled by
                // 100; for example, 45 becomes 4500.
                FAQActivity.this.setProgress(progress * 100);
                LogUtils.i("progress = " + progress);
                if (progress < 100) {
                    pb.setProgress(progress);
                } else {
                    pb.setVisibility(View.GONE);
                }
            }
        });

        webNews.loadUrl(url);
    }

    @Override
    public void onMessageEvent(Object event) {
        super.onMessageEvent(event);
        if (event instanceof AppConfigEvent) {
            // The wait dialog opened with the config request is dismissed on either outcome.
            hideWaitDialog();
            AppConfigEvent appConfigEvent = (AppConfigEvent) event;
            if (appConfigEvent.isSuccess()) {
                loadUrl();
            } else {
                // On failure, the event's payload is shown as the toast text and the reload prompt
                // stays visible.
                BamToast.show((String) appConfigEvent.getObj());
            }
        }
    }
}
