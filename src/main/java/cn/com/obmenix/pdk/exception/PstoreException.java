/*
 * Base unchecked exception for this SDK. Because it extends RuntimeException, methods need no
 * throws clause for it or its subclasses. Its constructors mirror RuntimeException's four forms:
 * no message, a message, a message with a cause, or a cause alone.
 */
package cn.com.obmenix.pdk.exception;

public class PstoreException extends RuntimeException {

    /**
     * No constructor here applies these defaults; a subclass or caller has to pass them in
     * explicitly.
     */
    public static final int DEFAULT_AUTH_ERROR_CODE = -1;
    public static final String DEFAULT_AUTH_ERROR_TYPE = "Unknown Error Type";
    public static final String DEFAULT_AUTH_ERROR_DESC = "Unknown Error Description";

    /**
     * Constructs a new {@code PstoreException} that includes the current stack
     * trace.
     */
    public PstoreException() {
    }

    /**
     * Constructs a new {@code PstoreException} with the current stack trace and
     * the specified detail message.
     *
     * @param detailMessage the detailed message for this exception.
     */
    public PstoreException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code PstoreException} with the current stack trace,
     * the specified detail message and the specified cause.
     *
     * @param detailMessage the detailed message for this exception.
     * @param throwable     the cause of this exception.
     */
    public PstoreException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code PstoreException} with the current stack trace and
     * the specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public PstoreException(Throwable throwable) {
        super(throwable);
    }

}
