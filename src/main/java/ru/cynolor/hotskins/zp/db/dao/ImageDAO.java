/*
 * Reads Image rows, either all of them or those whose TabItem or Screen column matches a given id.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.items.Image;

public class ImageDAO extends BaseDaoImpl<Image, Integer> {
    public ImageDAO(ConnectionSource connectionSource, Class<Image> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Image> getAllImages() throws SQLException {
        return queryForAll();
    }

    /**
     * The int id is used as a LIKE pattern on the TabItem column. With no wildcards it selects
     * images whose stored value is that id; for example, 4 matches 4 but not 14. An id with no
     * images gives an empty list.
     */
    public List<Image> getImagesFromTab(int tabID) throws SQLException {
        QueryBuilder<Image, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("TabItem", tabID);
        PreparedQuery<Image> preparedQuery = queryBuilder.prepare();

        return query(preparedQuery);
    }

    /**
     * Runs the same query against the Screen column and returns every matching image, not only the
     * first.
     */
    public List<Image> getImagesFromScreen(int screenID) throws SQLException {
        QueryBuilder<Image, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("Screen", screenID);
        PreparedQuery<Image> preparedQuery = queryBuilder.prepare();

        return query(preparedQuery);
    }
}
