package ellevex.android.data

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import java.io.IOException

// Emits the default instance when reading the store fails with an IOException.
fun DataStore<LoginCredentials>.getValueFlow(): Flow<LoginCredentials> {
    return this.data
        .catch {
            if (it is IOException) {
                emit(LoginCredentials.getDefaultInstance())
            } else {
                throw it
            }
        }
}
