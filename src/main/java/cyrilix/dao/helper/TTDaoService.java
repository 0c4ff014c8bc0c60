/*
 * Static registry of three DAOs, one each for Book, Chapter and DMUser, built when the class first
 * loads; each opens its table through the shared TTDatabaseHelper instance.
 */
package cyrilix.dao.helper;

import cyrilix.dao.helper.dao.BookDao;
import cyrilix.dao.helper.dao.ChapterDao;
import cyrilix.dao.helper.dao.UserDao;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.dao.helper.model.DMUser;

public class TTDaoService {
    private static BookDao sBookDao = new BookDao(Book.class);
    private static ChapterDao sChapterDao = new ChapterDao(Chapter.class);

    private static UserDao sUserDao = new UserDao(DMUser.class);

    public static BookDao getBookDao() {
        return sBookDao;
    }

    /**
     * The book and chapter DAOs can be replaced through setters, but the user DAO has no setter.
     */
    public static void setBookDao(BookDao bookDao) {
        sBookDao = bookDao;
    }

    public static ChapterDao getChapterDao() {
        return sChapterDao;
    }

    public static void setChapterDao(ChapterDao chapterDao) {
        sChapterDao = chapterDao;
    }

    public static UserDao getUserDao() {
        return sUserDao;
    }
}
