/*
 * ORMLite entity for table BOOK, stored through TTDaoImpl so its inserts and updates go through
 * TTStatementExecutor. Each row has a generated id and a required, unique BOOK_KEY, which BookDao
 * uses for lookups and Chapter rows use to refer to the book. Every other column is nullable. The
 * Java field names differ from the column names, and queries must use the column names.
 */
package cyrilix.dao.helper.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import cyrilix.dao.helper.NullIgnore;
import cyrilix.dao.helper.TTDaoImpl;

@DatabaseTable(tableName = "BOOK", daoClass = TTDaoImpl.class)
public class Book implements Serializable {
    /**
     * Assigned by the database on insert; while it is null, save inserts a new row instead of
     * updating.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(columnName = "BOOK_NAME", canBeNull = true)
    @NullIgnore
    private String BookName;
    @DatabaseField(columnName = "IS_DELETED", canBeNull = true)
    @NullIgnore
    private Boolean IsDeleted;
    /**
     * Cannot be null and has a unique index, so inserting a second book with the same key fails.
     */
    @DatabaseField(columnName = "BOOK_KEY", canBeNull = false, uniqueIndex = true)
    @NullIgnore
    private String BookKey;
    @DatabaseField(columnName = "BOOK_AUTHOR", canBeNull = true)
    @NullIgnore
    private String BookAuthor;
    @DatabaseField(columnName = "BOOK_FRAME", canBeNull = true)
    @NullIgnore
    private String BookFrame;
    @DatabaseField(columnName = "BOOK_ST_DETAIL", canBeNull = true)
    @NullIgnore
    private String BookShortDetail;

    public String getBookAuthor() {
        return BookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        BookAuthor = bookAuthor;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The getter and setter drop the Is prefix of the field's name.
     */
    public Boolean getDeleted() {
        return IsDeleted;
    }

    public void setDeleted(Boolean deleted) {
        IsDeleted = deleted;
    }

    public String getBookKey() {
        return BookKey;
    }

    public void setBookKey(String bookKey) {
        BookKey = bookKey;
    }

    public String getBookFrame() {
        return BookFrame;
    }

    public void setBookFrame(String bookFrame) {
        BookFrame = bookFrame;
    }

    public String getBookShortDetail() {
        // Returns an empty string in place of null, unlike the other getters; the setter still
        // stores null as given.
        return BookShortDetail == null ? "" : BookShortDetail;
    }

    public void setBookShortDetail(String bookShortDetail) {
        BookShortDetail = bookShortDetail;
    }

    /**
     * BookShortDetail is left out of this text.
     */
    @Override
    public String toString() {
        return "Book{" +
                "id=" + id +
                ", BookName='" + BookName + '\'' +
                ", IsDeleted=" + IsDeleted +
                ", BookKey='" + BookKey + '\'' +
                ", BookAuthor='" + BookAuthor + '\'' +
                ", BookFrame='" + BookFrame + '\'' +
                '}';
    }
}
