/*
 * Gives typed access to ButtonStyle rows keyed by Integer ids, and adds a lookup by the styleID
 * column.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import ru.cynolor.hotskins.zp.db.tables.options.ButtonStyle;

public class ButtonStyleDAO extends BaseDaoImpl<ButtonStyle, Integer> {
    public ButtonStyleDAO(ConnectionSource connectionSource, Class<ButtonStyle> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Matches styleID with SQL LIKE, so '%' or '_' in the argument act as wildcards. Returns the
     * first match, or null when no row matches.
     */
    public ButtonStyle getButtonStyle(String styleID) throws SQLException {
        QueryBuilder<ButtonStyle, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("styleID", styleID);
        PreparedQuery<ButtonStyle> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }
}
