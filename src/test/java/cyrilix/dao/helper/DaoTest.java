/*
 * Checks the DAO layer on Robolectric's SQLite: the config resource, creation of the tables,
 * upgrade of a first-version database, and the Book, Chapter and User queries that screens use.
 * setUp() empties the tables before each test, so counts start at zero, and fixtures come from
 * TestSupport.
 */
package cyrilix.dao.helper;

import android.app.Application;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import cyrilix.dao.R;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.tiantianmazi.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Before
    public void setUp() {
        TestSupport.clearTables();
    }

    @Test
    public void freshInstallCreatesTheTablesFromTheConfigFile() throws Exception {
        // The "\A" delimiter makes Scanner return the whole resource as one token.
        String config = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ormlite_config), "UTF-8").useDelimiter("\\A").next();
        for (Class<?> table : Arrays.asList(Book.class, Chapter.class, DMUser.class)) {
            assertTrue(config.contains("dataClass=" + table.getName()));
            // Built by DaoManager from the loaded config, which needs TTDaoImpl's config constructor.
            assertTrue(TTDatabaseHelper.getInstance().getDao(table) instanceof TTDaoImpl);
        }
        // Table names are expected in upper case.
        assertTrue(TTDatabaseHelper.getInstance().listAllTables().containsAll(Arrays.asList("BOOK", "CHAPTER", "DM_USER")));

        TestSupport.storeBook("一", null);
        // clearTable() takes the table name and must empty it, as the Book DAO then returns
        // nothing.
        TTDatabaseHelper.getInstance().clearTable("BOOK");
        assertTrue(TTDaoService.getBookDao().getAll().isEmpty());
    }

    @Test
    public void databaseOfTheFirstVersionGainsShortDetailAndKeepsItsBooks() {
        // Builds a first-version database by hand: BOOK without a BOOK_ST_DETAIL column, one row,
        // and the old version number stamped on it.
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE BOOK (id INTEGER PRIMARY KEY AUTOINCREMENT, BOOK_NAME VARCHAR, IS_DELETED BOOLEAN, "
                + "BOOK_KEY VARCHAR NOT NULL, BOOK_AUTHOR VARCHAR, BOOK_FRAME VARCHAR)");
        old.execSQL("INSERT INTO BOOK (BOOK_NAME, BOOK_KEY) VALUES ('旧书', 'k1')");
        old.setVersion(DatabaseConfigUtil.DB_VERSION_1_0_0_V20160321);
        old.close();

        Application app = RuntimeEnvironment.getApplication();
        // Overriding getDatabasePath() points the helper at that file, so opening it writable must
        // upgrade it.
        SQLiteDatabase db = new TTDatabaseHelper(new ContextWrapper(app) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        }).getWritableDatabase();

        // After the upgrade the version is the newer one, the old row survives, and the new
        // BOOK_ST_DETAIL column is null for it.
        assertEquals(DatabaseConfigUtil.DB_VERSION_1_0_1_V20180501, db.getVersion());
        Cursor cursor = db.rawQuery("SELECT BOOK_NAME, BOOK_ST_DETAIL FROM BOOK", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("旧书", cursor.getString(0));
        assertTrue(cursor.isNull(1));
        cursor.close();
        db.close();
    }

    @Test
    public void daoCallsTheScreensMake() {
        Book book = TestSupport.storeBook("一", null);
        book.setBookAuthor("某人");
        TTDaoService.getBookDao().save(book);
        // Saving a book that already has an id updates it, so the count stays 1.
        assertEquals(1, TTDaoService.getBookDao().getAll().size());
        assertEquals("某人", TTDaoService.getBookDao().findByKey(book.getId()).getBookAuthor());
        assertEquals("一", TTDaoService.getBookDao().findByBookKey(book.getBookKey()).getBookName());
        assertNull(TTDaoService.getBookDao().findByBookKey("none"));

        Chapter first = TestSupport.storeChapter(book, "第一章", "天下大势");
        Chapter second = TestSupport.storeChapter(book, "第二章", "分久必合");
        // A third chapter in another book also contains "大势". findChapterByBook() must leave it
        // out (2 chapters), while the search spans books: "天下大势" and "大势所趋" match, "分久必合" does
        // not, which also gives 2.
        TestSupport.storeChapter(TestSupport.storeBook("二", null), "别的书", "大势所趋");
        assertEquals(2, TTDaoService.getChapterDao().findChapterByBook(book).size());
        assertEquals(2, TTDaoService.getChapterDao().findChapterBySearch("大势").size());
        assertEquals("第二章", TTDaoService.getChapterDao().findChapterBySearch("必合").get(0).getCharpterName());

        TTDaoService.getChapterDao().delete(first);
        // Deleting the first chapter must leave only the second one in its book.
        assertEquals(Collections.singletonList(second.getId()), ids(book));
        TTDaoService.getChapterDao().deleteByList(Collections.singletonList(second));
        assertTrue(TTDaoService.getChapterDao().findChapterByBook(book).isEmpty());

        // The users table is empty after setUp(), so getFirstUser() returns null until a user is
        // saved.
        assertNull(TTDaoService.getUserDao().getFirstUser());
        DMUser user = new DMUser();
        user.setUserName("码字人");
        user.setLogin(true);
        TTDaoService.getUserDao().save(user);
        assertTrue(TTDaoService.getUserDao().getFirstUser().isLogin());
        TTDaoService.getUserDao().clearTable();
        assertNull(TTDaoService.getUserDao().getFirstUser());
    }

    @Test
    public void nullIgnoredFieldsAreLeftOutOfInsertAndUpdate() {
        Book book = TestSupport.storeBook("一", null);
        Chapter chapter = new Chapter();
        chapter.setBookKey(book.getBookKey());
        chapter.setCharpterVaules("正文");
        TTDaoService.getChapterDao().save(chapter);
        // A chapter saved without a name keeps a null name.
        assertNull(TTDaoService.getChapterDao().findByKey(chapter.getId()).getCharpterName());

        chapter.setCharpterName("第一章");
        TTDaoService.getChapterDao().save(chapter);

        // This chapter has only the id and new text. Its null name and book key must not overwrite
        // the stored ones, and saving with an existing id updates the row, so the count stays 1.
        Chapter edit = new Chapter();
        edit.setId(chapter.getId());
        edit.setCharpterVaules("改过的正文");
        TTDaoService.getChapterDao().save(edit);

        Chapter stored = TTDaoService.getChapterDao().findByKey(chapter.getId());
        assertEquals("第一章", stored.getCharpterName());
        assertEquals("改过的正文", stored.getCharpterVaules());
        assertEquals(book.getBookKey(), stored.getBookKey());
        assertEquals(1, TTDaoService.getChapterDao().getAll().size());
    }

    /**
     * Ids of the book's chapters, in the order findChapterByBook() returns them.
     */
    private static List<Long> ids(Book book) {
        List<Long> ids = new ArrayList<>();
        for (Chapter chapter : TTDaoService.getChapterDao().findChapterByBook(book)) {
            ids.add(chapter.getId());
        }
        return ids;
    }
}
