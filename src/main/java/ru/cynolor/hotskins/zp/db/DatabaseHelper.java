/*
 * Owns the app's SQLite file through OrmLite and hands out one DAO per entity. On first open it
 * creates a table for each of thirteen entity classes; on any version change it drops them all and
 * rebuilds them. Each getter builds its DAO on first use against the helper's connection source
 * and caches it in a field. close() releases the connection and clears every cached DAO, so a
 * getter called afterwards builds a fresh one bound to the new connection.
 */
package ru.cynolor.hotskins.zp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.cynolor.hotskins.zp.db.dao.ButtonStyleDAO;
import ru.cynolor.hotskins.zp.db.dao.GlobalOptionsDAO;
import ru.cynolor.hotskins.zp.db.dao.ImageDAO;
import ru.cynolor.hotskins.zp.db.dao.NavigationDAO;
import ru.cynolor.hotskins.zp.db.dao.NavigationItemDAO;
import ru.cynolor.hotskins.zp.db.dao.PageContentDAO;
import ru.cynolor.hotskins.zp.db.dao.ScreenDAO;
import ru.cynolor.hotskins.zp.db.dao.SoundDAO;
import ru.cynolor.hotskins.zp.db.dao.TabContentDAO;
import ru.cynolor.hotskins.zp.db.dao.TabItemDAO;
import ru.cynolor.hotskins.zp.db.dao.TextDAO;
import ru.cynolor.hotskins.zp.db.dao.TextOptionsDAO;
import ru.cynolor.hotskins.zp.db.dao.VideoDAO;
import ru.cynolor.hotskins.zp.db.tables.elements.NavigationItem;
import ru.cynolor.hotskins.zp.db.tables.elements.PageContent;
import ru.cynolor.hotskins.zp.db.tables.elements.TabItem;
import ru.cynolor.hotskins.zp.db.tables.elements.TabItemContent;
import ru.cynolor.hotskins.zp.db.tables.items.Image;
import ru.cynolor.hotskins.zp.db.tables.items.Sound;
import ru.cynolor.hotskins.zp.db.tables.items.Text;
import ru.cynolor.hotskins.zp.db.tables.items.Video;
import ru.cynolor.hotskins.zp.db.tables.options.ButtonStyle;
import ru.cynolor.hotskins.zp.db.tables.options.GlobalOptions;
import ru.cynolor.hotskins.zp.db.tables.options.TextOptions;
import ru.cynolor.hotskins.zp.db.tables.screens.Navigation;
import ru.cynolor.hotskins.zp.db.tables.screens.Screen;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    //Tag, Name, Version
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * File name of the database in the app's database directory; changing it makes the app open a
     * new, empty database instead of the existing one.
     */
    private static final String DATABASE_NAME = "database.db";
    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the next open on an existing
     * install run onUpgrade, which discards all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Cached DAOs, one per entity, each null until its getter first runs and reset to null by
     * close(). Adding an entity means adding a field here, a getter, a line in close(), and the
     * class in both onCreate and onUpgrade.
     */
    private TabItemDAO tabDao = null;
    private PageContentDAO contentDao = null;
    private GlobalOptionsDAO globalOptionsDao = null;
    private NavigationDAO navigationDao = null;
    private NavigationItemDAO navigationItemDao = null;
    private ScreenDAO screenDao = null;
    private SoundDAO soundDao = null;
    private TabContentDAO tabContentDao = null;
    private TextOptionsDAO textOptionsDao = null;
    private VideoDAO videoDao = null;
    private ImageDAO imageDao = null;
    private ButtonStyleDAO buttonStyleDAO = null;
    private TextDAO textDAO = null;

    /**
     * Passing null as the cursor factory keeps the platform's default cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file has no tables yet, and again at the end of onUpgrade; each
     * table's columns come from its entity class's OrmLite annotations.
     */
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        try {

            // One createTable call per entity; a DAO whose entity is missing from this list would
            // fail its queries with an SQLException because its table never exists.
            TableUtils.createTable(connectionSource, Sound.class);
            TableUtils.createTable(connectionSource, Video.class);

            TableUtils.createTable(connectionSource, PageContent.class);

            TableUtils.createTable(connectionSource, Navigation.class);
            TableUtils.createTable(connectionSource, NavigationItem.class);
            TableUtils.createTable(connectionSource, Screen.class);

            TableUtils.createTable(connectionSource, TextOptions.class);
            TableUtils.createTable(connectionSource, GlobalOptions.class);

            TableUtils.createTable(connectionSource, TabItem.class);
            TableUtils.createTable(connectionSource, TabItemContent.class);

            TableUtils.createTable(connectionSource, Image.class);

            TableUtils.createTable(connectionSource, ButtonStyle.class);

            TableUtils.createTable(connectionSource, Text.class);

        } catch (final SQLException e) {
            // The callback cannot throw SQLException, so the failure is logged and rethrown
            // unchecked, and the database open that triggered it fails.
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }

    }

    /**
     * oldVer and newVer are used only in the log message. Any version change, for example 1 to 2,
     * drops all thirteen tables and recreates them empty, so stored rows are not migrated.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, int oldVer, int newVer) {
        try {

            // The true argument makes dropTable ignore errors, so a table that does not exist does
            // not stop the remaining drops.
            TableUtils.dropTable(connectionSource, TabItem.class, true);

            TableUtils.dropTable(connectionSource, PageContent.class, true);
            TableUtils.dropTable(connectionSource, Navigation.class, true);
            TableUtils.dropTable(connectionSource, NavigationItem.class, true);
            TableUtils.dropTable(connectionSource, Screen.class, true);

            TableUtils.dropTable(connectionSource, Sound.class, true);
            TableUtils.dropTable(connectionSource, TabItemContent.class, true);
            TableUtils.dropTable(connectionSource, TextOptions.class, true);
            TableUtils.dropTable(connectionSource, Video.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptions.class, true);
            TableUtils.dropTable(connectionSource, Image.class, true);
            TableUtils.dropTable(connectionSource, ButtonStyle.class, true);
            TableUtils.dropTable(connectionSource, Text.class, true);

            // Recreating through onCreate keeps a single list of tables. A class created there but
            // not dropped above would make createTable fail here, because its table would still
            // exist.
            onCreate(sqLiteDatabase, connectionSource);

        } catch (final SQLException e) {
            // The message has no space before "from", so it reads like "database.dbfrom ver 1".
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the DAO on the first call and returns that same instance on later calls until
     * close(). Building it can throw SQLException from the OrmLite DAO constructor. The other
     * getters below follow the same pattern.
     */
    public ButtonStyleDAO getButtonStyleDao() throws SQLException {
        if (buttonStyleDAO == null)
            buttonStyleDAO = new ButtonStyleDAO(getConnectionSource(), ButtonStyle.class);
        return buttonStyleDAO;
    }

    public TabItemDAO getTabItemDao() throws SQLException {
        if (tabDao == null)
            tabDao = new TabItemDAO(getConnectionSource(), TabItem.class);
        return tabDao;
    }

    public PageContentDAO getPageContentDao() throws SQLException {
        if (contentDao == null)
            contentDao = new PageContentDAO(getConnectionSource(), PageContent.class);
        return contentDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptionsDao == null)
            globalOptionsDao = new GlobalOptionsDAO(getConnectionSource(), GlobalOptions.class);
        return globalOptionsDao;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDao == null)
            navigationDao = new NavigationDAO(getConnectionSource(), Navigation.class);
        return navigationDao;
    }

    public NavigationItemDAO getNavigationItemDao() throws SQLException {
        if (navigationItemDao == null)
            navigationItemDao = new NavigationItemDAO(getConnectionSource(), NavigationItem.class);
        return navigationItemDao;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDao == null)
            screenDao = new ScreenDAO(getConnectionSource(), Screen.class);
        return screenDao;
    }

    public SoundDAO getSoundDao() throws SQLException {
        if (soundDao == null)
            soundDao = new SoundDAO(getConnectionSource(), Sound.class);
        return soundDao;
    }

    /**
     * Serves TabItemContent rows; its name differs from the entity and field names.
     */
    public TabContentDAO getTabContentsDao() throws SQLException {
        if (tabContentDao == null)
            tabContentDao = new TabContentDAO(getConnectionSource(), TabItemContent.class);
        return tabContentDao;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDao == null)
            textOptionsDao = new TextOptionsDAO(getConnectionSource(), TextOptions.class);
        return textOptionsDao;
    }

    public VideoDAO getVideoDao() throws SQLException {
        if (videoDao == null)
            videoDao = new VideoDAO(getConnectionSource(), Video.class);
        return videoDao;
    }

    public ImageDAO getImageDao() throws SQLException {
        if (imageDao == null)
            imageDao = new ImageDAO(getConnectionSource(), Image.class);
        return imageDao;
    }
    public TextDAO getTextDAO() throws SQLException {
        if (textDAO == null)
            textDAO = new TextDAO(getConnectionSource(), Text.class);
        return textDAO;
    }
    /**
     * The superclass closes the connection source first. Every cached DAO was bound to that
     * source, so each is dropped, and a getter called after this builds a new one.
     */
    @Override
    public void close() {
        super.close();

        tabDao = null;
        tabContentDao = null;
        contentDao = null;
        globalOptionsDao = null;
        navigationDao = null;
        navigationItemDao = null;
        screenDao = null;
        soundDao = null;
        textOptionsDao = null;
        videoDao = null;
        imageDao = null;
        buttonStyleDAO = null;
        textDAO = null;
    }
}
