/*
 * Reads Screen rows, either all of them or one chosen by its idScreen string.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.screens.Screen;

public class ScreenDAO extends BaseDaoImpl<Screen, Integer> {
    public ScreenDAO(ConnectionSource connectionSource, Class<Screen> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Screen> getAllScreens() throws SQLException {
        return queryForAll();
    }

    /**
     * LIKE in SQLite ignores ASCII case and treats '%' and '_' as wildcards, so "main" also finds
     * "MAIN". Only the first match is returned, or null if none matches.
     */
    public Screen getScreen(String idScreen) throws SQLException {
        QueryBuilder<Screen, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("idScreen", idScreen);
        PreparedQuery<Screen> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }
}
