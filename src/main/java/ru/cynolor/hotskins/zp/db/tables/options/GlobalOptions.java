/*
 * ORMLite table of option rows that hold only an id the database generates.
 */
package ru.cynolor.hotskins.zp.db.tables.options;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Строка глобальных настроек.
 */
@DatabaseTable
public class GlobalOptions {
    @DatabaseField(generatedId = true)
    private int id;
}
