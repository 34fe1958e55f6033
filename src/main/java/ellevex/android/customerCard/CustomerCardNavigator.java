/*
 * Contract for opening a customer card from an Activity, with or without a URL, and for setting a
 * customer id.
 */
package ellevex.android.customerCard;

import android.app.Activity;

public interface CustomerCardNavigator {

    void openCustomerCard(Activity activity);

    void openCustomerCardWithUrl(Activity activity, String url);

    void setCustomerId(String customerId);
}
