/*
 * Lists albums for a tag, a banner or a column, chosen by the extras it was started with. onCreate
 * picks the proxy request from the key, and the answer comes back as an ALBUMS message on the
 * main-thread handler, which shows the list or the empty view. A tapped album opens
 * AlbumDetailActivity.
 */
package com.fenrozo.babywatch2.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.ximalaya.XiMaLaYaProxy;
import com.fenrozo.babywatch2.ximalaya.adapter.RecomendAlbumAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * Albums of a tag, of a banner or of a column; a tapped album opens its details.
 */
public class AlbumListActivity extends ScrollerBaseUIActivity {

    private View tvEmpty;
    private GridView gvAlbums;

    /**
     * Messages other than ALBUMS are ignored; the proxy sends ALBUMS for tag, banner, column and
     * search requests alike.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == XiMaLaYaProxy.ALBUMS) {
                showAlbums((List<Album>) msg.obj);
            }
        }
    };

    /**
     * With an empty key, the kids' albums tagged with the title (all of them when the title is
     * empty too); key "bannerUid" or "columnId" lists the albums of that banner, value being its id.
     */
    public static void enterAlbumListActivity(Activity activity, String title, String key, String value) {
        activity.startActivity(new Intent(activity, AlbumListActivity.class)
                .putExtra("title", title).putExtra("key", key).putExtra("value", value));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String key = getIntent().getStringExtra("key");
        // An empty or missing title falls back to the generic albums title.
        mTitleBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.xmly_albums) : title);
        backListener();
        View view = mInflater.inflate(R.layout.activity_album_list, null);
        addMainView(view);
        tvEmpty = view.findViewById(R.id.tv_empty);
        gvAlbums = (GridView) view.findViewById(R.id.gv_albums);
        if (key.isEmpty()) {
            // The count goes as the string "50", which getAlbumList parses into an int; the title
            // serves as the tag name.
            XiMaLaYaProxy.getAlbumList(handler, "6", title, "50");
        } else {
            // getBannerAlbumList parses the value as a long and uses the column request only for
            // "columnId"; any other key gets the announcer's albums.
            XiMaLaYaProxy.getBannerAlbumList(handler, key, getIntent().getStringExtra("value"));
        }
    }

    private void showAlbums(final List<Album> albums) {
        // The empty view shows only when the answer holds no albums.
        tvEmpty.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        gvAlbums.setAdapter(new RecomendAlbumAdapter(this, albums));
        gvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumDetailActivity.enterAlbumDetailActivity(AlbumListActivity.this, albums.get(position));
            }
        });
    }
}
