/*
 * Declares the method a component uses to fill a ChoiceDialogFragment's injected fields.
 */
package ellevex.android.views;

public interface FragmentInjector {
    void inject(ChoiceDialogFragment fragment);
}
