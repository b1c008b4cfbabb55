/*
 * ORMLite row for a video, found by its text idVideo rather than by the generated integer id.
 */
package ru.cynolor.hotskins.zp.db.tables.items;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Видео, запрашивается по idVideo.
 */
@DatabaseTable
public class Video {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String idVideo;

    public Video() {
    }

    public Video(String idVideo) {
        this.idVideo = idVideo;
    }
}
