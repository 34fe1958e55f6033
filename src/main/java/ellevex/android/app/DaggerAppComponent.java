/*
 * Builds the application's object graph: a root component that holds one lazily created instance
 * per application-wide binding, plus nested components for services, retained activity state, view
 * models, activities, views, fragments and views inside fragments. Each component keeps its
 * bindings as Provider fields, filled in its initialize step. A SwitchingProvider maps an integer
 * id to one constructor or factory call, and it reads the other providers only inside get(), so
 * dependencies are resolved on first use rather than at setup. Most bindings are wrapped in
 * DoubleCheck.provider, so each component creates them at most once. Nested components keep
 * references to their parents and reach up through them for shared bindings. The root is created
 * from Builder with an ApplicationContextModule, and its builder methods return builders for the
 * nested components; the inject methods copy bindings into objects that the framework has already
 * created.
 */
package ellevex.android.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.datastore.core.DataStore;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ellevex.android.activities.ActivityViewModelKeys;
import ellevex.android.activities.DebugPanelHandler;
import ellevex.android.activities.MainActivity;
import ellevex.android.activities.MainActivity_MembersInjector;
import ellevex.android.activities.MainViewModel;
import ellevex.android.core.firebase.FirebaseMessageListener;
import ellevex.android.core.integrations.ThirdPartyService;
import ellevex.android.core.manager.UserSettingsManager;
import ellevex.android.core.utils.RemoteConfigDefaults;
import ellevex.android.core.utils.RemoteMessageLocalizer;
import ellevex.android.customerCard.CustomerCardNavigator;
import ellevex.android.customerCard.CustomerCardView;
import ellevex.android.data.SettingsDataSource;
import ellevex.android.data.BiometricReThinkProtoDataStoreImpl;
import ellevex.android.data.EncryptedSettingsSerializer;
import ellevex.android.data.LoginCredentials;
import ellevex.android.data.AuthDataSource;
import ellevex.android.data.ReThinkDataStoreImpl;
import ellevex.android.di.ApiKeyProvider;
import ellevex.android.di.ApiSecretProvider;
import ellevex.android.di.ApiUtilsProvider;
import ellevex.android.di.ContextUtilsProvider;
import ellevex.android.di.CookieManagerProvider;
import ellevex.android.di.DataStoreProvider;
import ellevex.android.di.EnvRetrofitApiProvider;
import ellevex.android.di.EnvRetrofitProvider;
import ellevex.android.di.KeyStoreProvider2;
import ellevex.android.di.OkHttpClientProvider;
import ellevex.android.di.PreferencesUtilsProvider;
import ellevex.android.di.RetrofitProvider;
import ellevex.android.di.SecureDataProvider;
import ellevex.android.di.StorageUtilsProvider;
import ellevex.android.di.TipicoDeRetrofitApiProvider;
import ellevex.android.fingerprint.EnableFingerprintFragment;
import ellevex.android.fingerprint.FingerprintDialogInjector;
import ellevex.android.fingerprint.FingerprintAuthDialog;
import ellevex.android.fingerprint.FingerprintInjector;
import ellevex.android.fingerprint.FingerprintAuthPresenter;
import ellevex.android.integrations.AppCenterIntegration;
import ellevex.android.integrations.GoogleServicesIntegration;
import ellevex.android.integrations.HuaweiIntegration;
import ellevex.android.integrations.RemoteConfigIntegration;
import ellevex.android.manager.AuthManager;
import ellevex.android.manager.BiometricReThinkPreferencesManagerImpl;
import ellevex.android.manager.CrashlyticsManagerImpl;
import ellevex.android.manager.CustomEventReporter;
import ellevex.android.manager.EmarsysManager;
import ellevex.android.manager.EmarsysManagerImpl;
import ellevex.android.manager.GooglePlayRatingManagerImpl;
import ellevex.android.manager.IdNowAutoManager;
import ellevex.android.manager.IdNowAutoManagerImpl;
import ellevex.android.manager.IdNowVideoManager;
import ellevex.android.manager.IdNowVideoManagerImpl;
import ellevex.android.manager.InstanaManagerImpl;
import ellevex.android.manager.JsLoginBridge;
import ellevex.android.manager.Logger;
import ellevex.android.manager.RatingManager;
import ellevex.android.manager.ReThinkJSEmitterImpl;
import ellevex.android.manager.ReThinkPreferencesManagerImpl;
import ellevex.android.manager.SplashManager;
import ellevex.android.manager.SplashScreenManagerImpl;
import ellevex.android.manager.UpgradeManager;
import ellevex.android.manager.UpgradeManagerImpl;
import ellevex.android.receiver.ChooserReceiver;
import ellevex.android.receiver.ChooserReceiverInjections;
import ellevex.android.receiver.PhoneUnlockedReceiver;
import ellevex.android.retrofit.EnvRetrofitApi;
import ellevex.android.retrofit.LocationApi;
import ellevex.android.retrofit.RetrofitHelperImpl;
import ellevex.android.retrofit.TipicoDeRetrofitApi;
import ellevex.android.security.KeystoreCipherProvider;
import ellevex.android.security.StreamCipherImpl;
import ellevex.android.service.PushNotificationHandler;
import ellevex.android.systemservices.FirebaseIntegration;
import ellevex.android.systemservices.di.CrashlyticsModule;
import ellevex.android.systemservices.di.FirebaseAnalyticsModule;
import ellevex.android.systemservices.di.FirebaseMessagingModule;
import ellevex.android.systemservices.di.RemoteConfigModule;
import ellevex.android.systemservices.di.StorageModule;
import ellevex.android.systemservices.firebase.FirebaseServiceInjections;
import ellevex.android.systemservices.firebase.TipicoFirebaseMessagingService;
import ellevex.android.systemservices.tracking.FirebaseTracker;
import ellevex.android.tracking.AppCenterTracker;
import ellevex.android.tracking.ConsoleTracker;
import ellevex.android.tracking.EventTimeLogger;
import ellevex.android.tracking.TrackingManager;
import ellevex.android.utils.AppPreferences;
import ellevex.android.utils.AppSettings;
import ellevex.android.utils.AppStateImpl;
import ellevex.android.utils.AppUtils;
import ellevex.android.utils.BitmapHelper;
import ellevex.android.utils.FileChoosingWebChromeClient;
import ellevex.android.utils.MainWebViewClient;
import ellevex.android.utils.PreferencesStore;
import ellevex.android.views.ChoiceDialogFragment;
import ellevex.android.views.RateDialogFragment;
import ellevex.android.views.SplashView;
import ellevex.android.views.TrackingViewInjections;
import ellevex.android.views.ViewManagerInjections;
import ellevex.android.views.tutorialWizard.TutorialWizardViewModel;
import ellevex.android.views.tutorialWizard.TutorialWizardViewModelKey;
import ellevex.android.worker.InitiationWorker;
import ellevex.android.worker.SplashScreensLoaderWorker;

