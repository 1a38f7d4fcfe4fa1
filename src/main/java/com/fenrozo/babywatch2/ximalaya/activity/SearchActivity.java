/*
 * Searches albums by a typed keyword. The search button sends the trimmed text to XiMaLaYaProxy,
 * and the ALBUMS answer comes back on the main-thread handler, which replaces the grid or shows
 * the empty view. A tapped album opens AlbumDetailActivity.
 */
package com.fenrozo.babywatch2.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.BamToast;
import com.fenrozo.babywatch2.ximalaya.XiMaLaYaProxy;
import com.fenrozo.babywatch2.ximalaya.adapter.RecomendAlbumAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * Finds albums by a word of their title; a tapped album opens its details.
 */
public class SearchActivity extends ScrollerBaseUIActivity {

    private EditText etSearch;
    private View tvEmpty;
    private GridView gvAlbums;

    /**
     * The proxy's single worker thread answers requests in order, so with several searches the
     * last answer shown belongs to the last search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == XiMaLaYaProxy.ALBUMS) {
                showAlbums((List<Album>) msg.obj);
            }
        }
    };

    public static void enterSearchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.xmly_search));
        backListener();
        View view = mInflater.inflate(R.layout.activity_search, null);
        addMainView(view);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        tvEmpty = view.findViewById(R.id.tv_empty);
        gvAlbums = (GridView) view.findViewById(R.id.gv_albums);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a query of only spaces into an empty string, which is refused
                // before any request is made.
                String keyword = etSearch.getText().toString().trim();
                if (keyword.isEmpty()) {
                    BamToast.show(R.string.xmly_search_empty);
                    return;
                }
                // Hides the keyboard so the results are not covered.
                hideSoftInputMethod();
                XiMaLaYaProxy.searchAlbums(handler, keyword);
            }
        });
    }

    private void showAlbums(final List<Album> albums) {
        // Each answer replaces the whole grid; the empty view shows only for an empty list.
        tvEmpty.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        gvAlbums.setAdapter(new RecomendAlbumAdapter(this, albums));
        gvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumDetailActivity.enterAlbumDetailActivity(SearchActivity.this, albums.get(position));
            }
        });
    }
}
