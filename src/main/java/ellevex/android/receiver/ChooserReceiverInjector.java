/*
 * Declares the single method a component uses to fill a ChooserReceiver's injected fields.
 */
package ellevex.android.receiver;

public interface ChooserReceiverInjector {
    void injectReceiver(ChooserReceiver receiver);
}
