/*
 * Robolectric tests for DatabaseHelper and its DAOs. JUnit builds a new test object for each
 * method, so each test gets its own helper, which is closed after the test. The tests check that
 * thirteen tables exist on first open, that onUpgrade rebuilds them empty and that close discards
 * cached DAOs. They also check that each lookup returns the rows tied to a given key or parent id,
 * null for a missing key and an empty list for an unknown parent. Rows are compared by generated
 * id through the ids helpers, because the entities do not override equals.
 */
package ru.cynolor.hotskins.zp.db;

import android.database.DatabaseUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.cynolor.hotskins.zp.db.dao.ImageDAO;
import ru.cynolor.hotskins.zp.db.dao.PageContentDAO;
import ru.cynolor.hotskins.zp.db.dao.ScreenDAO;
import ru.cynolor.hotskins.zp.db.dao.TabContentDAO;
import ru.cynolor.hotskins.zp.db.dao.TabItemDAO;
import ru.cynolor.hotskins.zp.db.dao.TextDAO;
import ru.cynolor.hotskins.zp.db.dao.TextOptionsDAO;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        helper.close();
    }

    /**
     * A single argument whose static type is the row type is wrapped into a one-element array, so
     * a null lookup result yields [null].
     */
    @SafeVarargs
    private static <T> List<Integer> ids(BaseDaoImpl<T, Integer> dao, T... rows) throws SQLException {
        return ids(dao, Arrays.asList(rows));
    }

    private static <T> List<Integer> ids(BaseDaoImpl<T, Integer> dao, List<T> rows) throws SQLException {
        List<Integer> ids = new ArrayList<>();
        // extractId reads the id that ORMLite wrote into the object on create.
        for (T row : rows) ids.add(row == null ? null : dao.extractId(row));
        return ids;
    }

    /**
     * Counts tables in sqlite_master but leaves out android_metadata, which Android adds, and
     * sqlite_sequence, which SQLite keeps for autoincrement keys, so the count equals the number
     * of entity tables.
     */
    private int tableCount() {
        return (int) DatabaseUtils.longForQuery(helper.getWritableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE type = 'table'"
                        + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
    }

    /**
     * Raw Dao lets DAOs of different entity types share one list; the suppressions cover the
     * unchecked create calls made through it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void firstOpenBuildsTablesUpgradeRebuildsAndCloseDropsDaos() throws Exception {
        // Thirteen tables, one for each entity, matching the thirteen getters listed below.
        assertEquals(13, tableCount());
        List<Callable<Dao>> getters = Arrays.asList(helper::getButtonStyleDao, helper::getTabItemDao,
                helper::getPageContentDao, helper::getGlobalOptionsDao, helper::getNavigationDao,
                helper::getNavigationItemDao, helper::getScreenDao, helper::getSoundDao,
                helper::getTabContentsDao, helper::getTextOptionsDao, helper::getVideoDao,
                helper::getImageDao, helper::getTextDAO);
        List<Dao> daos = new ArrayList<>();
        for (Callable<Dao> getter : getters) {
            Dao dao = getter.call();
            // The same object on the second call shows the helper caches each DAO.
            assertSame(dao, getter.call());
            // Creates a row through the entity's no-arg constructor found by reflection, so every
            // table holds one row before the upgrade; an entity without such a constructor would
            // fail here.
            dao.create(dao.getDataClass().getDeclaredConstructor().newInstance());
            daos.add(dao);
        }
        // Called directly with the helper's own database and connection source; the checks below
        // expect it to drop and recreate all thirteen tables.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertEquals(13, tableCount());
        for (Dao dao : daos) {
            // A count of 0 proves the row made before the upgrade is gone; the create and a count
            // of 1 prove the cached DAO still works on the rebuilt table.
            assertEquals(0, dao.countOf());
            dao.create(dao.getDataClass().getDeclaredConstructor().newInstance());
            assertEquals(1, dao.countOf());
        }

        // After close, every getter must return a new DAO, which shows close empties the cache.
        helper.close();
        for (int i = 0; i < getters.size(); i++)
            assertNotSame(daos.get(i), getters.get(i).call());
    }

    @Test
    public void screenContentBelongsToItsScreenOrTab() throws Exception {
        ScreenDAO screens = helper.getScreenDao();
        Screen main = new Screen("main");
        Screen other = new Screen("other");
        screens.create(main);
        screens.create(other);
        // getScreen matches on idScreen and a missing key gives null; getAllScreens is expected in
        // creation order, main then other.
        assertEquals(ids(screens, other), ids(screens, screens.getScreen("other")));
        assertNull(screens.getScreen("missing"));
        assertEquals(ids(screens, main, other), ids(screens, screens.getAllScreens()));

        PageContentDAO pages = helper.getPageContentDao();
        PageContent mainPage = new PageContent(main);
        PageContent otherPage = new PageContent(other);
        pages.create(mainPage);
        pages.create(otherPage);
        // getPageContents takes the screen's generated integer id, not its idScreen text, and must
        // return only that screen's page.
        assertEquals(ids(pages, otherPage), ids(pages, pages.getPageContents(screens.extractId(other))));
        assertEquals(ids(pages, mainPage, otherPage), ids(pages, pages.getAllPageContents()));

        TabItemDAO tabs = helper.getTabItemDao();
        // Each screen gets one top-level tab, and each tab one child whose screen is null, so the
        // screen filter and the parent filter can be told apart.
        TabItem mainTab = new TabItem("main-tab", main, null);
        TabItem otherTab = new TabItem("other-tab", other, null);
        TabItem mainChild = new TabItem("main-child", null, mainTab);
        TabItem otherChild = new TabItem("other-child", null, otherTab);
        for (TabItem tab : Arrays.asList(mainTab, otherTab, mainChild, otherChild)) tabs.create(tab);
        // Only otherTab may come back: its child has no screen, and mainTab belongs to the other
        // screen.
        assertEquals(ids(tabs, otherTab), ids(tabs, tabs.getTabsFromScreen(screens.extractId(other))));
        assertEquals(ids(tabs, otherChild), ids(tabs, tabs.getItemsFromTab(tabs.extractId(otherTab))));
        // getTab matches on the text idTabItem.
        assertEquals(ids(tabs, mainChild), ids(tabs, tabs.getTab("main-child")));
        assertEquals(4, tabs.getAllTabItems().size());

        TabContentDAO tabContents = helper.getTabContentsDao();
        TabItemContent mainContent = new TabItemContent(mainTab);
        TabItemContent otherContent = new TabItemContent(otherTab);
        tabContents.create(mainContent);
        tabContents.create(otherContent);
        assertEquals(ids(tabContents, otherContent),
                ids(tabContents, tabContents.getTabItemContents(tabs.extractId(otherTab))));
        assertEquals(2, tabContents.getAllTabContents().size());

        ImageDAO images = helper.getImageDao();
        // One image on a tab and one on a screen, each with its other link null, so each filter
        // must return just its own image.
        Image tabImage = new Image(otherTab, null);
        Image screenImage = new Image(null, other);
        images.create(tabImage);
        images.create(screenImage);
        assertEquals(ids(images, tabImage), ids(images, images.getImagesFromTab(tabs.extractId(otherTab))));
        assertEquals(ids(images, screenImage), ids(images, images.getImagesFromScreen(screens.extractId(other))));
        assertEquals(2, images.getAllImages().size());

        // The highest id made in this test is 4 (four tabs), so 99 matches no parent, and each
        // list lookup must return an empty list, not null.
        int unknown = 99;
        assertEquals(Collections.emptyList(), pages.getPageContents(unknown));
        assertEquals(Collections.emptyList(), tabs.getTabsFromScreen(unknown));
        assertEquals(Collections.emptyList(), tabs.getItemsFromTab(unknown));
        assertEquals(Collections.emptyList(), tabContents.getTabItemContents(unknown));
        assertEquals(Collections.emptyList(), images.getImagesFromTab(unknown));
        assertEquals(Collections.emptyList(), images.getImagesFromScreen(unknown));
    }

    @Test
    public void navigationListsHoldEveryRow() throws Exception {
        // Empty tables also give empty lists; after two creates of each, both lists hold two rows.
        assertEquals(Collections.emptyList(), helper.getNavigationDao().getAllNavigations());
        assertEquals(Collections.emptyList(), helper.getNavigationItemDao().getAllNavigationItems());
        for (int i = 0; i < 2; i++) {
            helper.getNavigationDao().create(new Navigation());
            helper.getNavigationItemDao().create(new NavigationItem());
        }
        assertEquals(2, helper.getNavigationDao().getAllNavigations().size());
        assertEquals(2, helper.getNavigationItemDao().getAllNavigationItems().size());
    }

    @Test
    public void mediaCatalogueByTextId() throws Exception {
        Sound morning = new Sound("morning", "sounds/first.wav");
        Sound evening = new Sound("evening", "sounds/second.wav");
        helper.getSoundDao().create(morning);
        helper.getSoundDao().create(evening);
        // getSound matches on idSound and returns the asset path unchanged; an unknown idSound
        // gives null.
        assertEquals("sounds/second.wav", helper.getSoundDao().getSound("evening").getValue());
        assertNull(helper.getSoundDao().getSound("night"));
        assertEquals(2, helper.getSoundDao().getAllSounds().size());

        Video intro = new Video("intro");
        Video outro = new Video("outro");
        helper.getVideoDao().create(intro);
        helper.getVideoDao().create(outro);
        // getVideo matches on idVideo; the result is compared by id because Video has no getters.
        assertEquals(ids(helper.getVideoDao(), outro), ids(helper.getVideoDao(), helper.getVideoDao().getVideo("outro")));
        assertNull(helper.getVideoDao().getVideo("trailer"));
        assertEquals(2, helper.getVideoDao().getAllVideos().size());
    }

    @Test
    public void localizedTextByLanguageAndDefault() throws Exception {
        TextDAO texts = helper.getTextDAO();
        // greeting has an en row and a ru row, and only the ru row is the default; farewell has no
        // default row at all.
        Text greetingEn = new Text("greeting", "en", false);
        Text greetingRu = new Text("greeting", "ru", true);
        Text farewellEn = new Text("farewell", "en", false);
        for (Text text : Arrays.asList(greetingEn, greetingRu, farewellEn)) texts.create(text);
        // Both textID and language must match, so greeting in de gives null.
        assertEquals(ids(texts, farewellEn), ids(texts, texts.getTextByLanguage("farewell", "en")));
        assertNull(texts.getTextByLanguage("greeting", "de"));
        assertEquals(ids(texts, greetingRu), ids(texts, texts.getDefaultText("greeting")));
        // With no row flagged, getDefaultText gives null instead of falling back to another
        // language.
        assertNull(texts.getDefaultText("farewell"));
    }

    @Test
    public void stylesAndOptions() throws Exception {
        ButtonStyle plain = new ButtonStyle("plain");
        ButtonStyle bold = new ButtonStyle("bold");
        helper.getButtonStyleDao().create(plain);
        helper.getButtonStyleDao().create(bold);
        // getButtonStyle matches on the text styleID.
        assertEquals(ids(helper.getButtonStyleDao(), bold),
                ids(helper.getButtonStyleDao(), helper.getButtonStyleDao().getButtonStyle("bold")));

        TextOptionsDAO textOptions = helper.getTextOptionsDao();
        TextOptions first = new TextOptions();
        TextOptions second = new TextOptions();
        textOptions.create(first);
        textOptions.create(second);
        // TextOptions has no key but its generated id, so lookup is by that integer; 99 matches
        // neither of the two rows.
        int secondId = textOptions.extractId(second);
        assertEquals(Arrays.asList(secondId), ids(textOptions, textOptions.getTextOptions(secondId)));
        assertNull(textOptions.getTextOptions(99));
        assertEquals(2, textOptions.getAllTextOptions().size());

        // GlobalOptions rows hold only an id, so two creates give two rows in the list.
        helper.getGlobalOptionsDao().create(new GlobalOptions());
        helper.getGlobalOptionsDao().create(new GlobalOptions());
        assertEquals(2, helper.getGlobalOptionsDao().getAllGlobalOptions().size());
    }
}
