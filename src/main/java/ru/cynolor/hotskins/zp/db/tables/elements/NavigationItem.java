/*
 * ORMLite table whose rows hold nothing but an id that the database generates.
 */
package ru.cynolor.hotskins.zp.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Элемент навигации.
 */
@DatabaseTable
public class NavigationItem {
    @DatabaseField(generatedId = true)
    private int id;
}
