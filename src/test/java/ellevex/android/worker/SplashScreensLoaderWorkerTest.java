/*
 * Tests that starting the main activity under the host runner runs a splash-image worker and an
 * initiation worker through WorkManager. The splash worker copies an image found under the folder
 * named by the firebase.storage.root system property into the app's files directory, and stores
 * its path and MD5 in default preferences under keys prefixed with the country. The worker runs as
 * a foreground service. A second start shows the saved file as the background, and a second worker
 * run finds the MD5 unchanged and writes nothing. The helper methods start the activity and poll
 * WorkManager by tag until the expected runs have succeeded.
 */
package ellevex.android.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.foreground.SystemForegroundService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;

@RunWith(HostTestRunner.class)
public class SplashScreensLoaderWorkerTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, which serves as the storage root.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test and the app code read and write the same default preferences, so the test can set
     * the country and check the saved keys.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup() takes the activity through create, start and resume. Idling the paused main looper
     * for one second then runs anything it posted with a delay of up to a second.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Idling first lets queued main-thread callbacks deliver work state. The check is true only
     * when exactly runs infos carry the worker's class name as tag and all of them are SUCCEEDED.
     * For example, after the second start it needs 2 infos.
     */
    private boolean succeeded(Class<?> worker, int runs) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get();
        return infos.size() == runs && infos.stream().allMatch(info -> info.getState() == WorkInfo.State.SUCCEEDED);
    }

    private void awaitSucceeded(Class<?> worker, int runs) throws Exception {
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all, then asserts once more so
        // that a timeout fails the test instead of hanging it.
        for (int i = 0; i < 100 && !succeeded(worker, runs); i++) Thread.sleep(50);
        assertTrue(succeeded(worker, runs));
    }

    @Test
    public void newStorageImageIsSavedAndShownAtNextStartAndAnUnchangedOneIsNotFetched() throws Exception {
        // A new process has no WorkManager yet; the sandbox keeps the previous test's.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            // Setting both static fields to null makes the next WorkManager.getInstance build a
            // new instance for this application.
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The path is relative to the working directory, so the test expects to run from the
        // module folder.
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/sports_with_logo_v5.png").toPath());
        // Under the root, the layout is the bucket name and then the object path. The saved copy
        // keeps only the file name, under brand/ in the files directory.
        File object = new File(storage.getRoot(), "YOUR_FIREBASE_PROJECT.appspot.com/images/brand/android/mdpi/sports_with_logo_v5.jpg");
        object.getParentFile().mkdirs();
        Files.write(object.toPath(), image);
        System.setProperty("firebase.storage.root", storage.getRoot().getPath());
        // commit() writes synchronously, so the country is stored before the activity starts. "DE"
        // becomes the lower-case "de_" prefix of the keys checked below.
        prefs.edit().putString("key_country", "DE").commit();
        try {
            start();
            awaitSucceeded(SplashScreensLoaderWorker.class, 1);
            awaitSucceeded(InitiationWorker.class, 1);
            File saved = new File(app.getFilesDir(), "brand/sports_with_logo_v5.jpg");
            assertEquals(saved.getAbsolutePath(), prefs.getString("de_splash_path", null));
            // The hash is the raw MD5 of the image bytes, Base64-encoded with NO_WRAP so the
            // string has no trailing newline.
            assertEquals(Base64.encodeToString(MessageDigest.getInstance("MD5").digest(image), Base64.NO_WRAP), prefs.getString("de_splash_md5_hash", null));
            Intent foreground = shadowOf(app).getNextStartedService();
            // Skips every other started service until it reaches one whose component is the
            // foreground service.
            while (foreground.getComponent() == null || !SystemForegroundService.class.getName().equals(foreground.getComponent().getClassName())) {
                foreground = shadowOf(app).getNextStartedService();
            }
            // A non-zero notification id shows the worker was promoted to a foreground service.
            assertNotEquals(0, foreground.getIntExtra("KEY_NOTIFICATION_ID", 0));

            ImageView background = start().findViewById(R.id.background_imageView);
            // getCreatedFromPath shows that the bitmap was decoded from the saved file, not from
            // the bundled drawable.
            assertEquals(saved.getPath(), shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromPath());
            assertTrue(saved.delete());
            // The second start queues a second run. Because the stored MD5 still matches the
            // object, that run succeeds without writing the deleted file again.
            awaitSucceeded(SplashScreensLoaderWorker.class, 2);
            assertFalse(saved.exists());
        } finally {
            // Clearing the property in finally keeps the storage root from leaking into later
            // tests.
            System.clearProperty("firebase.storage.root");
        }
    }
}
