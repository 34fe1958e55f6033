/*
 * A single-method callback that receives one string result.
 */
package ellevex.android.utils;

public interface StringCallback {
    void onResult(String value);
}
