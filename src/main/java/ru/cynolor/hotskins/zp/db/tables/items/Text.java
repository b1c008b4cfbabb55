/*
 * ORMLite row for one language's version of the text with id textID, with a flag marking that row
 * as the default.
 */
package ru.cynolor.hotskins.zp.db.tables.items;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Локализованный текст: одна строка на язык, одна из строк textID помечена default.
 */
@DatabaseTable
public class Text {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String textID;
    @DatabaseField
    private String language;
    /**
     * The column is named default, not isDefault, so any query on the flag must use that name.
     */
    @DatabaseField(columnName = "default")
    private boolean isDefault;

    public Text() {
    }

    public Text(String textID, String language, boolean isDefault) {
        this.textID = textID;
        this.language = language;
        this.isDefault = isDefault;
    }
}
