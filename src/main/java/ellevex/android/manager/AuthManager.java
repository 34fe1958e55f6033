/*
 * Declares the authentication contract: token requests, stored password and PIN, the biometric
 * availability check and toggle, lock timeout, logout, credential clearing, and observing
 * auto-login credentials. Results come back through callbacks instead of return values, and
 * several queries take a coroutine dispatcher to run on. The nested helpers fill in an omitted
 * dispatcher argument before calling the real method.
 */
package ellevex.android.manager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

public interface AuthManager {

    void requestToken(Function1<? super String, Unit> callback);

    void savePassword(String password);

    void checkBiometricAvailable(Function1<? super Boolean, Unit> onIsAvailable, CoroutineDispatcher lifecycleScope);

    void setBiometricEnabled(boolean enabled);

    void isBiometricEnabled(Function1<? super Boolean, Unit> onIsEnabled, CoroutineDispatcher lifecycleScope);

    void isCredentialsEmpty(Function1<? super Boolean, Unit> callback, CoroutineDispatcher lifecycleScope);

    void logout();

    void clearCredentials();

    void observeAuthEvents(Function1<? super Credentials, Unit> onAutoLogin, CoroutineDispatcher lifecycleScope);

    void setLockTimeout(int lockTimeout);

    void setUserPin(String pin);

    final class AuthManagerDefaults {
        public static void isBiometricEnabled$default(AuthManager authManager,
                Function1 callback, CoroutineDispatcher scope, int mask, Object handler) {
            // A non-null handler is always rejected, so callers must pass null here.
            if (handler != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: isBiometricEnabled");
            } else {
                // Bit value 2 in mask marks the dispatcher as not supplied, so null is forwarded
                // in its place. For example, mask 2 calls isBiometricEnabled(callback, null)
                // whatever scope was given, while mask 0 forwards scope unchanged.
                if ((mask & 2) != 0) {
                    scope = null;
                }
                authManager.isBiometricEnabled(callback, scope);
            }
        }

        public static void isCredentialsEmpty$default(AuthManager authManager,
                Function1 callback, CoroutineDispatcher scope, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: isCredentialsEmpty");
            } else {
                // The same mask rule applies here: bit value 2 replaces the dispatcher with null.
                if ((mask & 2) != 0) {
                    scope = null;
                }
                authManager.isCredentialsEmpty(callback, scope);
            }
        }
    }
}
