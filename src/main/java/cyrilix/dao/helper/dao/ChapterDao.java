/*
 * Chapter DAO that adds lookups by the owning book's key and a substring search over the chapter
 * text.
 */
package cyrilix.dao.helper.dao;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;

public class ChapterDao extends BaseSQLiteDao<Chapter, Long> {

    public ChapterDao(Class aClass) {
        super(aClass);
    }


    public List<Chapter> findChapterByBook(Book book) {
        // Matches on book.getBookKey(), so a null book throws.
        return searchListsByKey("BOOK_KEY"
                , book.getBookKey());
    }

    public List<Chapter> findChapterBySearch(String search) {
        List<Chapter> chapterList = new LinkedList<>();
        try {
            // Wraps the search in % on both sides for a contains match, so "cat" becomes "%cat%";
            // an SQL error leaves the list empty.
            chapterList.addAll(mDao.queryBuilder().where().like("CHARPTER_VAULES", "%" + search + "%").query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterList;
    }
}
