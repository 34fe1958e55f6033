/*
 * Stores the login username, password, biometric try count and biometric-enabled flag in one
 * DataStore of LoginCredentials and exposes each as a Flow. Every read starts from getValueFlow,
 * so an IOException while reading emits the default record instead. Each nested Flow class then
 * maps every emitted record to one field through its own collector. Every write runs inside
 * updateData, which reads the current record, changes a copy and stores it.
 */
package ellevex.android.data

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ellevex.android.manager.Credentials

class BiometricReThinkProtoDataStoreImpl(
    private val dataStore: DataStore<LoginCredentials>,
    private val appContext: Context
) : SettingsDataSource {

    /**
     * Builds a new cold flow on each call: nothing is read until it is collected, and every stored
     * change emits the current count again.
     */
    override suspend fun getBiometricTries(): Flow<Int> = TriesFlow(dataStore.getValueFlow())

    override suspend fun observeBiometricEnabled(): Flow<Boolean> =
        EnabledFlow(dataStore.getValueFlow())


    override suspend fun getCredentials(): Flow<Credentials> =
        CredentialsFlow(dataStore.getValueFlow())

    override suspend fun observeUsername(): Flow<String> =
        UsernameFlow(dataStore.getValueFlow())

    // Only the non-null arguments are written to the stored preferences.
    private suspend fun setReThinkPreferences(
        username: String? = null,
        password: String? = null,
        tries: Int? = null,
        isBiometricEnabled: Boolean? = null
    ) {
        // Because updateData runs its transform on the latest stored record, fields not passed
        // here keep the values they had at write time, not at some earlier read.
        dataStore.updateData { preferences ->
            preferences.toBuilder().apply {
                username?.let { setUsernameCredentials(it) }
                password?.let { setPasswordCredentials(it) }
                tries?.let { setBiometricTries(it) }
                isBiometricEnabled?.let { setBiometricEnabled(it) }
            }.build()
        }
    }

    override suspend fun setBiometricTries(amount: Int) {
        setReThinkPreferences(tries = amount)
    }

    /**
     * The new count is computed from the stored value inside the transform, so two concurrent
     * calls both take effect; for example, stored 2 with amount 1 gives 3, and a negative amount
     * lowers it.
     */
    override suspend fun increaseBiometricTries(amount: Int) {
        dataStore.updateData { preferences ->
            preferences.toBuilder().apply {
                setBiometricTries(this.biometricTries + amount)
            }.build()
        }
    }

    override suspend fun setBiometricEnabled(enabled: Boolean) {
        setReThinkPreferences(isBiometricEnabled = enabled)
    }

    override suspend fun setUsername(username: String) {
        setReThinkPreferences(username = username)
    }

    override suspend fun setPassword(password: String) {
        setReThinkPreferences(password = password)
    }

    /**
     * Collecting starts one collection of the source, and each record is passed downstream as its
     * biometricTries value, in order.
     */
    class TriesFlow(private val data: Flow<LoginCredentials>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) =
            data.collect(TriesMapCollector(collector))

        class TriesMapCollector(private val downstream: FlowCollector<Int>) :
            FlowCollector<LoginCredentials> {
            override suspend fun emit(value: LoginCredentials) {
                downstream.emit(value.biometricTries)
            }
        }
    }

    /**
     * Each record becomes a new Credentials, built from the username first and then the password.
     */
    class CredentialsFlow(private val data: Flow<LoginCredentials>) : Flow<Credentials> {
        override suspend fun collect(collector: FlowCollector<Credentials>) =
            data.collect(CredentialsMapCollector(collector))

        class CredentialsMapCollector(private val downstream: FlowCollector<Credentials>) :
            FlowCollector<LoginCredentials> {
            override suspend fun emit(value: LoginCredentials) {
                downstream.emit(Credentials(value.usernameCredentials, value.passwordCredentials))
            }
        }
    }

    /**
     * Emits the stored username for every record, including the default record's value after a
     * read IOException.
     */
    class UsernameFlow(private val data: Flow<LoginCredentials>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) =
            data.collect(UsernameMapCollector(collector))

        class UsernameMapCollector(private val downstream: FlowCollector<String>) :
            FlowCollector<LoginCredentials> {
            override suspend fun emit(value: LoginCredentials) {
                downstream.emit(value.usernameCredentials)
            }
        }
    }

    /**
     * Emits the biometricEnabled flag of each record.
     */
    class EnabledFlow(private val data: Flow<LoginCredentials>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) =
            data.collect(EnabledMapCollector(collector))

        class EnabledMapCollector(private val downstream: FlowCollector<Boolean>) :
            FlowCollector<LoginCredentials> {
            override suspend fun emit(value: LoginCredentials) {
                downstream.emit(value.biometricEnabled)
            }
        }
    }

}
