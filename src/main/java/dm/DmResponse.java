package dm;

/**
 * A frame pushed by the chat server; message holds a DanMuMsg as a JSON string.
 */
public class DmResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
