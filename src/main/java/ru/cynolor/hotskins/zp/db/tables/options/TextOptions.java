package ru.cynolor.hotskins.zp.db.tables.options;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Набор настроек текста, запрашивается по id.
 */
@DatabaseTable
public class TextOptions {
    /**
     * getTextOptions looks rows up by this generated id and returns null for an unknown one.
     */
    @DatabaseField(generatedId = true)
    private int id;
}
