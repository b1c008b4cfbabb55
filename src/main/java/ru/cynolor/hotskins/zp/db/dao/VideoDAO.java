/*
 * Reads Video rows, either all of them or a single one chosen by its idVideo string.
 */
package ru.cynolor.hotskins.zp.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.cynolor.hotskins.zp.db.tables.items.Video;

public class VideoDAO extends BaseDaoImpl<Video, Integer> {
    public VideoDAO(ConnectionSource connectionSource, Class<Video> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Video> getAllVideos() throws SQLException {
        return queryForAll();
    }

    /**
     * idVideo is a LIKE pattern, so ASCII case is ignored and '%' or '_' match any characters. The
     * first matching row is returned, or null when none matches.
     */
    public Video getVideo(String idVideo) throws SQLException {
        QueryBuilder<Video, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("idVideo", idVideo);
        PreparedQuery<Video> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }
}
