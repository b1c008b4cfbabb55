/*
 * ORMLite table whose rows carry only a generated id.
 */
package ru.cynolor.hotskins.zp.db.tables.screens;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Строка навигации.
 */
@DatabaseTable
public class Navigation {
    @DatabaseField(generatedId = true)
    private int id;
}
