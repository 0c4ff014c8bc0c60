/*
 * DMUser DAO whose getFirstUser returns the first stored user, or null when the table is empty or
 * cannot be read.
 */
package cyrilix.dao.helper.dao;

import java.util.List;

import cyrilix.dao.helper.model.DMUser;

public class UserDao extends BaseSQLiteDao<DMUser, Long> {
    public UserDao(Class aClass) {
        super(aClass);
    }

    public DMUser getFirstUser() {
        List<DMUser> dmUserList = getAll();
        return dmUserList != null && !dmUserList.isEmpty() ? dmUserList.get(0) : null;
    }
}