/**
 * Dagger component of the application together with its Hilt subcomponents.
 */
public final class DaggerAppComponent {
  /**
   * Each call returns a new, empty builder, and applicationModule must be set on it before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the root needs; calling applicationModule again replaces the earlier
   * value.
   */
  public static final class Builder {
    private ApplicationContextModule applicationModule;

    /**
     * checkBuilderRequirement throws IllegalStateException when applicationModule was never set,
     * so a root component always has a Context source. Each build() makes a separate component
     * with its own set of single instances.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      return new AppComponentImpl(applicationModule);
    }

    private Builder() {
    }

    /**
     * Null is rejected here with NullPointerException, at the call rather than later at build().
     */
    public Builder applicationModule(ApplicationContextModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  /**
   * Root component; its wrapped providers hold the application-wide instances that every nested
   * component reads through its appComponentImpl reference.
   */
  private static final class AppComponentImpl extends AppComponent {
    private Provider<EventTimeLogger> eventTimeLoggerProvider;

    private Provider<ConsoleTracker> consoleTrackerProvider;

    private Provider<TrackingManager> trackingManagerProvider;

    /**
     * Typed as Object because it holds a worker assisted factory (case 9); workerFactoryMap()
     * casts it back with a raw Provider cast.
     */
    private Provider<Object> splashScreensLoaderWorkerFactoryProvider;

    private Provider<CookieManager> cookieManagerProvider;

    /**
     * Filled by case 23. Being wrapped, it yields one DataStore per component, which every
     * biometric store built from case 22 then shares.
     */
    private Provider<DataStore<LoginCredentials>> loginCredentialsDataStoreProvider;

    /**
     * Not wrapped, so each get() on it would build a new store; only the wrapped
     * biometricReThinkProtoDataStoreProvider below reads it.
     */
    private Provider<BiometricReThinkProtoDataStoreImpl> biometricReThinkProtoDataStoreImplProvider;

    /**
     * Exposes case 22's object under the SettingsDataSource type; case 21 reads it through this
     * field.
     */
    private Provider<SettingsDataSource> biometricReThinkProtoDataStoreProvider;

    private Provider<BiometricReThinkPreferencesManagerImpl> biometricReThinkPreferencesManagerImplProvider;

    /**
     * Filled by the biometric preferences manager of case 21, handed out under the AuthManager
     * type.
     */
    private Provider<AuthManager> authManagerProvider;

    private Provider<InstanaManagerImpl> customEventReporterImplProvider;

    /**
     * Wraps case 24 and exposes it as CustomEventReporter to case 32, case 34 and MainActivity.
     */
    private Provider<CustomEventReporter> customEventReporterProvider;

    private Provider<AppCenterTracker> appCenterTrackerProvider;

    private Provider<CustomerCardView> customerCardViewImplProvider;

    /**
     * Hands out case 26's CustomerCardView under the CustomerCardNavigator type.
     */
    private Provider<CustomerCardNavigator> customerCardNavigatorProvider;

    private Provider<UpgradeManagerImpl> upgradeManagerImplProvider;

    private Provider<UpgradeManager> upgradeManagerProvider;

    private Provider<IdNowVideoManagerImpl> idNowVideoManagerImplProvider;

    private Provider<IdNowVideoManager> idNowVideoManagerProvider;

    private Provider<IdNowAutoManagerImpl> idNowAutoManagerImplProvider;

    private Provider<IdNowAutoManager> idNowAutoManagerProvider;

    private Provider<GooglePlayRatingManagerImpl> googlePlayRatingManagerImplProvider;

    private Provider<RatingManager> ratingManagerProvider;

    private Provider<BitmapHelper> bitmapHelperProvider;

    /**
     * Holds the PushNotificationHandler from the firebase package, a different class from the
     * service-package PushNotificationHandler that pushNotificationHandler() returns.
     */
    private Provider<ellevex.android.firebase.PushNotificationHandler> firebaseMessageListenerImplProvider;

    /**
     * Wrapped view of case 32, shared by the messaging service and MainActivity.
     */
    private Provider<FirebaseMessageListener> firebaseMessageListenerProvider;

    private Provider<FirebaseTracker> firebaseTrackerProvider;

    /**
     * One client, shared by both Retrofit bindings (cases 36 and 39).
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<ReThinkJSEmitterImpl> reThinkJSEmitterImplProvider;

    /**
     * Two bindings share the Retrofit type, so this field (case 36) and envRetrofitProvider (case
     * 39) keep them apart; swapping them would still compile.
     */
    private Provider<Retrofit> retrofitProvider;

    private Provider<JsLoginBridge> jsLoginBridgeProvider;

    private Provider<TipicoDeRetrofitApi> deRetrofitApiProvider;

    private Provider<ReThinkDataStoreImpl> reThinkDataStoreImplProvider;

    private Provider<Retrofit> envRetrofitProvider;

    private Provider<AuthDataSource> reThinkDataStoreProvider;

    private Provider<EnvRetrofitApi> envRetrofitApiProvider;

    private Provider<FirebaseMessaging> firebaseMessagingProvider;

    private Provider<RetrofitHelperImpl> retrofitHelperImplProvider;

    private Provider<FirebaseRemoteConfig> remoteConfigProvider;

    /**
     * Declared as LocationApi but filled with RetrofitHelperImpl from case 34.
     */
    private Provider<LocationApi> retrofitHelperProvider;

    private Provider<FirebaseIntegration> firebaseIntegrationProvider;

    /**
     * Backed by FirebaseIntegration (case 5). Case 4 also reads it to build the logger, so the
     * first logger request creates it too.
     */
    private Provider<ThirdPartyService> thirdPartyServiceProvider;

    private Provider<CrashlyticsManagerImpl> crashlyticsManagerImplProvider;

    /**
     * Read by more bindings than any other field; its first get() runs case 4 and, through it,
     * cases 5 to 7.
     */
    private Provider<Logger> loggerProvider;

    private Provider<ReThinkPreferencesManagerImpl> reThinkPreferencesManagerImplProvider;

    private Provider<UserSettingsManager> userSettingsManagerProvider;

    private Provider<EmarsysManagerImpl> emarsysManagerImplProvider;

    private Provider<EmarsysManager> emarsysManagerProvider;

    /**
     * Typed as Object for the same reason as splashScreensLoaderWorkerFactoryProvider; it holds
     * case 8's factory.
     */
    private Provider<Object> initiationWorkerFactoryProvider;

    private Provider<PreferencesStore> preferencesStoreProvider;

    private Provider<SplashScreenManagerImpl> splashScreenManagerImplProvider;

    private Provider<SplashManager> splashManagerProvider;

    private Provider<AppStateImpl> appPreferencesImplProvider;

    private Provider<AppPreferences> appPreferencesProvider;

    /**
     * Cases 15, 16 and 17 supply three more PreferencesStore bindings; separate fields keep these
     * same-typed stores apart.
     */
    private Provider<PreferencesStore> firebasePreferencesStoreProvider;

    private Provider<PreferencesStore> contentPreferencesStoreProvider;

    private Provider<PreferencesStore> storagePreferencesStoreProvider;

    private Provider<AppSettings> appSettingsProvider;

    /**
     * Self reference passed to every SwitchingProvider, so its cases can read the other provider
     * fields of this component.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Read by every case and helper that needs the application Context, through
     * ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private final ApplicationContextModule applicationModule;

    // Interface bindings reuse the scoped provider of their implementation.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(ApplicationContextModule applicationModuleParam) {
      // Each raw SwitchingProvider must be assigned before the line that wraps it, because
      // DoubleCheck.provider receives the object itself. Fields read inside get() need no such
      // order, since no get() runs while initialize is executing.
      reThinkJSEmitterImplProvider = new SwitchingProvider<>(appComponentImpl, 0);
      // The raw cast lets a Provider of ReThinkJSEmitterImpl serve the JsLoginBridge field; the
      // wrapper gives one instance per component.
      jsLoginBridgeProvider = DoubleCheck.provider((Provider) reThinkJSEmitterImplProvider);
      reThinkDataStoreImplProvider = new SwitchingProvider<>(appComponentImpl, 3);
      reThinkDataStoreProvider = DoubleCheck.provider((Provider) reThinkDataStoreImplProvider);
      // No raw field is kept for this binding; the wrapped provider is its only handle.
      firebaseMessagingProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseMessaging>(appComponentImpl, 6));
      remoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfig>(appComponentImpl, 7));
      firebaseIntegrationProvider = new SwitchingProvider<>(appComponentImpl, 5);
      thirdPartyServiceProvider = DoubleCheck.provider((Provider) firebaseIntegrationProvider);
      crashlyticsManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 4);
      loggerProvider = DoubleCheck.provider((Provider) crashlyticsManagerImplProvider);
      reThinkPreferencesManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 2);
      userSettingsManagerProvider = DoubleCheck.provider((Provider) reThinkPreferencesManagerImplProvider);
      emarsysManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 1);
      emarsysManagerProvider = DoubleCheck.provider((Provider) emarsysManagerImplProvider);
      // Worker factories go through SingleCheck.provider instead of DoubleCheck.provider; both
      // entries end up in workerFactoryMap().
      initiationWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 8));
      // Case 11's store; cases 10, 14, 26 and 32, MainViewModel, MainWebViewClient and
      // MainActivity all get this same instance.
      preferencesStoreProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesStore>(appComponentImpl, 11));
      splashScreenManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 10);
      splashManagerProvider = DoubleCheck.provider((Provider) splashScreenManagerImplProvider);
      appPreferencesImplProvider = new SwitchingProvider<>(appComponentImpl, 13);
      appPreferencesProvider = DoubleCheck.provider((Provider) appPreferencesImplProvider);
      firebasePreferencesStoreProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesStore>(appComponentImpl, 15));
      contentPreferencesStoreProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesStore>(appComponentImpl, 16));
      storagePreferencesStoreProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesStore>(appComponentImpl, 17));
      // AppSettings receives all four PreferencesStore bindings and appPreferencesProvider,
      // resolved lazily when case 14 first runs.
      appSettingsProvider = DoubleCheck.provider(new SwitchingProvider<AppSettings>(appComponentImpl, 14));
      eventTimeLoggerProvider = DoubleCheck.provider(new SwitchingProvider<EventTimeLogger>(appComponentImpl, 18));
      consoleTrackerProvider = DoubleCheck.provider(new SwitchingProvider<ConsoleTracker>(appComponentImpl, 19));
      // Worked trace: the first get() runs case 12, which gets case 13 (AppStateImpl), then case
      // 14 (which in turn gets cases 11, 15, 16, 17 and the same AppStateImpl), then cases 18 and
      // 19. Every later call returns the stored TrackingManager.
      trackingManagerProvider = DoubleCheck.provider(new SwitchingProvider<TrackingManager>(appComponentImpl, 12));
      splashScreensLoaderWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<Object>(appComponentImpl, 9));
      cookieManagerProvider = DoubleCheck.provider(new SwitchingProvider<CookieManager>(appComponentImpl, 20));
      // The first get() runs case 23, which calls dataRepository(), then securityRepository(),
      // then securityManager(). The cipher chain is therefore built at most once per successful
      // get while this component lives.
      loginCredentialsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<LoginCredentials>>(appComponentImpl, 23));
      biometricReThinkProtoDataStoreImplProvider = new SwitchingProvider<>(appComponentImpl, 22);
      biometricReThinkProtoDataStoreProvider = DoubleCheck.provider((Provider) biometricReThinkProtoDataStoreImplProvider);
      biometricReThinkPreferencesManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 21);
      // The AuthManager type is served by case 21; MainActivity and case 0 of the activity switch
      // read it through this field.
      authManagerProvider = DoubleCheck.provider((Provider) biometricReThinkPreferencesManagerImplProvider);
      customEventReporterImplProvider = new SwitchingProvider<>(appComponentImpl, 24);
      customEventReporterProvider = DoubleCheck.provider((Provider) customEventReporterImplProvider);
      appCenterTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AppCenterTracker>(appComponentImpl, 25));
      customerCardViewImplProvider = new SwitchingProvider<>(appComponentImpl, 26);
      // The wrapper makes MainActivity and DebugPanelHandler share one CustomerCardView.
      customerCardNavigatorProvider = DoubleCheck.provider((Provider) customerCardViewImplProvider);
      upgradeManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 27);
      upgradeManagerProvider = DoubleCheck.provider((Provider) upgradeManagerImplProvider);
      idNowVideoManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 28);
      idNowVideoManagerProvider = DoubleCheck.provider((Provider) idNowVideoManagerImplProvider);
      idNowAutoManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 29);
      idNowAutoManagerProvider = DoubleCheck.provider((Provider) idNowAutoManagerImplProvider);
      googlePlayRatingManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 30);
      ratingManagerProvider = DoubleCheck.provider((Provider) googlePlayRatingManagerImplProvider);
      // BitmapHelper needs only the logger and is built once, on MainActivity's first injection.
      bitmapHelperProvider = DoubleCheck.provider(new SwitchingProvider<BitmapHelper>(appComponentImpl, 31));
      firebaseMessageListenerImplProvider = new SwitchingProvider<>(appComponentImpl, 32);
      firebaseMessageListenerProvider = DoubleCheck.provider((Provider) firebaseMessageListenerImplProvider);
      firebaseTrackerProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseTracker>(appComponentImpl, 33));
      // The client sits at the bottom of the network chain; both Retrofit cases read it through
      // this wrapper, so both get the same instance.
      okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 37));
      retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl, 36));
      deRetrofitApiProvider = DoubleCheck.provider(new SwitchingProvider<TipicoDeRetrofitApi>(appComponentImpl, 35));
      envRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl, 39));
      envRetrofitApiProvider = DoubleCheck.provider(new SwitchingProvider<EnvRetrofitApi>(appComponentImpl, 38));
      // Worked trace: retrofitHelperProvider.get() runs case 34, which gets case 35 (then 36, then
      // 37) and case 38 (then 39, then 37 again). Case 37 is reached twice but built once.
      retrofitHelperImplProvider = new SwitchingProvider<>(appComponentImpl, 34);
      retrofitHelperProvider = DoubleCheck.provider((Provider) retrofitHelperImplProvider);
    }

    /**
     * Sets three members in this order. Getting emarsysManagerProvider runs case 1, which builds
     * the user settings manager (cases 2 and 3) and the logger chain (cases 4 to 7), so the first
     * application injection creates those single instances at once.
     */
    private ElleVexApplication injectElleVexApplication(ElleVexApplication application) {
      ElleVexApplication_MembersInjector.injectLifecycleObserver(application, appLifecycleObserver());
      ElleVexApplication_MembersInjector.injectEmarsysManager(application, emarsysManagerProvider.get());
      // The worker map holds providers, so neither worker factory is created at this point.
      ElleVexApplication_MembersInjector.injectHiltWorkerFactory(application, hiltWorkerFactory());
      return application;
    }

    /**
     * applicationModule must be stored before any provider's get() runs, because many cases pass
     * it to ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private AppComponentImpl(ApplicationContextModule applicationModule) {
      this.applicationModule = applicationModule;
      initialize(applicationModule);
    }

    /**
     * Not cached: each call builds a new KeystoreCipherProvider from the static key, key store and
     * secret providers. It is reached only through securityRepository().
     */
    private KeystoreCipherProvider securityManager() {
      return new KeystoreCipherProvider(ApiKeyProvider.provideApiKey(), KeyStoreProvider2.provideKeyStore(), ApiSecretProvider.provideApiSecret());
    }

    /**
     * Returns a new observer on each call, holding the shared JsLoginBridge instance.
     */
    private AppLifecycleObserver appLifecycleObserver() {
      return new AppLifecycleObserver(jsLoginBridgeProvider.get());
    }

    /**
     * Called only from case 23, so the serializer it returns ends up inside the single login
     * credentials DataStore.
     */
    private EncryptedSettingsSerializer dataRepository() {
      return SecureDataProvider.provideSecureData(securityRepository());
    }

    /**
     * Returns a new StreamCipherImpl wrapped around a new KeystoreCipherProvider on each call.
     */
    private StreamCipherImpl securityRepository() {
      return new StreamCipherImpl(securityManager());
    }

    /**
     * Returns a new HiltWorkerFactory around the two-entry map on each call; the factory picks a
     * worker's assisted factory by the worker class name used as the key.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactoryMap());
    }

    /**
     * Only the tracking manager singleton is set on the receiver.
     */
    private ChooserReceiver injectChooserReceiver(ChooserReceiver receiver) {
      ChooserReceiverInjections.injectEventTracker(receiver, trackingManagerProvider.get());
      return receiver;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactoryMap() {
      return ImmutableMap.of("ellevex.android.worker.InitiationWorker", (Provider) initiationWorkerFactoryProvider, "ellevex.android.worker.SplashScreensLoaderWorker", (Provider) splashScreensLoaderWorkerFactoryProvider);
    }

    private PushNotificationHandler pushNotificationHandler() {
      // Not cached: each call returns a new handler, so case 32 and every MainViewModel hold
      // separate handlers, while the logger, tracking manager and Context inside them are shared.
      return new PushNotificationHandler(loggerProvider.get(), trackingManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder tied to this root on each call; the builder keeps its own service
      // field.
      return new ServiceComponentBuilder(appComponentImpl);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so this component contributes no value to that flag.
      return ImmutableSet.of();
    }

    @Override
    public void injectApp(ElleVexApplication app) {
      // Members are set in place on app, so the returned reference is not needed.
      injectElleVexApplication(app);
    }

    @Override
    public void injectReceiver(ChooserReceiver chooserReceiver) {
      // Injects only the tracking manager, through injectChooserReceiver.
      injectChooserReceiver(chooserReceiver);
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new builder on each call; the builder holds nothing but this root.
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    // Creates the application-wide binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      /**
       * Selects the case in get(). Each of the ids 0 to 39 is used exactly once in initialize.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are read from the root's fields when get() runs, so a case may use a
        // provider assigned later in initialize. A dependency path leading back to the binding
        // being built would re-enter its own get().
        switch (id) {
          case 0:
          // Needs only the application Context.
          return (T) new ReThinkJSEmitterImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 1:
          // Uses the wrapped user settings and logger providers, so it shares their instances with
          // every other consumer.
          return (T) new EmarsysManagerImpl(appComponentImpl.userSettingsManagerProvider.get(), appComponentImpl.loggerProvider.get());

          case 2:
          // Gets the data store through the AuthDataSource wrapper, not through the raw impl
          // provider, so this manager and any other reader share one store.
          return (T) new ReThinkPreferencesManagerImpl(appComponentImpl.reThinkDataStoreProvider.get(), appComponentImpl.loggerProvider.get());

          case 3:
          return (T) new ReThinkDataStoreImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 4:
          // The logger depends on ThirdPartyService, whose first get() runs case 5 and therefore
          // cases 6 and 7.
          return (T) new CrashlyticsManagerImpl(appComponentImpl.thirdPartyServiceProvider.get());

          case 5:
          // Analytics, crash reporting and storage come from static module calls made each time
          // this case runs. Messaging and remote config come from their wrapped providers. Only
          // thirdPartyServiceProvider's wrapper reaches this case, so it runs at most once per
          // successful get.
          return (T) new FirebaseIntegration(FirebaseAnalyticsModule.provideFirebaseAnalytics(), appComponentImpl.firebaseMessagingProvider.get(), appComponentImpl.remoteConfigProvider.get(), CrashlyticsModule.provideCrashlytics(), StorageModule.provideFirebaseStorage());

          case 6:
          return (T) FirebaseMessagingModule.provideFirebaseMessaging();

          case 7:
          return (T) RemoteConfigModule.provideRemoteConfig();

          case 8:
          // The factory keeps no state; each create() returns a new InitiationWorker built from
          // the given Context and WorkerParameters.
          return (T) new WorkerAssistedFactory<ListenableWorker>() {
            @Override
            public InitiationWorker create(Context appContext, WorkerParameters params) {
              return new InitiationWorker(appContext, params);
            }
          };

          case 9:
          // The four bindings are looked up each time create() makes a worker, not when this factory
          // is built.
          return (T) new WorkerAssistedFactory<ListenableWorker>() {
            @Override
            public SplashScreensLoaderWorker create(Context appContext, WorkerParameters params) {
              // The splash manager (case 10), tracking manager (case 12), logger (case 4) and
              // third-party service (case 5) are all shared instances, so every worker gets the
              // same four objects.
              return new SplashScreensLoaderWorker(appContext, params, appComponentImpl.splashManagerProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get());
            }
          };

          case 10:
          // The splash manager reads the case 11 store through preferencesStoreProvider.
          return (T) new SplashScreenManagerImpl(appComponentImpl.preferencesStoreProvider.get());

          case 11:
          return (T) ApiUtilsProvider.provideApiUtils(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 12:
          // Needs the app preferences, settings, time logger and console tracker, plus the
          // application Context.
          return (T) new TrackingManager(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.appSettingsProvider.get(), appComponentImpl.eventTimeLoggerProvider.get(), appComponentImpl.consoleTrackerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 13:
          // Takes no arguments; it is handed out under the AppPreferences type through
          // appPreferencesProvider.
          return (T) new AppStateImpl();

          case 14:
          // Receives four different PreferencesStore instances in the order 11, 15, 16, 17. They
          // share a type, so swapping two arguments would compile but pass the wrong store.
          return (T) new AppSettings(appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.firebasePreferencesStoreProvider.get(), appComponentImpl.contentPreferencesStoreProvider.get(), appComponentImpl.storagePreferencesStoreProvider.get(), appComponentImpl.appPreferencesProvider.get());

          case 15:
          return (T) PreferencesUtilsProvider.providePreferencesUtils(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 16:
          return (T) ContextUtilsProvider.provideContextUtils(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 17:
          return (T) StorageUtilsProvider.provideStorageUtils(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 18:
          return (T) new EventTimeLogger();

          case 19:
          return (T) new ConsoleTracker();

          case 20:
          return (T) CookieManagerProvider.provideCookieManager();

          case 21:
          // Uses the SettingsDataSource wrapper of case 22 together with the shared logger, login
          // bridge and settings.
          return (T) new BiometricReThinkPreferencesManagerImpl(appComponentImpl.biometricReThinkProtoDataStoreProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.jsLoginBridgeProvider.get(), appComponentImpl.appSettingsProvider.get());

          case 22:
          // Needs case 23's DataStore, so the first build of this store also builds the serializer
          // chain behind it.
          return (T) new BiometricReThinkProtoDataStoreImpl(appComponentImpl.loginCredentialsDataStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 23:
          // Receives the serializer from dataRepository() and the application Context; the root's
          // wrapper keeps the resulting DataStore.
          return (T) DataStoreProvider.provideDataStore(appComponentImpl.dataRepository(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 24:
          return (T) new InstanaManagerImpl();

          case 25:
          return (T) new AppCenterTracker();

          case 26:
          // Built as CustomerCardView but handed out only as CustomerCardNavigator, through
          // customerCardNavigatorProvider.
          return (T) new CustomerCardView(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.userSettingsManagerProvider.get(), appComponentImpl.preferencesStoreProvider.get());

          case 27:
          return (T) new UpgradeManagerImpl();

          case 28:
          return (T) new IdNowVideoManagerImpl();

          case 29:
          // Needs AppSettings, so its first get() also runs case 14 if that has not yet run.
          return (T) new IdNowAutoManagerImpl(appComponentImpl.appSettingsProvider.get());

          case 30:
          // Uses the shared logger and the application Context.
          return (T) new GooglePlayRatingManagerImpl(appComponentImpl.loggerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 31:
          return (T) new BitmapHelper(appComponentImpl.loggerProvider.get());

          case 32:
          // Takes a new service-package handler from pushNotificationHandler(), five shared
          // instances and the Context. The result of this case is shared under the
          // FirebaseMessageListener type.
          return (T) new ellevex.android.firebase.PushNotificationHandler(appComponentImpl.emarsysManagerProvider.get(), appComponentImpl.appSettingsProvider.get(), appComponentImpl.pushNotificationHandler(), appComponentImpl.customEventReporterProvider.get(), appComponentImpl.preferencesStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 33:
          // Wraps whatever analytics object the module call returns.
          return (T) new FirebaseTracker(FirebaseAnalyticsModule.provideFirebaseAnalytics());

          case 34:
          // Top of the network chain. Besides both API bindings it reads the cookie manager (case
          // 20), the logger and the event reporter (case 24).
          return (T) new RetrofitHelperImpl(appComponentImpl.deRetrofitApiProvider.get(), appComponentImpl.envRetrofitApiProvider.get(), appComponentImpl.cookieManagerProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.customEventReporterProvider.get());

          case 35:
          // This API reads case 36's Retrofit, not case 39's.
          return (T) TipicoDeRetrofitApiProvider.provideTipicoDeRetrofitApi(appComponentImpl.retrofitProvider.get());

          case 36:
          return (T) RetrofitProvider.provideRetrofit(appComponentImpl.okHttpClientProvider.get());

          case 37:
          return (T) OkHttpClientProvider.provideOkHttpClient();

          case 38:
          // This API reads case 39's Retrofit through envRetrofitProvider.
          return (T) EnvRetrofitApiProvider.provideEnvRetrofitApi(appComponentImpl.envRetrofitProvider.get());

          case 39:
          return (T) EnvRetrofitProvider.provideEnvRetrofit(appComponentImpl.okHttpClientProvider.get());

          // Reached only for an id outside 0 to 39; the AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component built for one service. It has no providers of its own and fills the messaging
   * service from the root's shared instances.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private TipicoFirebaseMessagingService injectFirebaseMessagingService(
        TipicoFirebaseMessagingService instance) {
      // The service gets case 32's handler through the FirebaseMessageListener wrapper, the same
      // instance that MainActivity receives.
      FirebaseServiceInjections.injectFirebaseCore(instance, appComponentImpl.firebaseMessageListenerProvider.get());
      FirebaseServiceInjections.injectIntegrations(instance, appComponentImpl.thirdPartyServiceProvider.get());
      FirebaseServiceInjections.injectCoreManager(instance, appComponentImpl.userSettingsManagerProvider.get());
      return instance;
    }

    /**
     * Only the root reference is kept from the constructor arguments.
     */
    private ServiceComponentImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void injectService(TipicoFirebaseMessagingService messagingService) {
      // Members are set in place; the returned reference is not needed.
      injectFirebaseMessagingService(messagingService);
    }
  }

  /**
   * Component that survives activity recreation. It holds one ActivityRetainedLifecycle and is the
   * parent of the activity and view-model components.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      initialize();
    }

    private void initialize() {
      // Wrapped, so every getActivityRetainedLifecycle() on this component returns the same
      // object.
      activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder on each call; every activity component built from it shares this
      // retained parent.
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The only valid id in this switch; any other id throws AssertionError.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One component per view model creation. The three integrations are wrapped and so shared inside
   * it, while the two view model providers are not wrapped.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private Provider<GoogleServicesIntegration> googleServicesIntegrationProvider;

    private Provider<RemoteConfigIntegration> remoteConfigIntegrationProvider;

    private Provider<HuaweiIntegration> huaweiIntegrationProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<TutorialWizardViewModel> tutorialWizardViewModelProvider;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Kept for cases 0 and 4, which pass it on to their view models.
     */
    private final SavedStateHandle savedStateHandle;

    private void initialize(SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      googleServicesIntegrationProvider = DoubleCheck.provider(new SwitchingProvider<GoogleServicesIntegration>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1));
      remoteConfigIntegrationProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigIntegration>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2));
      huaweiIntegrationProvider = DoubleCheck.provider(new SwitchingProvider<HuaweiIntegration>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3));
      // Not wrapped: each get() builds a new MainViewModel, although all the ones built from this
      // component receive the same three integration objects.
      mainViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      tutorialWizardViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
    }

    private ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Returns new defaults on each call, so cases 1, 2 and 3 each receive their own
     * RemoteConfigDefaults.
     */
    private RemoteConfigDefaults remoteConfigDefaults() {
      return new RemoteConfigDefaults(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are class names written as strings, which LazyClassKeyMap matches to Class keys by
      // name. Renaming a view model class therefore requires changing its string here, or the
      // class gets no provider from this map.
      return LazyClassKeyMap.of(ImmutableMap.of("ellevex.android.activities.MainViewModel", ((Provider) (mainViewModelProvider))
        , "ellevex.android.views.tutorialWizard.TutorialWizardViewModel", ((Provider) (tutorialWizardViewModelProvider))));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Receives fourteen arguments: this component's three integrations, nine values from the
          // root, the application Context and this component's SavedStateHandle.
          // pushNotificationHandler() gives each view model a new handler.
          return (T) new MainViewModel(viewModelComponentImpl.googleServicesIntegrationProvider.get(), viewModelComponentImpl.remoteConfigIntegrationProvider.get(), viewModelComponentImpl.huaweiIntegrationProvider.get(), appComponentImpl.splashManagerProvider.get(), appComponentImpl.appSettingsProvider.get(), appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.pushNotificationHandler(), appComponentImpl.loggerProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.jsLoginBridgeProvider.get(), appComponentImpl.emarsysManagerProvider.get(), appComponentImpl.retrofitHelperProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule), viewModelComponentImpl.savedStateHandle);

          case 1:
          // Cases 1 to 3 take the same kinds of arguments: each gets its own RemoteConfigDefaults
          // but shares the root's tracker, third-party service, tracking manager and Context.
          return (T) new GoogleServicesIntegration(appComponentImpl.firebaseTrackerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get(), appComponentImpl.trackingManagerProvider.get(), viewModelComponentImpl.remoteConfigDefaults(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 2:
          return (T) new RemoteConfigIntegration(appComponentImpl.firebaseTrackerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get(), appComponentImpl.trackingManagerProvider.get(), viewModelComponentImpl.remoteConfigDefaults(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 3:
          return (T) new HuaweiIntegration(appComponentImpl.firebaseTrackerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get(), appComponentImpl.trackingManagerProvider.get(), viewModelComponentImpl.remoteConfigDefaults(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 4:
          // Gets only this component's SavedStateHandle.
          return (T) new TutorialWizardViewModel(viewModelComponentImpl.savedStateHandle);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One component per activity. Its three wrapped providers hold per-activity instances; its other
   * injections come from the root or from helpers that build new objects on each call.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    private Provider<FingerprintAuthPresenter> fingerprintAuthPresenterProvider;

    private Provider<PhoneUnlockedReceiver> phoneUnlockedReceiverProvider;

    private Provider<DebugPanelHandler> debugPanelHandlerProvider;

    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private void initialize(Activity activityParam) {
      // Assigned first in order only; case 1 reads it at get() time, not here.
      fingerprintAuthPresenterProvider = DoubleCheck.provider(new SwitchingProvider<FingerprintAuthPresenter>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 0));
      phoneUnlockedReceiverProvider = DoubleCheck.provider(new SwitchingProvider<PhoneUnlockedReceiver>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 1));
      debugPanelHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DebugPanelHandler>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 2));
    }

    /**
     * Sets 29 members. The wrapped providers supply shared instances, while mainWebViewClient(),
     * fileChoosingWebChromeClient(), appCenterIntegration(), appUtils() and
     * remoteMessageLocalizer() build new ones on every injection.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectAppSettings(instance, appComponentImpl.appSettingsProvider.get());
      MainActivity_MembersInjector.injectWebViewClient(instance, mainWebViewClient());
      MainActivity_MembersInjector.injectChromeClient(instance, fileChoosingWebChromeClient());
      // This is the same presenter instance that case 1 hands to PhoneUnlockedReceiver, since both
      // read this component's fingerprintAuthPresenterProvider.
      MainActivity_MembersInjector.injectFingerprintPresenter(instance, fingerprintAuthPresenterProvider.get());
      MainActivity_MembersInjector.injectPhoneUnlockedReceiver(instance, phoneUnlockedReceiverProvider.get());
      MainActivity_MembersInjector.injectLogger(instance, appComponentImpl.loggerProvider.get());
      MainActivity_MembersInjector.injectCustomEventReporter(instance, appComponentImpl.customEventReporterProvider.get());
      MainActivity_MembersInjector.injectTrackingManager(instance, appComponentImpl.trackingManagerProvider.get());
      MainActivity_MembersInjector.injectAppCenterIntegration(instance, appCenterIntegration());
      MainActivity_MembersInjector.injectCustomerCardNavigator(instance, appComponentImpl.customerCardNavigatorProvider.get());
      MainActivity_MembersInjector.injectCookieManager(instance, appComponentImpl.cookieManagerProvider.get());
      MainActivity_MembersInjector.injectUpgradeManager(instance, appComponentImpl.upgradeManagerProvider.get());
      MainActivity_MembersInjector.injectSplashManager(instance, appComponentImpl.splashManagerProvider.get());
      MainActivity_MembersInjector.injectIdNowVideoManager(instance, appComponentImpl.idNowVideoManagerProvider.get());
      MainActivity_MembersInjector.injectIdNowAutoManager(instance, appComponentImpl.idNowAutoManagerProvider.get());
      MainActivity_MembersInjector.injectRatingManager(instance, appComponentImpl.ratingManagerProvider.get());
      MainActivity_MembersInjector.injectPreferencesStore(instance, appComponentImpl.preferencesStoreProvider.get());
      MainActivity_MembersInjector.injectFirebasePreferences(instance, appComponentImpl.firebasePreferencesStoreProvider.get());
      MainActivity_MembersInjector.injectAppPreferences(instance, appComponentImpl.appPreferencesProvider.get());
      MainActivity_MembersInjector.injectThirdPartyService(instance, appComponentImpl.thirdPartyServiceProvider.get());
      MainActivity_MembersInjector.injectBitmapHelper(instance, appComponentImpl.bitmapHelperProvider.get());
      MainActivity_MembersInjector.injectAppUtils(instance, appUtils());
      MainActivity_MembersInjector.injectRemoteMessageLocalizer(instance, remoteMessageLocalizer());
      MainActivity_MembersInjector.injectDebugPanelHandler(instance, debugPanelHandlerProvider.get());
      MainActivity_MembersInjector.injectEmarsysManager(instance, appComponentImpl.emarsysManagerProvider.get());
      MainActivity_MembersInjector.injectAuthManager(instance, appComponentImpl.authManagerProvider.get());
      MainActivity_MembersInjector.injectUserSettingsManager(instance, appComponentImpl.userSettingsManagerProvider.get());
      MainActivity_MembersInjector.injectJsLoginBridge(instance, appComponentImpl.jsLoginBridgeProvider.get());
      MainActivity_MembersInjector.injectFirebaseMessageListener(instance, appComponentImpl.firebaseMessageListenerProvider.get());
      return instance;
    }

    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      // The Activity argument is accepted but not stored; only the two parents are kept.
      initialize(activityParam);
    }

    private AppCenterIntegration appCenterIntegration() {
      // Returns a new integration on each call, built over the shared tracking manager and case 25
      // tracker.
      return new AppCenterIntegration(appComponentImpl.trackingManagerProvider.get(), appComponentImpl.appCenterTrackerProvider.get());
    }

    private RemoteMessageLocalizer remoteMessageLocalizer() {
      // Returns a new localizer on each call, built from the application Context only.
      return new RemoteMessageLocalizer(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));
    }

    private AppUtils appUtils() {
      // Returns a new AppUtils on each call, built from four shared dependencies.
      return new AppUtils(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.trackingManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));
    }

    private FileChoosingWebChromeClient fileChoosingWebChromeClient() {
      // Returns a new chrome client on each call, holding the shared logger.
      return new FileChoosingWebChromeClient(appComponentImpl.loggerProvider.get());
    }

    private MainWebViewClient mainWebViewClient() {
      // Returns a new client on each call; its five dependencies are shared instances from the
      // root.
      return new MainWebViewClient(appComponentImpl.appSettingsProvider.get(), appComponentImpl.appPreferencesProvider.get(), appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.cookieManagerProvider.get());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new ViewModelComponentBuilder tied to the retained parent, so view
      // models are built under that component rather than under this activity component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public void injectActivity(MainActivity activity) {
      // Members are set in place through injectMainActivity.
      injectMainActivity(activity);
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      // Returns a new builder on each call, parented to this activity component.
      return new ViewComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // Returns a new builder on each call; every fragment component it makes shares this activity
      // component's presenter, receiver and debug handler.
      return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Each key maps to true. ImmutableMap.of throws IllegalArgumentException if the two calls
      // return the same key.
      return LazyClassKeyMap.of(ImmutableMap.of(ActivityViewModelKeys.provide(), true, TutorialWizardViewModelKey.getViewModelKey(), true));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ActivityComponentImpl activityComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Per-activity presenter; it reads AuthManager, which root case 21 supplies.
          return (T) new FingerprintAuthPresenter(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.authManagerProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.jsLoginBridgeProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 1:
          // Reads the wrapped presenter, so the receiver and the activity share one presenter.
          return (T) new PhoneUnlockedReceiver(activityComponentImpl.fingerprintAuthPresenterProvider.get());

          case 2:
          // Built from six shared root instances; the wrapper keeps one handler per activity.
          return (T) new DebugPanelHandler(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.customerCardNavigatorProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.cookieManagerProvider.get(), appComponentImpl.idNowVideoManagerProvider.get(), appComponentImpl.idNowAutoManagerProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-view component; only SplashView is injected, and only from root instances.
   */
  private static final class ViewComponentImpl extends ViewComponent {
    private final ViewComponentImpl viewComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private SplashView injectSplashView2(SplashView instance) {
      // Both members come from root wrappers, so every SplashView shares the upgrade manager and
      // logger.
      ViewManagerInjections.injectUpgradeManager(instance, appComponentImpl.upgradeManagerProvider.get());
      ViewManagerInjections.injectLogger(instance, appComponentImpl.loggerProvider.get());
      return instance;
    }

    private ViewComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public void inject(SplashView splashView) {
      injectSplashView2(splashView);
    }
  }

  /**
   * Per-fragment component. Its injections use only root instances, and it borrows the view-model
   * factory from its activity component.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private FingerprintAuthDialog injectFingerprintAuthDialog(FingerprintAuthDialog instance) {
      // The injected manager member receives the logger instance.
      FingerprintInjector.injectTracker(instance, appComponentImpl.trackingManagerProvider.get());
      FingerprintInjector.injectManager(instance, appComponentImpl.loggerProvider.get());
      return instance;
    }

    private RateDialogFragment injectRateDialogFragment(RateDialogFragment instance) {
      // The member set by injectAppUtils receives the AppSettings instance from
      // appSettingsProvider.
      TrackingViewInjections.injectAppUtils(instance, appComponentImpl.appSettingsProvider.get());
      TrackingViewInjections.injectEventTracker(instance, appComponentImpl.trackingManagerProvider.get());
      return instance;
    }

    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    private EnableFingerprintFragment injectEnableFingerprintFragment(
        EnableFingerprintFragment instance) {
      // Only the tracking manager is set on this fragment.
      FingerprintDialogInjector.injectTracker(instance, appComponentImpl.trackingManagerProvider.get());
      return instance;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates, so fragment view models use the same key set and the same retained parent as
      // their activity.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectDialog(FingerprintAuthDialog fragment) {
      injectFingerprintAuthDialog(fragment);
    }

    @Override
    public void inject(ChoiceDialogFragment fragment) {
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component as the parent of views created from it.
      return new ViewWithFragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
    }

    @Override
    public void inject(RateDialogFragment fragment) {
      injectRateDialogFragment(fragment);
    }

    @Override
    public void inject(EnableFingerprintFragment fragment) {
      injectEnableFingerprintFragment(fragment);
    }
  }

  /**
   * Holds the chain of parents for a view inside a fragment; it has no bindings of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponent {
    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private ViewWithFragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }
  }

  /**
   * service(Service) must be called before build(); a new builder is needed for each service.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    /**
     * Null until service() is called; build() checks it.
     */
    private Service service;

    private final AppComponentImpl appComponentImpl;

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each build() makes a new component; calling service() again before another build()
      // replaces the stored service.
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Both savedStateHandle(handle) and viewModelLifecycle(lifecycle) must be called before build(). The builder carries the
   * activity-retained parent, not an activity component.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Both fields start null; build() checks the handle first and then the lifecycle.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() gives a new component with its own wrapped integration providers.
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected here with NullPointerException, not at build().
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Null is rejected here with NullPointerException, not at build().
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * view(View) must be called before build(); the view component is parented to the activity
   * component given here.
   */
  private static final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
    /**
     * Null until view() is called; build() checks it.
     */
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each build() makes a new component, but all of them share this activity component and its
      // root.
      return new ViewComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }

    private ViewComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilder view(View view) {
      // A later call replaces the stored view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }
  }

  /**
   * view(View) must be called before build(); the result is parented to the fragment component given
   * here.
   */
  private static final class ViewWithFragmentComponentBuilder implements dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
    /**
     * Null until view() is called; build() checks it.
     */
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    @Override
    public ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each build() makes a new component that reaches the root through the fragment chain it was
      // given.
      return new ViewWithFragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
    }

    private ViewWithFragmentComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      // A later call replaces the stored view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }
  }

  /**
   * fragment(Fragment) must be called before build(); each build() creates a new fragment component under
   * the same activity component.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    /**
     * Null until fragment() is called; build() checks it.
     */
    private Fragment fragment;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Every fragment component built here shares the activity's presenter, receiver and debug
      // handler.
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    private FragmentComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A later call replaces the stored fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * activity(Activity) must be called before build(); each build() creates a new activity component with
   * new wrapped presenter, receiver and debug-panel providers.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    /**
     * Null until activity() is called; build() checks it.
     */
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new component's wrapped providers start empty, so each activity gets its own
      // presenter, receiver and debug handler.
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A later call replaces the stored activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }
  }

  /**
   * Keeps no instance. Each build() creates a new activity-retained component with its own
   * lifecycle provider.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    // No binding reads the holder, so it is not kept.
    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Every call returns a new retained component, so separate activities do not share a
      // lifecycle object.
      return new ActivityRetainedComponentImpl(appComponentImpl);
    }
  }
}
