package com.fenrozo.babywatch2.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.lisetener.AoListener;
import com.fenrozo.babywatch2.view.TitleBar;

/**
 * Screen with a title bar over a scrolling area: a subclass inflates its page with mInflater and
 * hands it to addMainView.
 */
public class ScrollerBaseUIActivity extends BaseUIActivity {

    protected TitleBar mTitleBar;
    protected LayoutInflater mInflater;
    /** The container inside the scroll view that holds the page. */
    protected View subview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroller_base);
        mInflater = LayoutInflater.from(this);
        mTitleBar = (TitleBar) findViewById(R.id.base_title_bar);
        subview = findViewById(R.id.base_subview);
    }

    public void addMainView(View page) {
        ((ViewGroup) subview).addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the back arrow in the title bar; it closes the screen with the matching animation.
     */
    public void backListener() {
        ImageView back = new ImageView(this);
        back.setImageResource(R.mipmap.back01);
        back.setScaleType(ImageView.ScaleType.CENTER);
        mTitleBar.setLeftLayoutListener(back, new AoListener(this));
    }

    /**
     * The activity title is shown in the title bar, as the themes have no action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void hideSoftInputMethod() {
        KeyboardUtils.hideSoftInput(this);
    }
}
