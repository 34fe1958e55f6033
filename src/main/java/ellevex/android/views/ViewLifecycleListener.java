/*
 * Declares two callbacks: one for when a view is shown and one for when it is hidden.
 */
package ellevex.android.views;

public interface ViewLifecycleListener {

    void onShow();

    void onHide();
}
