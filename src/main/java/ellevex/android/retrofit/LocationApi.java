/*
 * Declares two suspending calls: one takes a date and a token and yields an integer, the other
 * yields a Location.
 */
package ellevex.android.retrofit;

import kotlin.coroutines.Continuation;

import ellevex.android.model.Location;

public interface LocationApi {

    Object getUnreadMessagesCount(String date, String token, Continuation<? super Integer> continuation);

    Object fetchLocation(Continuation<? super Location> continuation);
}
