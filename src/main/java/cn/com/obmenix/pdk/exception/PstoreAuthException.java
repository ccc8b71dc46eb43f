/*
 * Authorization failure that carries a numeric code, a type and a description, with the
 * description also used as the exception message. SsoHandler hands these to its listener rather
 * than throwing them.
 */
package cn.com.obmenix.pdk.exception;

public class PstoreAuthException extends PstoreException {

    public static final int ERROR_CLIENTID_NULL = 1;
    public static final int ERROR_CLIENTID_ILLEGAL = 2;

    public static final int ERROR_GRANT_CODE_ILLEGAL = 3;

    /**
     * SsoHandler raises 16 and 17 itself; codes that come back from the client are passed through
     * unchanged and may be any int.
     */
    public static final int ERROR_PSTORE_NOT_INSTALLED = 16;
    public static final int ERROR_PSTORE_NOT_LOGGED = 17;

    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorDesc;

    public PstoreAuthException(int errorCode, String errorType, String errorDescription) {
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
