/*
 * Builds a content tab that shows banners, a tag strip and a grid of recommended albums, plus a
 * small play bar. When the base class calls fragmentView, initView inflates the stub layout, wires
 * the title-bar search icon, pull-to-refresh and the play bar, then sends three XiMaLaYaProxy
 * requests whose replies all arrive through mHandler. Banner clicks of types 2 and 3 send a second
 * request whose reply reaches the same handler and opens album detail or the player. Event-bus
 * play-state events redraw the play bar, and banner auto-play follows onResume and onStop.
 */
package com.fenrozo.babywatch2.tab;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.blankj.utilcode.util.LogUtils;
import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.adapter.TagAdapter;
import com.fenrozo.babywatch2.base.TabBaseFragment;
import com.fenrozo.babywatch2.eventbus.GetWatchUserEvent;
import com.fenrozo.babywatch2.eventbus.SwitchPlayStateEvent;
import com.fenrozo.babywatch2.eventbus.UnBindEvent;
import com.fenrozo.babywatch2.eventbus.UpdateWatchUserEvent;
import com.fenrozo.babywatch2.utils.GlideUtils;
import com.fenrozo.babywatch2.utils.NetUtils;
import com.fenrozo.babywatch2.utils.PicassoUtils;
import com.fenrozo.babywatch2.view.horizontallistview.HorizontalListView;
import com.fenrozo.babywatch2.ximalaya.XiMaLaYaProxy;
import com.fenrozo.babywatch2.ximalaya.activity.AlbumDetailActivity;
import com.fenrozo.babywatch2.ximalaya.activity.AlbumListActivity;
import com.fenrozo.babywatch2.ximalaya.activity.PlayActivity;
import com.fenrozo.babywatch2.ximalaya.activity.SearchActivity;
import com.fenrozo.babywatch2.ximalaya.adapter.RecomendAlbumAdapter;
import com.stx.xhb.xbanner.XBanner;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TabGrowUpFragment extends TabBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Captured in onViewCreated and passed to every screen launch, banner image load and animation
     * load in this class.
     */
    public Activity mActivity;
    private CircleImageView ivPlay;
    private View playBar;
    private CircleImageView playBg;
    private XBanner banner;
    private GridView gv;
    private HorizontalListView hlvTags;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ScrollView mScrollView;

    /**
     * Runs on the thread that created the fragment. Codes 1, 2 and 7 carry list data, and each one
     * stops the refresh spinner on its own, even while the other requests are still pending; tags
     * and albums that come after the view is gone are dropped. Codes 11 and 12 answer banner clicks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case XiMaLaYaProxy.TAGS:
                    List<Tag> tags = (List<Tag>) msg.obj;
                    if (getView() == null) break;
                    initTags(getView(), tags);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case XiMaLaYaProxy.ALBUMS:
                    List<Album> albums = (List<Album>) msg.obj;
                    if (getView() == null) break;
                    initGridView(getView(), albums);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case XiMaLaYaProxy.BANNERS://轮播图数据
                    List<Banner> mBanners = (List<Banner>) msg.obj;
                    initBanner(mBanners);
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case XiMaLaYaProxy.BATCH_ALBUMS://跳转到推荐节目列表
                    List<Album> batchAlbums = (List<Album>) msg.obj;
                    // Only the first album of the batch is opened; an empty batch opens nothing.
                    if (batchAlbums.isEmpty()) break;
                    Album album = batchAlbums.get(0);
                    AlbumDetailActivity.enterAlbumDetailActivity(mActivity, album);
                    break;
                case XiMaLaYaProxy.BATCH_TRACKS://跳转到单个节目播放界面
                    List<Track> tracks = (List<Track>) msg.obj;
                    // The track is stored as the current track before the player opens, so the
                    // player screen can read it. An empty batch opens nothing.
                    if (tracks.isEmpty()) break;
                    Track track = tracks.get(0);
                    MyApp.setCurPlayTrack(track);
                    PlayActivity.enterTracksActivity(mActivity);
                    break;
            }
        }
    };

    @Override
    public void fragmentView() {
        initView(getView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void errorViewListener() {

    }

    /**
     * The stub must be inflated first so the lookups below find the child layout. The handler and
     * resetPlayState use the fields set here, so the proxy requests go out only after
     * mSwipeRefreshLayout and banner are assigned.
     */
    protected void initView(View view) {
        mViewStub.setLayoutResource(R.layout.layout_child_tabs);
        mViewStub.inflate();

        titlebar.setTitle(getString(R.string.tab_grow_up));
        playBg = (CircleImageView) getView().findViewById(R.id.play_bg);
        ivPlay = (CircleImageView) getView().findViewById(R.id.iv_play);
        playBar = getView().findViewById(R.id.play_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh);
        mScrollView = (ScrollView) getView().findViewById(R.id.scrollview);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Lets a pull start a refresh only when the scroll view sits at its top. Any scrollY above
        // 0 tells the layout that the child can still scroll up, so the gesture scrolls the
        // content instead.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return mScrollView.getScrollY() > 0;
            }
        });
        // With no current track the bar falls back to the full album list with empty arguments.
        // Otherwise it reopens the player, which reads the stored track.
        playBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Track track = MyApp.getCurPlayTrack();
                LogUtils.i("TabChildFragment.track.ivPlay = " + track);
                if (track == null) {
                    AlbumListActivity.enterAlbumListActivity(mActivity, "", "", "");
                } else {
                    PlayActivity.enterTracksActivity(mActivity);
                }
            }
        });

        setSearchView();

        getView().findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumListActivity.enterAlbumListActivity(mActivity, "", "", "");
            }
        });

        banner = (XBanner) view.findViewById(R.id.banner);

        //轮播图数据
        XiMaLaYaProxy.getCategoryBannerList(mHandler);
        //标签列表
        XiMaLaYaProxy.getTags(mHandler, "6", "0");
        //推荐专辑列表
        XiMaLaYaProxy.getAlbumList(mHandler, "6", "", "18");

        // Draws the bar for whatever track is already stored, as paused: play icon shown and the
        // end animation played.
        resetPlayState(false);
    }

    /**
     * Offline, nothing is requested and the spinner is stopped at once, since no reply will arrive
     * to stop it. Online, the same three requests as initView are sent again, and each reply
     * rebuilds its widget.
     */
    @Override
    public void onRefresh() {
        if (NetUtils.isNetConnected(mContext)) {
            XiMaLaYaProxy.getCategoryBannerList(mHandler);
            XiMaLaYaProxy.getTags(mHandler, "6", "0");
            XiMaLaYaProxy.getAlbumList(mHandler, "6", "", "18");
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With no stored track the bar is hidden, the play icon shown and the cover cleared to
     * transparent. Example: with a stored track and isPlaying true, the small cover loads into
     * playBg, the play icon goes INVISIBLE and the rotation starts. With isPlaying false the icon
     * stays visible and the end animation plays.
     */
    private void resetPlayState(boolean isPlaying) {
        Track track = MyApp.getCurPlayTrack();
        LogUtils.i("TabChildFragment.track.resetPlayState = " + track);
        playBar.setVisibility((track == null) ? View.GONE : View.VISIBLE);

        if (track == null) {
            ivPlay.setVisibility(View.VISIBLE);
            playBg.setImageResource(R.color.transparent);
        } else {
            PicassoUtils.showImage(mContext, track.getCoverUrlSmall(), playBg);
            ivPlay.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
        }

        if (isPlaying) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    private void startAnim() {
        Animation loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_play_track);
        playBg.startAnimation(loadAnimation);
    }

    private void stopAnim() {
        Animation loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_location_end);
        playBg.startAnimation(loadAnimation);
    }

    /**
     * The icon is built in code and placed in the title bar's right slot. A tap opens the search
     * screen.
     */
    private void setSearchView() {
        ImageView iv_search = new ImageView(mContext);
        iv_search.setImageResource(R.mipmap.ic_search01);
        iv_search.setScaleType(ImageView.ScaleType.CENTER);
        titlebar.setRightLayoutListener(iv_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.enterSearchActivity(mActivity);
            }
        });
    }

    /**
     * Only supported banner types are kept. If none survive, one blank Banner is added so that
     * XBanner still receives one page. The click listener reads from the same filtered list passed
     * to setData, so click positions match the pages shown.
     */
    private void initBanner(List<Banner> bannerList) {
        final List<Banner> banners = handlerBanners(bannerList);

        if (banners != null) {
            if (banners.size() < 1) {
                Banner banner = new Banner();
                banners.add(banner);
            }
        }

        this.banner.setData(banners,null);

        this.banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Banner ban = (Banner) model;
                GlideUtils.showImage(mActivity, ban.getBannerUrl(), R.mipmap.defalut_banner, (ImageView) view);
            }
        });

        this.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Banner bannerItem = banners.get(position);
                LogUtils.i("bannerItem = " + bannerItem.toString());
                // Type 1 opens an album list keyed by the banner uid. Types 2 and 3 only send a
                // batch request, and the handler opens the detail or player screen when the reply
                // arrives. Type 9 opens a list keyed by column id. Any other type does nothing.
                int type = bannerItem.getBannerContentType();

                switch (type) {
                    case 1:
                        AlbumListActivity.enterAlbumListActivity(mActivity, bannerItem.getBannerShortTitle(), "bannerUid", "" + bannerItem.getBannerUid());
                        break;
                    case 2:
                        XiMaLaYaProxy.getBatch(mHandler, "" + bannerItem.getAlbumId());
                        break;
                    case 3:
                        XiMaLaYaProxy.getBatchTracks(mHandler, "" + bannerItem.getTrackId());
                        break;
                    case 9://专辑列表
                        AlbumListActivity.enterAlbumListActivity(mActivity, bannerItem.getBannerShortTitle(), "columnId", "" + bannerItem.getColumnId());
                        break;
                }
            }
        });
    }

    /**
     * Returns a new list holding the banners of content types 1, 2, 3 and 9 in their original
     * order. For example, types [1, 5, 9] give [1, 9]. A null input list would throw in the loop.
     */
    private List<Banner> handlerBanners(List<Banner> banners) {
        List<Banner> newBanners = new ArrayList<Banner>();
        for (Banner banner : banners) {
            int type = banner.getBannerContentType();
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 9://专辑列表
                    newBanners.add(banner);
                    break;
            }
        }
        return newBanners;
    }

    /**
     * Each reply replaces the grid's adapter with a fresh one. The click handler indexes into the
     * same albums list the adapter shows, so the positions line up.
     */
    private void initGridView(View view, final List<Album> albums) {
        gv = (GridView) view.findViewById(R.id.gv);
        RecomendAlbumAdapter adapter = new RecomendAlbumAdapter(mActivity, albums);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = albums.get(position);
                AlbumDetailActivity.enterAlbumDetailActivity(mActivity, album);
            }
        });
    }

    /**
     * Keeps only tags whose names match the six fixed names below, in server order. newTags is
     * both the adapter data and the click lookup, so a tapped position maps to the tag shown
     * there. A click opens the album list filtered by that tag name.
     */
    private void initTags(View view, List<Tag> tags) {
        final List<Tag> newTags = new ArrayList<>();
        for (Tag tag : tags) {
            // A switch on a String throws if the name is null, so every tag from the server needs
            // a name.
            switch (tag.getTagName()) {
                case "爱听故事":
                case "儿歌大全":
                case "国学历史":
                case "英文磨耳朵":
                case "家教":
                case "科普涨知识":
                    newTags.add(tag);
                    break;
            }
        }
        hlvTags = (HorizontalListView) view.findViewById(R.id.hlv_tags);
        TagAdapter adapter = new TagAdapter(mActivity, newTags);
        hlvTags.setAdapter(adapter);
        hlvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AlbumListActivity.enterAlbumListActivity(mActivity, newTags.get(position).getTagName(), "", "");
            }
        });
    }

    /**
     * banner stays null until initView runs, hence the checks here and in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Play-state events redraw the bar with the new playing flag. Watch-user, unbind and update
     * events all refresh the baby info shown by the base class.
     */
    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof SwitchPlayStateEvent) {
            SwitchPlayStateEvent switchPlayStateEvent = (SwitchPlayStateEvent) event;
            boolean playing = switchPlayStateEvent.isPlaying();
            resetPlayState(playing);
        } else if (event instanceof GetWatchUserEvent ||
                event instanceof UnBindEvent ||
                event instanceof UpdateWatchUserEvent) {
            setBabyInfo();
        }
    }

}
