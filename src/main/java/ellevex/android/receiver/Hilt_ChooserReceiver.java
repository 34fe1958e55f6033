/*
 * A base broadcast receiver that injects its fields when the first broadcast arrives. onReceive
 * gets the Hilt component for the context and has it inject this instance as a ChooserReceiver.
 * Subclasses therefore need to call super.onReceive before they touch any injected field.
 */
package ellevex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChooserReceiver extends BroadcastReceiver {
    private volatile boolean injected;
    private final Object lock;
    private final boolean injectionFlag;

    public Hilt_ChooserReceiver() {
        this.injected = false;
        this.lock = new Object();
        this.injectionFlag = false;
    }

    protected void injectIfNeeded(Context context) {
        // Double-checked: the volatile flag skips the lock after the first injection, and the
        // second check inside the lock stops two concurrent broadcasts from both injecting.
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((ChooserReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver((ChooserReceiver) UnsafeCasts.unsafeCast(this));
                    this.injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.injectIfNeeded(context);
    }
}
