/*
 * Counterpart of PstoreAuthException for user-level failures. It has the same code, type and
 * description fields and getters, and the description doubles as the exception message.
 */
package cn.com.obmenix.pdk.exception;

public class PstoreUserException extends PstoreException{

    /**
     * These codes 1 to 3 overlap numerically with PstoreAuthException's, so only the exception
     * class shows which meaning applies.
     */
    public static final int ERROR_RES_UNAUTHORIZED = 1;
    public static final int ERROR_ACCESS_TOKEN_EXPIRED = 2;

    public static final int ERROR_UNKONWN = 3;

    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorDesc;

    public PstoreUserException(int errorCode, String errorType, String errorDescription) {
        super(errorDescription);
        mErrorCode = errorCode;
        mErrorType = errorType;
        mErrorDesc = errorDescription;
    }

    public String getErrorType() {
        return mErrorType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }
}
