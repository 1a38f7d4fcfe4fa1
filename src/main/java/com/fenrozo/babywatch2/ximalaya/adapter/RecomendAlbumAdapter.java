/*
 * Turns a list of albums into grid cells, each showing the cover image above the title. Rows are
 * inflated once and reused, with both fields set again on every bind.
 */
package com.fenrozo.babywatch2.ximalaya.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.utils.PicassoUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * Album cells (cover over title) for the grids of the Grow-up tab, album lists and search.
 */
public class RecomendAlbumAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater and the context used to load the cover images.
     */
    private final Activity activity;
    /**
     * The list is kept as given, not copied, so its size and items are read from it on each call.
     */
    private final List<Album> albums;

    public RecomendAlbumAdapter(Activity activity, List<Album> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the grids using this adapter look albums up by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and both fields are set again below, so no data from its old
        // album remains.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_album, parent, false);
        }
        Album album = albums.get(position);
        // The default banner image shows until the cover loads, or if it fails.
        PicassoUtils.showImage(activity, album.getCoverUrlMiddle(), R.mipmap.defalut_banner,
                (ImageView) convertView.findViewById(R.id.iv_album_cover));
        ((TextView) convertView.findViewById(R.id.tv_album_title)).setText(album.getAlbumTitle());
        return convertView;
    }
}
