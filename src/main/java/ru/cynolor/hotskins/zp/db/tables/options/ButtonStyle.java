/*
 * ORMLite row for a button style, found by its text styleID, not by the generated id.
 */
package ru.cynolor.hotskins.zp.db.tables.options;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Стиль кнопки, запрашивается по styleID.
 */
@DatabaseTable
public class ButtonStyle {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String styleID;

    public ButtonStyle() {
    }

    public ButtonStyle(String styleID) {
        this.styleID = styleID;
    }
}
