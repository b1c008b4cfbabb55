/*
 * Looks up a Text row by its textID in two ways: the row flagged as default, or the row for a
 * given language.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import ru.cynolor.hotskins.zp.db.tables.items.Text;

public class TextDAO extends BaseDaoImpl<Text, Integer> {
    public TextDAO(ConnectionSource connectionSource, Class<Text> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }


    /**
     * Both conditions must hold: the textID must match, and the boolean true is used as a LIKE
     * pattern against the default column. Returns the first such row, or null.
     */
    public Text getDefaultText(String textID) throws SQLException {
        QueryBuilder<Text, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("textID", textID).and().like("default", true);
        PreparedQuery<Text> preparedQuery = queryBuilder.prepare();

        return queryForFirst(preparedQuery);
    }

    /**
     * Returns the first row with that textID and language, or null. A textID with no row for the
     * language gives null even when a default row exists.
     */
    public Text getTextByLanguage(String textID, String language) throws SQLException {
        QueryBuilder<Text, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("textID", textID).and().like("language", language);
        PreparedQuery<Text> preparedQuery = queryBuilder.prepare();

        return queryForFirst(preparedQuery);
    }
}
