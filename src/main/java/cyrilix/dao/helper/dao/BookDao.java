/*
 * Book DAO that adds a full listing and a lookup by the unique BOOK_KEY column.
 */
package cyrilix.dao.helper.dao;

import java.util.List;

import cyrilix.dao.helper.model.Book;

public class BookDao extends BaseSQLiteDao<Book, Long> {

    public BookDao(Class aClass) {
        super(aClass);
    }

    public List<Book> getAllBooks() {
        // Unlike getAll, errors here are thrown rather than turned into an empty list.
        return mDao.queryForAll();
    }

    public Book findByBookKey(String bookKey) {
        // Returns null when no book has this key.
        return getValueByKey("BOOK_KEY", bookKey);

    }

}
