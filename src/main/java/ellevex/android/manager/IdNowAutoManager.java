/*
 * Declares an activity-bound flow: initialise it, attach the JavaScript emitter, authorise with a
 * token, and confirm support. The singleton companion's getTag returns the interface's simple name
 * for use as a log tag.
 */
package ellevex.android.manager;

import android.app.Activity;

import ellevex.android.activities.JsEmitter;

public interface IdNowAutoManager {

    Companion Companion = IdNowAutoManager.Companion.INSTANCE;

    void idNowAutoInit(Activity activity);

    void setJsEmitterCommunication(JsEmitter jsEmitterCommunication);

    void idNowAutoAuthorize(String token);

    void confirmIDNowAutoSupport();

    final class Companion {

        private static final String TAG = IdNowAutoManager.class.getSimpleName();
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final String getTag() {
            return TAG;
        }
    }
}
