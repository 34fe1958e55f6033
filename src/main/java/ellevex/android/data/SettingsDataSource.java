package ellevex.android.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.b;

import ellevex.android.manager.Credentials;

public interface SettingsDataSource {

    Object setUsername(String username, Continuation<? super Unit> continuation);

    Object observeUsername(Continuation<? super b<String>> continuation);

    Object setPassword(String password, Continuation<? super Unit> continuation);

    Object observeCredentials(Continuation<? super b<Credentials>> continuation);

    Object setFailedAttempts(int attempts, Continuation<? super Unit> continuation);

    Object setBiometricEnabled(boolean enabled, Continuation<? super Unit> continuation);

    Object setBiometricTries(int tries, Continuation<? super Unit> continuation);

    Object observeBiometricEnabled(Continuation<? super b<Boolean>> continuation);

    Object observeBiometricTries(Continuation<? super b<Integer>> continuation);
}
