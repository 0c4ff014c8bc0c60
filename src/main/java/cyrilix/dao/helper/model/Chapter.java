/*
 * ORMLite entity for table CHAPTER, stored through TTDaoImpl in the same way as Book. A chapter
 * points to its book through the plain BOOK_KEY string column rather than a foreign-key object.
 * ChapterDao finds chapters by that key and searches the CHARPTER_VAULES text column.
 */
package cyrilix.dao.helper.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import cyrilix.dao.helper.NullIgnore;
import cyrilix.dao.helper.TTDaoImpl;

@DatabaseTable(tableName = "CHAPTER", daoClass = TTDaoImpl.class)
public class Chapter implements Serializable {
    /**
     * Assigned by the database on insert; a null id makes save insert a new row.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Holds the owning Book's key; it is nullable and has no index, so a chapter can be saved
     * without any book.
     */
    @DatabaseField(columnName = "BOOK_KEY", canBeNull = true)
    @NullIgnore
    private String BookKey;

    @DatabaseField(columnName = "CHARPTER_NAME", canBeNull = true)
    @NullIgnore
    private String CharpterName;

    /**
     * Unique index on a nullable column; SQLite treats NULLs as distinct, so many chapters can
     * have no key while set keys must differ.
     */
    @DatabaseField(columnName = "CHARPTER_KEY", canBeNull = true, uniqueIndex = true)
    @NullIgnore
    private String CharpterKey;

    /**
     * Text column that ChapterDao.findChapterBySearch matches with LIKE.
     */
    @DatabaseField(columnName = "CHARPTER_VAULES", canBeNull = true)
    @NullIgnore
    private String CharpterVaules;

    @DatabaseField(columnName = "IS_DELETED", canBeNull = true)
    @NullIgnore
    private Boolean IsDeleted;

    /**
     * Not derived from CharpterVaules anywhere in this class, so callers must set it themselves.
     */
    @DatabaseField(columnName = "CHAPTER_LENGTH", canBeNull = true)
    @NullIgnore
    private Integer ChatperLength;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookKey() {
        return BookKey;
    }

    public void setBookKey(String bookKey) {
        BookKey = bookKey;
    }

    public String getCharpterName() {
        return CharpterName;
    }

    public void setCharpterName(String charpterName) {
        CharpterName = charpterName;
    }

    public String getCharpterKey() {
        return CharpterKey;
    }

    public void setCharpterKey(String charpterKey) {
        CharpterKey = charpterKey;
    }

    public String getCharpterVaules() {
        return CharpterVaules;
    }

    public void setCharpterVaules(String charpterVaules) {
        CharpterVaules = charpterVaules;
    }

    public Boolean getDeleted() {
        return IsDeleted;
    }

    public void setDeleted(Boolean deleted) {
        IsDeleted = deleted;
    }

    public Integer getChatperLength() {
        return ChatperLength;
    }

    public void setChatperLength(Integer chatperLength) {
        ChatperLength = chatperLength;
    }

    /**
     * Returns the same value as getCharpterVaules.
     */
    public String getChapterSaveVaule() {
        return getCharpterVaules();
    }

    /**
     * Includes the full chapter text, so the output can be long.
     */
    @Override
    public String toString() {
        return "Chapter{" +
                "id=" + id +
                ", BookKey='" + BookKey + '\'' +
                ", CharpterName='" + CharpterName + '\'' +
                ", CharpterKey='" + CharpterKey + '\'' +
                ", CharpterVaules='" + CharpterVaules + '\'' +
                ", IsDeleted=" + IsDeleted +
                ", ChatperLength=" + ChatperLength +
                '}';
    }
}
