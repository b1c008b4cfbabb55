package ru.cynolor.hotskins.zp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cynolor.hotskins.zp.db.DatabaseHelper;
import ru.cynolor.hotskins.zp.db.tables.items.Sound;

/**
 * The device's part under Robolectric, the app's host: media info for the two placeholder clips,
 * a title and an artist each, and file-descriptor sources keyed by the clip they were opened from,
 * each descriptor kept in {@link #OPENED}; and the two Sound rows that name the clips.
 */
public final class Device {
    public static final String FIRST = "sounds/first.wav";
    public static final String SECOND = "sounds/second.wav";
    public static final int CLIP_MS = 1000;
    public static final List<FileDescriptor> OPENED = new ArrayList<>();

    private Device() {
    }

    public static void setUp(Context context) throws IOException {
        // The player sees only a descriptor and its start offset, so each clip is found again by
        // its offset. This needs every clip to start at a distinct offset.
        Map<Long, String> clipsByOffset = new HashMap<>();
        for (String clip : new String[]{FIRST, SECOND})
            try (AssetFileDescriptor afd = context.getAssets().openFd(clip)) {
                clipsByOffset.put(afd.getStartOffset(), clip);
            }
        // Clearing the list leaves OPENED holding only the descriptors opened after this setup.
        OPENED.clear();
        // Every descriptor source passes through here and is kept so tests can check it was
        // closed. An unknown offset maps to null.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            OPENED.add(fd);
            return clipsByOffset.get(offset);
        });
        // Every source lasts CLIP_MS, which is 1000 ms. Idling 1010 ms therefore reaches the end
        // of a track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // Metadata is keyed by the same path the transform returns, so the retriever finds it.
        ShadowMediaMetadataRetriever.addMetadata(FIRST, MediaMetadataRetriever.METADATA_KEY_TITLE, "Morning");
        ShadowMediaMetadataRetriever.addMetadata(FIRST, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Quiet Band");
        ShadowMediaMetadataRetriever.addMetadata(SECOND, MediaMetadataRetriever.METADATA_KEY_TITLE, "Evening");
        ShadowMediaMetadataRetriever.addMetadata(SECOND, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Dusk Trio");
    }

    public static void storeSounds(Context context) throws SQLException {
        // This uses its own helper and closes it. The rows stay for helpers opened later.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.getSoundDao().create(new Sound("first", FIRST));
        databaseHelper.getSoundDao().create(new Sound("second", SECOND));
        databaseHelper.close();
    }
}
