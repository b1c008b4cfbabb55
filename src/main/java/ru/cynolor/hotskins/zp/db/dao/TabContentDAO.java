/*
 * Gives access to TabItemContent rows, either all of them or those linked to one tab through the
 * tab column.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.elements.TabItemContent;

public class TabContentDAO extends BaseDaoImpl<TabItemContent, Integer> {
    public TabContentDAO(ConnectionSource connectionSource, Class<TabItemContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TabItemContent> getAllTabContents() throws SQLException {
        return queryForAll();
    }

    /**
     * tabID is matched with LIKE against the tab column, so 2 selects rows storing 2 but not 12.
     * Every match is returned, and a tab with no content yields an empty list.
     */
    public List<TabItemContent> getTabItemContents(int tabID) throws SQLException {
        QueryBuilder<TabItemContent, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("tab", tabID);
        PreparedQuery<TabItemContent> preparedQuery = queryBuilder.prepare();

        return query(preparedQuery);
    }
}
