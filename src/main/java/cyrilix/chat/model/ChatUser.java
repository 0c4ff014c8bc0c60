/*
 * Plain holder for a user name and password; both start as null and are stored and returned
 * exactly as given.
 */
package cyrilix.chat.model;

public class ChatUser {
    private String mUserName;
    private String mPassWord;

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPassWord(String passWord) {
        mPassWord = passWord;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassWord() {
        return mPassWord;
    }
}
