/*
 * Declares logging of plain messages, tagged errors, exceptions given as text or as throwables,
 * and test objects, plus setting a user id.
 */
package ellevex.android.manager;

public interface Logger {

    void log(String logMessage);

    void setUserId(String userId);

    void logException(String exception);

    void logException(Throwable throwable);

    void logError(String tag, String error);

    void logTest(Object object);
}
