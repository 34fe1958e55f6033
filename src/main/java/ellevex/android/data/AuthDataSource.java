package ellevex.android.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AuthDataSource {

    Object setUsername(String username, Continuation<? super Unit> continuation);

    Object observeUsername(Continuation<? super Flow<String>> continuation);

    Object setBiometricEnabled(boolean enabled, Continuation<? super Unit> continuation);

    Object setRememberMe(boolean rememberMe, Continuation<? super Unit> continuation);

    Object observeBiometricAvailable(Continuation<? super Flow<Boolean>> continuation);

    Object observeRememberMe(Continuation<? super Flow<Boolean>> continuation);
}
