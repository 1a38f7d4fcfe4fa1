/*
 * Shows one album, passed as a serializable extra, with its tracks in a grid. onCreate fills the
 * header from the album and asks XiMaLaYaProxy for the tracks. The proxy answers on a worker
 * thread by posting a TRACKS message to this screen's main-thread handler, which hands the list to
 * showTracks. Tapping a track stores it as the app's current track and opens PlayActivity, which
 * reads it and starts playback.
 */
package com.fenrozo.babywatch2.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.babywatch2.MyApp;
import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.base.ScrollerBaseUIActivity;
import com.fenrozo.babywatch2.utils.PicassoUtils;
import com.fenrozo.babywatch2.ximalaya.XiMaLaYaProxy;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * An album with its tracks; a tapped track becomes the current one and plays.
 */
public class AlbumDetailActivity extends ScrollerBaseUIActivity {

    private GridView gvTracks;

    /**
     * Made on the main thread with no looper argument, so it runs on the main looper; the proxy
     * posts to it from its worker thread, and messages other than TRACKS are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == XiMaLaYaProxy.TRACKS) {
                showTracks((List<Track>) msg.obj);
            }
        }
    };

    public static void enterAlbumDetailActivity(Activity activity, Album album) {
        // The album travels as a Serializable extra under "album", the key onCreate reads back.
        activity.startActivity(new Intent(activity, AlbumDetailActivity.class).putExtra("album", album));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Album album = (Album) getIntent().getSerializableExtra("album");
        mTitleBar.setTitle(album.getAlbumTitle());
        backListener();
        View view = mInflater.inflate(R.layout.activity_album_detail, null);
        addMainView(view);
        // The default banner image shows until the cover loads, or if it fails.
        PicassoUtils.showImage(this, album.getCoverUrlMiddle(), R.mipmap.defalut_banner,
                (ImageView) view.findViewById(R.id.iv_album_cover));
        ((TextView) view.findViewById(R.id.tv_album_intro)).setText(album.getAlbumIntro());
        ((TextView) view.findViewById(R.id.tv_track_count))
                .setText(getString(R.string.xmly_track_count, album.getIncludeTrackCount()));
        gvTracks = (GridView) view.findViewById(R.id.gv_tracks);
        // The request is asynchronous, and a failed one is only logged, so the grid stays empty
        // until a TRACKS message arrives.
        XiMaLaYaProxy.getTracks(handler, album.getId());
    }

    private void showTracks(final List<Track> tracks) {
        // Each result gets a new adapter that reads the given list directly.
        gvTracks.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tracks.size();
            }

            @Override
            public Object getItem(int position) {
                return tracks.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The list position serves as the id; the click listener below uses the position,
                // not this id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are reused as the grid scrolls; every field is set again below, so no
                // data from an old row remains.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_track, parent, false);
                }
                Track track = tracks.get(position);
                ((TextView) convertView.findViewById(R.id.tv_track_title)).setText(track.getTrackTitle());
                ((TextView) convertView.findViewById(R.id.tv_track_duration))
                        .setText(PlayActivity.formatDuration(track.getDuration()));
                return convertView;
            }
        });
        gvTracks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The track must be set before PlayActivity starts, because its onCreate reads the
                // current track at once.
                MyApp.setCurPlayTrack(tracks.get(position));
                PlayActivity.enterTracksActivity(AlbumDetailActivity.this);
            }
        });
    }
}
