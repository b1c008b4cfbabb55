/*
 * ORMLite row for a screen, found by the text idScreen; other tables link to it by its generated
 * id.
 */
package ru.cynolor.hotskins.zp.db.tables.screens;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Экран, запрашивается по idScreen.
 */
@DatabaseTable
public class Screen {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String idScreen;

    public Screen() {
    }

    public Screen(String idScreen) {
        this.idScreen = idScreen;
    }
}
