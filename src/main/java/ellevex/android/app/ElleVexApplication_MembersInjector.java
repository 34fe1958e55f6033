/*
 * Three unchecked assignments into ElleVexApplication fields: a repeated call overwrites, and a
 * null is stored as is. AppLifecycleObserver has no import, so it resolves to this package.
 */
package ellevex.android.app;

import androidx.hilt.work.HiltWorkerFactory;

import ellevex.android.manager.EmarsysManager;

/**
 * Writes ElleVexApplication's @Inject fields directly.
 */
public final class ElleVexApplication_MembersInjector {
    public static void injectLifecycleObserver(ElleVexApplication instance, AppLifecycleObserver appLifecycleObserver) {
        instance.appLifecycleObserver = appLifecycleObserver;
    }

    public static void injectEmarsysManager(ElleVexApplication instance, EmarsysManager emarsysManager) {
        instance.emarsysManager = emarsysManager;
    }

    public static void injectHiltWorkerFactory(ElleVexApplication instance, HiltWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
