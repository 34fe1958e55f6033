/*
 * Declares a flow that is authorised with a token from an activity, plus a support confirmation
 * and a handler for the activity result (request code, result code and data intent). The singleton
 * companion's getTag returns the interface's simple name for use as a log tag.
 */
package ellevex.android.manager;

import android.app.Activity;
import android.content.Intent;

import ellevex.android.activities.JsEmitter;

public interface IdNowVideoManager {

    public final static Companion Companion = IdNowVideoManager.Companion.INSTANCE;

    void setJsEmitterCommunication(JsEmitter jsEmitterCommunication);

    void idNowVideoAuthorize(String token, Activity activity);

    void confirmIDNowVideoSupport();

    void proceedIdNowVideoResult(int requestCode, int resultCode, Intent data);

    final class Companion {

        private static final String TAG = IdNowVideoManager.class.getSimpleName();
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final String getTag() {
            return TAG;
        }
    }
}
