/*
 * ORMLite row for a page's content, tied to one Screen through the foreign column screen.
 */
package ru.cynolor.hotskins.zp.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.cynolor.hotskins.zp.db.tables.screens.Screen;

/**
 * Содержимое страницы экрана.
 */
@DatabaseTable
public class PageContent {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored as the Screen's id; on a read only that id is filled in, because the field has no
     * auto-refresh.
     */
    @DatabaseField(foreign = true, columnName = "screen")
    private Screen screen;

    public PageContent() {
    }

    public PageContent(Screen screen) {
        this.screen = screen;
    }
}
