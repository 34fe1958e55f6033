/*
 * An empty abstract base over androidx ViewModel; it adds no state or behaviour.
 */
package ellevex.android.activities

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
