/*
 * Gives access to TextOptions rows, either the whole table or a single entry picked by its id
 * column.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.options.TextOptions;

public class TextOptionsDAO extends BaseDaoImpl<TextOptions, Integer> {
    public TextOptionsDAO(ConnectionSource connectionSource, Class<TextOptions> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every TextOptions row; the list is empty, not null, when the table is empty.
     */
    public List<TextOptions> getAllTextOptions() throws SQLException {
        return queryForAll();
    }

    /**
     * Filters the id column with a LIKE match on the int, so 5 matches 5 but not 15. Returns the
     * first matching row, or null when no row has that id.
     */
    public TextOptions getTextOptions(int textOptionsID) throws SQLException {
        QueryBuilder<TextOptions, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("id", textOptionsID);
        PreparedQuery<TextOptions> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }
}
