/*
 * Loads PageContent rows, either all at once or filtered by the screen column.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.elements.PageContent;

public class PageContentDAO extends BaseDaoImpl<PageContent, Integer> {
    public PageContentDAO(ConnectionSource connectionSource, Class<PageContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<PageContent> getAllPageContents() throws SQLException {
        return queryForAll();
    }

    /**
     * screenID is compared with LIKE against the screen column, so 3 matches rows storing 3 but
     * not 13. A screen with no content gives an empty list rather than null.
     */
    public List<PageContent> getPageContents(int screenID) throws SQLException {
        QueryBuilder<PageContent, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("screen", screenID);
        PreparedQuery<PageContent> preparedQuery = queryBuilder.prepare();

        return query(preparedQuery);
    }
}
