package ru.cynolor.hotskins.zp.db.tables.items;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Саунд: idSound и путь к файлу в assets.
 */
@DatabaseTable
public class Sound {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * This is the key that EXTRA_SOUND_ID and getSound look up. An unknown key finds null.
     */
    @DatabaseField
    private String idSound;
    @DatabaseField
    private String value;

    public Sound() {
    }

    public Sound(String idSound, String value) {
        this.idSound = idSound;
        this.value = value;
    }

    public String getSoundId() {
        return idSound;
    }

    /**
     * путь к файлу саунда в assets
     */
    public String getValue() {
        return value;
    }
}
