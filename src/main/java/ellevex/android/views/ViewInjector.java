/*
 * Declares the method a component uses to fill a SplashView's injected fields.
 */
package ellevex.android.views;

public interface ViewInjector {
    void inject(SplashView splashView);
}
