/*
 * Static setters that store the logger and the upgrade manager in a SplashView's fields. The
 * logger goes into the field named crashlyticsManager.
 */
package ellevex.android.views;

import ellevex.android.manager.Logger;
import ellevex.android.manager.UpgradeManager;

public final class ViewManagerInjections {
    public static void injectLogger(SplashView splashView, Logger crashlyticsManager) {
        splashView.crashlyticsManager = crashlyticsManager;
    }

    public static void injectUpgradeManager(SplashView splashView, UpgradeManager upgradeManager) {
        splashView.upgradeManager = upgradeManager;
    }
}
