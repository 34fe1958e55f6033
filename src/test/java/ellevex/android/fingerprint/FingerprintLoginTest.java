/*
 * Drives fingerprint login end to end through the page's JavaScript bridge on a host-run
 * MainActivity: credentials are stored, enabled, read back, used for autologin, locked out and
 * deferred while the screen is off. Before each test, start sets the country to DE, makes the
 * shadow biometric manager report that authentication is possible and turns on the remote
 * fingerprint flag, and only then takes the bridge. Results are checked by decrypting the
 * DataStore file the way a new process would (stored), by the last script the WebView loaded and
 * by dialog fragments found by tag. Saving runs asynchronously, so every check polls with await
 * and settle.
 */
package ellevex.android.fingerprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.biometric.BiometricPrompt;
import androidx.datastore.core.CorruptionException;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.data.EncryptedSettingsSerializer;
import ellevex.android.data.LoginCredentials;
import ellevex.android.di.KeyStoreProvider;
import ellevex.android.security.KeystoreCipherProvider;
import ellevex.android.security.StreamCipherImpl;
import ellevex.android.utils.JavaScriptInterface;

/**
 * Fingerprint login from the page through the JS bridge. The sensor answers through the framework
 * prompt callback the app's BiometricPrompt registers (Robolectric's ShadowBiometricPrompt).
 */
