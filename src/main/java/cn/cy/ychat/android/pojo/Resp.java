package cn.cy.ychat.android.pojo;

/**
 * Reply envelope of the shop API (the Retrofit services): returnValue 1 means success, any other
 * value is a failure code that some callers tell apart (3: no address yet), with error as its
 * message; data is the payload.
 */
public class Resp<T> {
    /**
     * An unset returnValue is 0, which handleResult treats as failure.
     */
    private int returnValue;
    private String error;
    private T data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    /**
     * Runs onSuccess when the call succeeded; a failure is ignored.
     */
    public void handleResult(Runnable onSuccess) {
        handleResult(onSuccess, null);
    }

    /**
     * Runs onSuccess when the call succeeded, otherwise onFailure (when given).
     */
    public void handleResult(Runnable onSuccess, Runnable onFailure) {
        // Runs on the calling thread. onSuccess must not be null when returnValue is 1.
        if (returnValue == 1) {
            onSuccess.run();
        } else if (onFailure != null) {
            onFailure.run();
        }
    }
}
