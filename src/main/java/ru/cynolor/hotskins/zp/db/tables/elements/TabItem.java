/*
 * ORMLite row for a tab, looked up by the text idTabItem. It hangs off a Screen, off a parent
 * TabItem, or both, and each link is stored as the foreign row's id.
 */
package ru.cynolor.hotskins.zp.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.cynolor.hotskins.zp.db.tables.screens.Screen;

/**
 * Вкладка экрана или вложенная вкладка другой вкладки.
 */
@DatabaseTable
public class TabItem {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String idTabItem;
    @DatabaseField(foreign = true, columnName = "screen")
    private Screen screen;
    /**
     * A reference to the same table; null stores NULL in tab_item, as it does for a top-level tab.
     */
    @DatabaseField(foreign = true, columnName = "tab_item")
    private TabItem tabItem;

    public TabItem() {
    }

    public TabItem(String idTabItem, Screen screen, TabItem tabItem) {
        this.idTabItem = idTabItem;
        this.screen = screen;
        this.tabItem = tabItem;
    }
}
