/*
 * Unchecked HTTP error carrying a code, a message, and either the wrapped exception or the
 * BJResponse it came from.
 */
package io.github.quareren.bjnetwork;

public class HttpException extends RuntimeException {

    protected int code;
    protected String message;
    protected Exception originException;
    protected BJResponse mResponse;

    public HttpException(Exception exception){
        // -1 marks an error built from an exception rather than from a response.
        this.code = -1;
        this.message = exception.getMessage();
        this.originException = exception;
        this.mResponse = null;
    }

    public HttpException(BJResponse bjResponse){
        this.code = bjResponse.code();
        this.message = bjResponse.message();
        this.mResponse = bjResponse;
        this.originException = null;
    }

    public HttpException(int code, String errorMsg){
        this.code = code;
        this.message = errorMsg;
        this.originException = null;
        this.mResponse = null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored field, because none of these constructors passes a message to the
     * superclass.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public Exception getOriginException() {
        return originException;
    }

    public BJResponse getResponse() {
        return mResponse;
    }
}
