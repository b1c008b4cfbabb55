/*
 * ORMLite row for an image owned by a TabItem, a Screen, or both; either link may be null.
 */
package ru.cynolor.hotskins.zp.db.tables.items;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.cynolor.hotskins.zp.db.tables.elements.TabItem;
import ru.cynolor.hotskins.zp.db.tables.screens.Screen;

/**
 * Изображение вкладки или экрана.
 */
@DatabaseTable
public class Image {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * These column names are capitalized, unlike the lowercase screen column in PageContent and
     * TabItem, so queries on this table must match that case.
     */
    @DatabaseField(foreign = true, columnName = "TabItem")
    private TabItem tabItem;
    @DatabaseField(foreign = true, columnName = "Screen")
    private Screen screen;

    public Image() {
    }

    public Image(TabItem tabItem, Screen screen) {
        this.tabItem = tabItem;
        this.screen = screen;
    }
}
