package ellevex.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.GoogleApiAvailability;
import android.security.keystore.AndroidKeyStoreStandIn;

import java.lang.reflect.Method;
import java.security.Security;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Robolectric as the app's host, closer to a device: like Android, it starts the manifest's
 * content providers (Firebase, androidx.startup) before Application.onCreate, it has an
 * "AndroidKeyStore", its active network reaches the internet, and an uncaught exception meets a
 * runtime handler (the SDKs' crash handlers pass it on instead of exiting the JVM), and Google Play
 * services and the Play Store are installed as system apps signed with Google's key, with the
 * advertising-id service bound through Play services' interface.
 */
public class HostTestRunner extends RobolectricTestRunner {
    static {
        System.setProperty("robolectric.installDefaultUncaughtExceptionHandler", "true");
    }

    public HostTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        TestEnvironment environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Online.class;
    }

    public static class Online extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            // Android names the default process after the package when the manifest names none.
            RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
            installGoogleSystemApp("com.google.android.gms");
            installGoogleSystemApp("com.android.vending");
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                    new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                    new AdvertisingIdService());
        }

        /** A device starts each process afresh: SDK singletons kept in static fields don't outlive the test. */
        @Override
        public void afterTest(Method method) {
            com.google.firebase.FirebaseApp.clearInstancesForTest();
            try {
                java.lang.reflect.Field delegate = Class.forName("ellevex.android.data.ReThinkDataStoreKtKt").getDeclaredField("rethinkDataStore$delegate");
                delegate.setAccessible(true);
                java.lang.reflect.Field instance = delegate.get(null).getClass().getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(delegate.get(null), null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.afterTest(method);
        }

        /** Signed with the first certificate play-services-basement knows as Google's (GoogleSignatureVerifier). */
        private static void installGoogleSystemApp(String packageName) {
            try {
                Class<?> certs = Class.forName("com.google.android.gms.common.zzm");
                java.lang.reflect.Field known = certs.getDeclaredField("zza");
                known.setAccessible(true);
                Object google = ((Object[]) known.get(null))[0];
                Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
                bytes.setAccessible(true);
                PackageInfo info = new PackageInfo();
                info.packageName = packageName;
                info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                info.signatures = new Signature[] {new Signature((byte[]) bytes.invoke(google))};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = packageName;
                info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
                info.applicationInfo.enabled = true;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** IAdvertisingIdService as Play services answers it: 1 getId, 2 isLimitAdTrackingEnabled. */
    public static class AdvertisingIdService extends Binder {
        public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            reply.writeNoException();
            if (code == 1) {
                reply.writeString(AD_ID);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
