package ellevex.android.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.b;

public interface AuthDataSource {

    Object setUsername(String username, Continuation<? super Unit> continuation);

    Object observeUsername(Continuation<? super b<String>> continuation);

    Object setBiometricEnabled(boolean enabled, Continuation<? super Unit> continuation);

    Object setRememberMe(boolean rememberMe, Continuation<? super Unit> continuation);

    Object observeBiometricAvailable(Continuation<? super b<Boolean>> continuation);

    Object observeRememberMe(Continuation<? super b<Boolean>> continuation);
}
