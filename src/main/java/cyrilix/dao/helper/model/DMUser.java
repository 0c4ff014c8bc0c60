/*
 * A row of table DM_USER holding one chat account's name, password, token and login flag. All four
 * value columns carry NullIgnore, so through TTMappedCreate and TTMappedUpdate a null field is
 * left out: an insert leaves that column empty and an update keeps the stored value. A DMUser with
 * only some fields set can therefore be saved without wiping the others.
 */
package cyrilix.dao.helper.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import cyrilix.dao.helper.NullIgnore;
import cyrilix.dao.helper.TTDaoImpl;

/**
 * The danmu user of this device; daoClass sends saves through TTDaoImpl like Book and Chapter.
 */
@DatabaseTable(tableName = "DM_USER", daoClass = TTDaoImpl.class)
public class DMUser implements Serializable {
    /**
     * Left null for a new row, so TTMappedCreate omits it and writes back the key the database
     * returns.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(columnName = "USER_NAME", canBeNull = true)
    @NullIgnore
    private String UserName;

    @DatabaseField(columnName = "PASS_WORD", canBeNull = true)
    @NullIgnore
    private String PassWord;

    @DatabaseField(columnName = "TOKEN", canBeNull = true)
    @NullIgnore
    private String Token;

    /**
     * A Boolean rather than a boolean, so an unset flag can be null and be left out by NullIgnore.
     */
    @DatabaseField(columnName = "IS_LOGIN", canBeNull = true)
    @NullIgnore
    private Boolean IsLogin;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public boolean isLogin() {
        // A null flag, meaning it was never set or never stored, reads as not logged in.
        return IsLogin != null && IsLogin;
    }

    public void setLogin(boolean login) {
        // This always stores a non-null value, so once it has been called the flag is written on
        // every save.
        IsLogin = login;
    }
}
