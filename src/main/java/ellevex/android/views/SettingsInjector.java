/*
 * Declares the method a component uses to fill a RateDialogFragment's injected fields.
 */
package ellevex.android.views;

public interface SettingsInjector {
    void inject(RateDialogFragment fragment);
}
