/*
 * Drives the WebChromeClient and download listener installed on the main screen's WebView, acting
 * for the page and for the user's answers. A file input or a page's camera request makes the
 * activity ask for CAMERA when it isn't granted. answerCameraPermission plays back the user's
 * answer through onRequestPermissionsResult, and the activity then starts a chooser for result or
 * answers the page's request. Chooser results come back through ShadowActivity.receiveResult and
 * reach the page through the callback passed to onShowFileChooser.
 */
package ellevex.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ellevex.android.HostTestRunner;
import ellevex.android.MainScreen;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;

/** Downloads, the page's file inputs with the camera, and the page's camera permission requests. */
@RunWith(HostTestRunner.class)
public class FileChooserTest {
    private MainScreen screen;
    private MainActivity activity;
    private WebChromeClient chrome;

    @Before
    public void start() {
        screen = MainScreen.start();
        activity = screen.activity;
        // Read from the WebView's shadow, so calling it here acts as if the page itself had
        // triggered the callbacks.
        chrome = shadowOf(screen.webView).getWebChromeClient();
    }

    /**
     * Asserts that the last permission request asked for CAMERA alone, answers it with the same
     * request code and a single grant or denial result, and idles so the work the answer starts
     * has run before the caller checks.
     */
    private void answerCameraPermission(boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        MainScreen.idle(500);
    }

    @Test
    public void downloadIsEnqueuedWithDownloadManager() {
        // Only the URL matters for the check: the listener must turn it into exactly one
        // DownloadManager request for that same URL.
        shadowOf(screen.webView).getDownloadListener().onDownloadStart("https://sports.ellevex-de.example/terms.pdf",
                "UA", "attachment", "application/pdf", 1024);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("https://sports.ellevex-de.example/terms.pdf"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void fileInputAsksForTheCameraOffersCaptureAndReturnsTheChoiceOrThePhoto() {
        // One-slot array, so the lambda callback can hand its Uri array back to the test.
        Uri[][] chosen = new Uri[1][];
        // The call asks for CAMERA first, and answerCameraPermission then checks that request and
        // grants it.
        assertTrue(chrome.onShowFileChooser(screen.webView, uris -> chosen[0] = uris, new Params()));
        answerCameraPermission(true);

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture intent is the first of the chooser's initial intents; its output Uri is
        // served by the app's file provider under /pictures, with a name such as IMG_ followed by
        // digits and .jpg.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getString(R.string.file_provider_authority), photo.getAuthority());
        assertTrue(photo.getPath().matches("/pictures/IMG_\\d+\\.jpg"));

        // A picked document comes back as the result's data and is passed to the page as a
        // one-element array.
        Uri picked = Uri.parse("content://com.example.files/document/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, chosen[0]);

        // With CAMERA already granted, no request is made, so the chooser can be read straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(screen.webView, uris -> chosen[0] = uris, new Params());
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // RESULT_OK with no data means a photo was taken: the page gets a file: Uri in a Pictures
        // directory whose last segment matches the capture output's IMG_ name.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(chosen[0][0].toString().matches("file:/.*/Pictures/" + photo.getLastPathSegment()));
    }

    @Test
    public void severalChosenFilesAreAllReturned() {
        Uri[][] chosen = new Uri[1][];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(screen.webView, uris -> chosen[0] = uris, new Params());
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri first = Uri.parse("content://com.example.files/document/7");
        Uri second = Uri.parse("content://com.example.files/document/8");
        // Several picks arrive as ClipData rather than as data; both items must reach the page in
        // order.
        ClipData clip = ClipData.newRawUri(null, first);
        clip.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[] {first, second}, chosen[0]);
    }

    @Test
    public void pageCameraRequestIsGrantedOrDeniedAsTheUserAnswers() {
        // CAMERA is not yet granted, so the activity asks, and the granted answer is passed to the
        // page as grant().
        Request first = new Request();
        chrome.onPermissionRequest(first);
        answerCameraPermission(true);
        assertEquals("granted", first.answer);

        // With CAMERA revoked, the second request asks again; the denial reaches the page as
        // deny(), and the user sees the permission_camera_denied toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Request second = new Request();
        chrome.onPermissionRequest(second);
        answerCameraPermission(false);
        assertEquals("denied", second.answer);
        assertEquals(activity.getString(R.string.permission_camera_denied), ShadowToast.getTextOfLatestToast());
    }

    /**
     * File-chooser parameters for a single image pick with capture turned off, as a page's file
     * input would supply them.
     */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    /**
     * A page request for video capture that records in answer whether the app granted or denied
     * it.
     */
    private static class Request extends PermissionRequest {
        String answer;

        @Override public Uri getOrigin() { return Uri.parse("https://sports.ellevex-de.example/"); }
        @Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
        @Override public void grant(String[] resources) { answer = "granted"; }
        @Override public void deny() { answer = "denied"; }
    }
}
