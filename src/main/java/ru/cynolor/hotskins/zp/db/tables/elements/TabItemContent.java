/*
 * ORMLite row for one tab's content, linked to its TabItem by the foreign column tab, which holds
 * the tab's id.
 */
package ru.cynolor.hotskins.zp.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Содержимое вкладки.
 */
@DatabaseTable
public class TabItemContent {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(foreign = true, columnName = "tab")
    private TabItem tab;

    public TabItemContent() {
    }

    public TabItemContent(TabItem tab) {
        this.tab = tab;
    }
}