@RunWith(HostTestRunner.class)
public class FingerprintLoginTest {
    private MainActivity activity;
    private JavaScriptInterface page;
    /**
     * The DataStore file the credentials are written to; the tests read it directly rather than
     * through the activity, so they see only what has reached disk.
     */
    private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "datastore/rethink_biometric_prefs.pb");

    @Before
    public void start() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_country", "DE").commit();
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The remote fingerprint flag (enable_finger_print) that the presenter's gate reads.
        activity.state.setFingerprintEnabled(true);
        page = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
    }

    /**
     * Up to 100 rounds of settle(1), about 2 s of wall time and 10 s of looper time, stopping
     * early once the condition holds; the final assert fails the test if it never does.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            // The real sleep lets background threads such as DataStore writes run, and idling the
            // paused main looper by 100 ms then runs what they posted back, along with any delayed
            // messages now due.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String lastScript() {
        // Scripts the app sends to the page show up here as the WebView's last loaded URL.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static EncryptedSettingsSerializer serializer() {
        // Builds the serializer, stream cipher and keystore cipher provider from the key alias,
        // key store and provider name that KeyStoreProvider supplies, so the test decrypts with
        // the same key material.
        return new EncryptedSettingsSerializer(new StreamCipherImpl(new KeystoreCipherProvider(
                KeyStoreProvider.INSTANCE.getKeyAlias(), KeyStoreProvider.INSTANCE.getKeyStore(), KeyStoreProvider.INSTANCE.getProviderName())));
    }

    private static LoginCredentials read(InputStream in) throws Exception {
        // readFrom is a suspend function, so runBlocking supplies the continuation and blocks
        // until it returns or throws, for example with CorruptionException.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> serializer().readFrom(in, continuation));
    }

    /** What a new process reads from the file. */
    private LoginCredentials stored() {
        // Any failure to open or decode the file, including a file that does not exist before the
        // first write, yields the default empty credentials, so await conditions simply stay false
        // until a valid write lands.
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (Exception e) {
            return LoginCredentials.getDefaultInstance();
        }
    }

    private void storeCredentials() throws Exception {
        page.setBiometricUsername("{\"username\":\"anna\"}");
        // Gives the username write time to land before the password is sent; the restart test
        // shows that a new username empties the stored password, so the order of these writes
        // matters.
        settle(5);
        page.setBiometricPassword("{\"password\":\"s3cret\"}");
        await(() -> stored().getPasswordCredentials().equals("s3cret"));
    }

    private void storeCredentialsAndEnable() throws Exception {
        storeCredentials();
        // Set directly on the preferences manager, which skips the enable sheet that the first
        // test covers.
        activity.biometricReThinkPreferencesManager.setBiometricEnabled(true);
        await(() -> stored().getBiometricEnabled());
    }

    private DialogFragment fragment(String tag) {
        // findFragmentByTag returns null once the dialog is gone, and the await conditions use
        // this to see the dialog open and close.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void enableSheetTurnsLoginOnNotNowLeavesItOffForceDisableTurnsItOff() throws Exception {
        storeCredentials();

        page.biometricLoginEnable();
        await(() -> fragment("tag-fingerprint-enable-fragment") != null);
        // Declining through the secondary button must close the sheet and leave the enabled flag
        // false.
        fragment("tag-fingerprint-enable-fragment").requireView().findViewById(R.id.secondary_button).performClick();
        await(() -> fragment("tag-fingerprint-enable-fragment") == null);
        settle(5);
        assertFalse(stored().getBiometricEnabled());

        page.biometricLoginEnable();
        await(() -> fragment("tag-fingerprint-enable-fragment") != null);
        fragment("tag-fingerprint-enable-fragment").requireView().findViewById(R.id.btn_enable_fingerprint).performClick();
        await(() -> stored().getBiometricEnabled());
        // Enabling also sends the new config to the page; only the first three arguments of
        // setNativeAppConfig are checked.
        await(() -> lastScript().contains("rethink.setNativeAppConfig(true, true, true,"));

        page.biometricLoginForceDisable();
        // Force disable must turn the flag off, and the stored tries counter then reads 3.
        await(() -> !stored().getBiometricEnabled() && stored().getBiometricTries() == 3);
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBackAfterRestart() throws Exception {
        storeCredentialsAndEnable();
        // ISO-8859-1 maps each byte to one char, so any byte sequence decodes, and a plaintext
        // ASCII value stored unencrypted would appear as a substring.
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(onDisk.contains("anna"));
        assertFalse(onDisk.contains("s3cret"));
        assertEquals("anna", stored().getUsernameCredentials());

        page.setBiometricUsername("{\"username\":\"ben\"}");
        // A changed username turns biometric login off and empties the stored password; all three
        // conditions must hold in the same poll.
        await(() -> stored().getUsernameCredentials().equals("ben") && !stored().getBiometricEnabled()
                && stored().getPasswordCredentials().isEmpty());

        page.setBiometricPassword("{\"password\":\"other\"}");
        await(() -> stored().getPasswordCredentials().equals("other"));
        page.deleteBiometricPassword();
        await(() -> stored().getPasswordCredentials().isEmpty());
    }

    @Test
    public void successfulPromptLogsThePageInWithStoredCredentials() throws Exception {
        storeCredentialsAndEnable();
        page.biometricLogin();
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Success loads the autologin script, built from the string resource with the stored
        // username and password, and the auth fragment is gone afterwards.
        await(() -> lastScript().equals(activity.getString(R.string.rethink_login_autologin, "anna", "s3cret")));
        assertNull(fragment("tag-fingerprint-auth-fragment"));
    }

    @Test
    public void failedTriesEndInLockoutThatTellsThePageAndStopsPrompts() throws Exception {
        storeCredentialsAndEnable();
        page.biometricLogin();
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);

        // Two failed reads leave the prompt open; only the ERROR_LOCKOUT error ends it and sends
        // the too-many-attempts script.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        settle(2);
        assertTrue(ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts");
        await(() -> lastScript().equals(activity.getString(R.string.rethink_login_error_too_many_attempts)));

        // After lockout, a new login request must not open a prompt even after ten settle rounds.
        page.biometricLogin();
        settle(10);
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void promptAskedWhileScreenIsOffShowsAfterUnlock() throws Exception {
        storeCredentialsAndEnable();
        // While the screen is off, the login request shows no prompt; ACTION_USER_PRESENT then
        // brings the prompt up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(1);
        page.biometricLogin();
        settle(10);
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
    }

    @Test
    public void storeThatDecryptsToNoMessageIsCorruptAndAnEmptyOneIsDefault() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Three bytes encrypted with the app's cipher decrypt without error, but the serializer
        // rejects the result with CorruptionException; an empty stream instead yields the default
        // instance.
        new StreamCipherImpl(new KeystoreCipherProvider(KeyStoreProvider.INSTANCE.getKeyAlias(), KeyStoreProvider.INSTANCE.getKeyStore(),
                KeyStoreProvider.INSTANCE.getProviderName())).encrypt(new byte[] {0x0A, 0x7F, 0x61}, out);
        try {
            read(new ByteArrayInputStream(out.toByteArray()));
            // Reaching fail() means the bad store was accepted.
            fail();
        } catch (CorruptionException expected) {
        }
        assertEquals(LoginCredentials.getDefaultInstance(), read(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    public void storeHandedOutInPiecesDecrypts() throws Exception {
        StreamCipherImpl cipher = new StreamCipherImpl(new KeystoreCipherProvider(KeyStoreProvider.INSTANCE.getKeyAlias(),
                KeyStoreProvider.INSTANCE.getKeyStore(), KeyStoreProvider.INSTANCE.getProviderName()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Twenty bytes of plaintext: a read capped at 16 bytes cannot hand back all of it at once,
        // so decrypt must keep reading rather than trust a single read.
        byte[] raw = "twenty bytes of data".getBytes(StandardCharsets.US_ASCII);
        cipher.encrypt(raw, out);
        // A stream may return fewer bytes than asked for: this one hands out at most 16 per read.
        InputStream pieces = new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 16));
            }
        };
        assertArrayEquals(raw, cipher.decrypt(pieces));
    }
}
