// Stand-in for the Ximalaya open platform's content server: a small fixed catalogue of the kids'
// category ("6") with its banners, tags, albums and tracks. Each track's audio is a short tone,
// written as a WAV file into the given directory the first time the track is handed out.
package com.ximalaya.ting.android.opensdk;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Catalogue {
    private static final String KIDS = "6";
    private static final int RATE = 8000;

    private final File audioDir;
    private final List<Banner> banners = new ArrayList<>();
    private final List<Tag> tags = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    private final Map<Long, List<Track>> tracks = new HashMap<>();
    /** Album id to the uid of its announcer and to the column it is listed in. */
    private final Map<Long, Long> announcer = new HashMap<>();
    private final Map<Long, Long> column = new HashMap<>();

    public Catalogue(File audioDir) {
        this.audioDir = audioDir;
        for (String name : new String[]{"爱听故事", "儿歌大全", "国学历史", "英文磨耳朵", "家教", "科普涨知识", "相声评书"}) {
            Tag tag = new Tag();
            tag.setTagName(name);
            tags.add(tag);
        }
        album(1, "Bedtime Stories", "Gentle stories to fall asleep to.", "爱听故事", 9001, 0,
                "The Sleepy Bear", "The Moon Boat");
        album(2, "Nursery Rhymes Sing-Along", "Old rhymes to sing together.", "儿歌大全", 0, 501,
                "Twinkle Little Star", "Row Your Boat", "Five Little Ducks");
        album(3, "Tales of Old China", "Fables and heroes of long ago.", "国学历史", 9001, 0,
                "The Foolish Old Man", "Kong Rong Shares Pears");
        album(4, "English Songs for Kids", "Simple songs for the first English words.", "英文磨耳朵", 0, 501,
                "Hello Song", "Colours Song");
        album(5, "Parenting Talks", "Short talks for mums and dads.", "家教", 0, 0,
                "Bedtime Routines", "Screen Time");
        album(6, "Why Is the Sky Blue", "Science questions kids ask.", "科普涨知识", 0, 501,
                "Why Is the Sky Blue", "Where Does Rain Come From");
        album(7, "Animal Stories", "Stories about animals and how they live.", "爱听故事,科普涨知识", 9001, 0,
                "The Brave Little Ant", "The Owl at Night");
        album(8, "Crosstalk Classics", "Comic dialogues for the whole family.", "相声评书", 0, 0,
                "The Lost Hat");
        banner(1, "Grandpa Li's stories", 9001, 0, 0, 0);
        banner(2, "Tales of Old China", 0, 3, 0, 0);
        banner(3, "Twinkle Little Star", 0, 0, 201, 0);
        banner(9, "Summer picks", 0, 0, 0, 501);
        banner(4, "Live now", 0, 0, 0, 0);
    }

    public List<Banner> getBanners() {
        return new ArrayList<>(banners);
    }

    /** Album tags (type "0") of a category. */
    public List<Tag> getTags(String categoryId, String type) {
        return KIDS.equals(categoryId) && "0".equals(type) ? new ArrayList<>(tags) : new ArrayList<Tag>();
    }

    /** Up to count albums of a category, those with the tag when one is named. */
    public List<Album> getAlbums(String categoryId, String tagName, int count) {
        List<Album> found = new ArrayList<>();
        for (Album album : KIDS.equals(categoryId) ? albums : new ArrayList<Album>()) {
            if (found.size() < count && (tagName.isEmpty()
                    || Arrays.asList(album.getAlbumTags().split(",")).contains(tagName))) {
                found.add(album);
            }
        }
        return found;
    }

    public List<Album> getAnnouncerAlbums(long uid) {
        return albumsIn(announcer, uid);
    }

    public List<Album> getColumnAlbums(long columnId) {
        return albumsIn(column, columnId);
    }

    /** The albums of the comma-separated ids, in that order; unknown ids are skipped. */
    public List<Album> getAlbumsByIds(String ids) {
        List<Album> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (Album album : albums) {
                if (id.trim().equals(String.valueOf(album.getId()))) {
                    found.add(album);
                }
            }
        }
        return found;
    }

    public List<Track> getTracks(long albumId) throws IOException {
        List<Track> list = tracks.get(albumId);
        List<Track> found = new ArrayList<>();
        if (list != null) {
            for (Track track : list) {
                found.add(withAudio(track));
            }
        }
        return found;
    }

    public List<Track> getTracksByIds(String ids) throws IOException {
        List<Track> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (List<Track> list : tracks.values()) {
                for (Track track : list) {
                    if (id.trim().equals(String.valueOf(track.getDataId()))) {
                        found.add(withAudio(track));
                    }
                }
            }
        }
        return found;
    }

    /** Albums whose title holds the keyword, ignoring case; none for a blank keyword. */
    public List<Album> searchAlbums(String keyword) {
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            if (!word.isEmpty() && album.getAlbumTitle().toLowerCase(Locale.ROOT).contains(word)) {
                found.add(album);
            }
        }
        return found;
    }

    private List<Album> albumsIn(Map<Long, Long> owners, long ownerId) {
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            Long owner = owners.get(album.getId());
            if (owner != null && owner == ownerId) {
                found.add(album);
            }
        }
        return found;
    }

    private void album(long id, String title, String intro, String tagNames, long uid, long columnId,
                       String... trackTitles) {
        Album album = new Album();
        album.setId(id);
        album.setAlbumTitle(title);
        album.setAlbumIntro(intro);
        album.setAlbumTags(tagNames);
        album.setIncludeTrackCount(trackTitles.length);
        albums.add(album);
        if (uid != 0) announcer.put(id, uid);
        if (columnId != 0) column.put(id, columnId);
        List<Track> list = new ArrayList<>();
        for (int i = 0; i < trackTitles.length; i++) {
            Track track = new Track();
            track.setDataId(id * 100 + i + 1);
            track.setAlbumId(id);
            track.setTrackTitle(trackTitles[i]);
            track.setDuration(60 + 30 * (i % 2));
            list.add(track);
        }
        tracks.put(id, list);
    }

    private void banner(int type, String title, long uid, long albumId, long trackId, long columnId) {
        Banner banner = new Banner();
        banner.setBannerContentType(type);
        banner.setBannerShortTitle(title);
        banner.setBannerUid(uid);
        banner.setAlbumId(albumId);
        banner.setTrackId(trackId);
        banner.setColumnId(columnId);
        banners.add(banner);
    }

    /** Writes the track's tone (8 kHz, 8-bit mono WAV, pitch by track id) unless it exists. */
    private Track withAudio(Track track) throws IOException {
        File file = new File(audioDir, "track_" + track.getDataId() + ".wav");
        if (!file.exists()) {
            audioDir.mkdirs();
            int samples = RATE * track.getDuration();
            byte[] wav = new byte[44 + samples];
            ascii(wav, 0, "RIFF");
            le(wav, 4, 36 + samples);
            ascii(wav, 8, "WAVEfmt ");
            le(wav, 16, 16);
            le(wav, 20, 1 | 1 << 16);           // PCM, one channel
            le(wav, 24, RATE);
            le(wav, 28, RATE);                  // bytes per second
            le(wav, 32, 1 | 8 << 16);           // block align 1, 8 bits
            ascii(wav, 36, "data");
            le(wav, 40, samples);
            double hz = 220 + 55 * (track.getDataId() % 8);
            for (int i = 0; i < samples; i++) {
                wav[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / RATE));
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(wav);
            }
        }
        track.setPlayUrl32(file.getAbsolutePath());
        return track;
    }

    private static void ascii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (8 * i));
    }
}
