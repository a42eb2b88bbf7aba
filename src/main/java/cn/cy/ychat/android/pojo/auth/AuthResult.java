package cn.cy.ychat.android.pojo.auth;

/**
 * Reply envelope of the auth server: returnValue 1 means success and data is the payload;
 * otherwise returnValue is the error code and error its message.
 */
public class AuthResult<T> {
    private int returnValue;
    private String error;
    private T data;

    /**
     * Hands data to onCorrect on success, or the code and message to onError.
     */
    public void handResult(OnCorrectCallback<T> onCorrect, OnErrorCallback onError) {
        // Only 1 counts as success; 0 and any other value go to onError. The callback that runs
        // must be non-null. data may be null on success.
        if (returnValue == 1) {
            onCorrect.onCorrect(data);
        } else {
            onError.onError(returnValue, error);
        }
    }

    public interface OnCorrectCallback<T> {
        void onCorrect(T data);
    }

    public interface OnErrorCallback {
        void onError(int errorCode, String error);
    }
}
