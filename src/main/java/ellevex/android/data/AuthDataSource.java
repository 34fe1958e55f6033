/*
 * Kotlin suspend functions seen from Java: each takes a Continuation and returns Object, which is
 * either the result or the coroutine suspension marker. Setters write a username and two boolean
 * flags, and observers yield a Flow of each value.
 */
package ellevex.android.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AuthDataSource {

    Object setUsername(String username, Continuation<? super Unit> continuation);

    Object observeUsername(Continuation<? super Flow<String>> continuation);

    Object setAdjustActive(boolean active, Continuation<? super Unit> continuation);

    Object setEmarSysActive(boolean active, Continuation<? super Unit> continuation);

    Object observeAdjustActive(Continuation<? super Flow<Boolean>> continuation);

    Object observeEmarSysActive(Continuation<? super Flow<Boolean>> continuation);
}
