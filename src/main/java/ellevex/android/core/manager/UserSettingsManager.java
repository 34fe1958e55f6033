/*
 * Reads two boolean settings and a username through Kotlin Function1 callbacks and writes them
 * with void setters; getUsername also takes a CoroutineDispatcher argument.
 */
package ellevex.android.core.manager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

public interface UserSettingsManager {

    void isAdjustActive(Function1<? super Boolean, Unit> callback);

    void setAdjustActive(boolean active);

    void isEmarSysActive(Function1<? super Boolean, Unit> callback);

    void setEmarSysActive(boolean active);

    void getUsername(Function1<? super String, Unit> callback, CoroutineDispatcher scope);

    void setUsername(String username);
}
