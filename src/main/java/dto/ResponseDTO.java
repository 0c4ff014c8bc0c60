/*
 * Gson target for a response holding an integer retcode and a generic detail payload.
 */
package dto;

public class ResponseDTO<T> {
    int retcode;
    T  detail;

    public T getResult() {
        return detail;
    }


    public int getResponseCode() {
        return retcode;
    }
}
