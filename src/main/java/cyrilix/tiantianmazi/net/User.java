/*
 * A plain data holder for a writer-service account; Gson reads and writes the three fields by
 * their names, userbid, password and phone, so renaming a field changes its JSON key.
 */
package cyrilix.tiantianmazi.net;

/**
 * A writer-service account, sent and read as JSON with Gson.
 */
public class User {

    private String userbid;
    private String password;
    private String phone;

    public String getUserbid() {
        return userbid;
    }

    public void setUserbid(String userbid) {
        this.userbid = userbid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
