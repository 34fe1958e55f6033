/*
 * Runs the app from the launcher entry the package manager reports, or swaps in a VIEW intent for
 * the same component when a link is given. It lets the main looper run, then dumps the view tree
 * as text and as a PNG. start() builds and sets up the activity through Robolectric and alternates
 * short real sleeps with simulated looper time. Only after that does it walk the decor view with
 * print() and draw it into a bitmap.
 */
package ellevex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (README): the manifest's Application, then the launcher
 * activity from a launcher Intent (with -Dstart.link=URL as its data), then prints what the
 * screen shows and writes target/start-screen.png. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The empty default means no link, and the launcher intent is then used unchanged.
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            // Keeps the launcher's component so the same activity starts, but with ACTION_VIEW and
            // the link as its data, the form in which an opened link arrives.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setComponent(intent.getComponent());
        }
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launching: " + intent);
        // The class name comes from the resolved intent, so whichever activity the manifest marks
        // as launcher is built; asSubclass throws at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        for (int i = 0; i < 50; i++) { // 5 s of main-looper time, letting background threads deliver meanwhile
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's laid-out size, and with NATIVE graphics mode the draw
        // call renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk. A WebView reports its last loaded URL instead of its children and is
     * checked before ViewGroup because it is one. A visible TextView with text prints that text,
     * and any other ViewGroup recurses into each child. Other views print nothing.
     */
    private static void print(View view) {
        if (view instanceof WebView) {
            System.out.println("WebView loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
