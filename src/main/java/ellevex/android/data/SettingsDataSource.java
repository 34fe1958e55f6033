/*
 * Kotlin suspend API seen from Java: each method takes a Continuation and returns Object, which is
 * either the result or the suspension marker. It writes a username, a password, a biometric flag
 * and a try count, and yields Flows for the username, the Credentials, the biometric flag and the
 * try count.
 */
package ellevex.android.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ellevex.android.manager.Credentials;

public interface SettingsDataSource {

    Object setUsername(String username, Continuation<? super Unit> continuation);

    Object observeUsername(Continuation<? super Flow<String>> continuation);

    Object setPassword(String password, Continuation<? super Unit> continuation);

    Object getCredentials(Continuation<? super Flow<Credentials>> continuation);

    /**
     * Takes an amount to add, unlike setBiometricTries, which takes an absolute count.
     */
    Object increaseBiometricTries(int amount, Continuation<? super Unit> continuation);

    Object setBiometricEnabled(boolean enabled, Continuation<? super Unit> continuation);

    Object setBiometricTries(int tries, Continuation<? super Unit> continuation);

    Object observeBiometricEnabled(Continuation<? super Flow<Boolean>> continuation);

    Object getBiometricTries(Continuation<? super Flow<Integer>> continuation);
}
