/*
 * Mutable holder pairing a day string with an integer count, exposed through plain getters and
 * setters.
 */
package dm;

public class DMTimes {
    private String mToday;
    private int mTimes;

    public String getToday() {
        return mToday;
    }

    public void setToday(String today) {
        this.mToday = today;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setTimes(int times) {
        this.mTimes = times;
    }
}
