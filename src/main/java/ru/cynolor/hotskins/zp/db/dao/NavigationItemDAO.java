/*
 * Wraps the NavigationItem table in OrmLite's generic DAO with Integer keys, plus a helper that
 * returns every row, or an empty list when the table is empty.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.elements.NavigationItem;

public class NavigationItemDAO extends BaseDaoImpl<NavigationItem, Integer> {
    public NavigationItemDAO(ConnectionSource connectionSource, Class<NavigationItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<NavigationItem> getAllNavigationItems() throws SQLException {
        return queryForAll();
    }
}
