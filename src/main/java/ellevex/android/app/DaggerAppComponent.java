package ellevex.android.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.c0;
import androidx.lifecycle.j0;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.z;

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
import ellevex.android.customerCard.CustomerCardViewImpl;
import ellevex.android.data.BiometricReThinkProtoDataStore;
import ellevex.android.data.BiometricReThinkProtoDataStoreImpl;
import ellevex.android.data.EncryptedSettingsSerializer;
import ellevex.android.data.LoginCredentials;
import ellevex.android.data.ReThinkDataStore;
import ellevex.android.data.ReThinkDataStoreImpl;
import ellevex.android.di.ApiKeyProvider;
import ellevex.android.di.ApiSecretProvider;
import ellevex.android.di.ApiUtilsProvider_ProvideApiUtilsFactory;
import ellevex.android.di.ContentUtilsProvider_ProvideContentUtilsFactory;
import ellevex.android.di.CookieManagerProvider;
import ellevex.android.di.DataStoreProvider_ProvideDataStoreFactory;
import ellevex.android.di.DeRetrofitApiProvider_ProvideDeRetrofitApiFactory;
import ellevex.android.di.EnvRetrofitApiProvider_ProvideEnvRetrofitApiFactory;
import ellevex.android.di.EnvRetrofitProvider_ProvideEnvRetrofitFactory;
import ellevex.android.di.KeyStoreProvider2;
import ellevex.android.di.OkHttpClientProvider;
import ellevex.android.di.PreferencesUtilsProvider_ProvidePreferencesUtilsFactory;
import ellevex.android.di.RetrofitProvider_ProvideRetrofitFactory;
import ellevex.android.di.SecureDataProvider;
import ellevex.android.di.StorageUtilsProvider_ProvideStorageUtilsFactory;
import ellevex.android.fingerprint.EnableFingerprintFragment;
import ellevex.android.fingerprint.EnableFingerprintFragment_MembersInjector;
import ellevex.android.fingerprint.FingerprintAuthDialog;
import ellevex.android.fingerprint.FingerprintAuthDialog_MembersInjector;
import ellevex.android.fingerprint.FingerprintAuthPresenter;
import ellevex.android.firebase.FirebaseMessageListenerImpl;
import ellevex.android.integrations.AppCenterIntegration;
import ellevex.android.integrations.GoogleServicesIntegration;
import ellevex.android.integrations.HuaweiIntegration;
import ellevex.android.integrations.RemoteConfigIntegration;
import ellevex.android.manager.AuthManager;
import ellevex.android.manager.BiometricReThinkPreferencesManagerImpl;
import ellevex.android.manager.CrashlyticsManagerImpl;
import ellevex.android.manager.CustomEventReporter;
import ellevex.android.manager.CustomEventReporterImpl;
import ellevex.android.manager.EmarsysManager;
import ellevex.android.manager.EmarsysManagerImpl;
import ellevex.android.manager.GooglePlayRatingManagerImpl;
import ellevex.android.manager.IdNowAutoManager;
import ellevex.android.manager.IdNowAutoManagerImpl;
import ellevex.android.manager.IdNowVideoManager;
import ellevex.android.manager.IdNowVideoManagerImpl;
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
import ellevex.android.receiver.ChooserReceiver_MembersInjector;
import ellevex.android.receiver.PhoneUnlockedReceiver;
import ellevex.android.retrofit.EnvRetrofitApi;
import ellevex.android.retrofit.RetrofitHelper;
import ellevex.android.retrofit.RetrofitHelperImpl;
import ellevex.android.retrofit.TipicoDeRetrofitApi;
import ellevex.android.security.KeystoreCipherProvider;
import ellevex.android.security.StreamCipherImpl;
import ellevex.android.service.PushNotificationHandler;
import ellevex.android.systemservices.FirebaseIntegration;
import ellevex.android.systemservices.di.CrashlyticsModule_ProvideCrashlyticsFactory;
import ellevex.android.systemservices.di.FirebaseAnalyticsModule_ProvideFirebaseAnalyticsFactory;
import ellevex.android.systemservices.di.FirebaseMessagingModule_ProvideFirebaseMessagingFactory;
import ellevex.android.systemservices.di.RemoteConfigModule_ProvideRemoteConfigFactory;
import ellevex.android.systemservices.di.StorageModule_ProvideFirebaseStorageFactory;
import ellevex.android.systemservices.firebase.FirebaseService_MembersInjector;
import ellevex.android.systemservices.firebase.TipicoFirebaseMessagingService;
import ellevex.android.systemservices.tracking.FirebaseTracker;
import ellevex.android.tracking.AppCenterTracker;
import ellevex.android.tracking.ConsoleTracker;
import ellevex.android.tracking.EventTimeLogger;
import ellevex.android.tracking.TrackingManager;
import ellevex.android.utils.AppPreferences;
import ellevex.android.utils.AppPreferencesImpl;
import ellevex.android.utils.AppSettings;
import ellevex.android.utils.AppUtils;
import ellevex.android.utils.BitmapHelper;
import ellevex.android.utils.FileChoosingWebChromeClient;
import ellevex.android.utils.MainWebViewClient;
import ellevex.android.utils.PreferencesStore;
import ellevex.android.views.ChoiceDialogFragment;
import ellevex.android.views.RateDialogFragment;
import ellevex.android.views.RateDialogFragment_MembersInjector;
import ellevex.android.views.SplashView;
import ellevex.android.views.SplashView_MembersInjector;
import ellevex.android.views.tutorialWizard.TutorialWizardViewModel;
import ellevex.android.views.tutorialWizard.TutorialWizardViewModelKey;
import ellevex.android.worker.InitiationWorker;
import ellevex.android.worker.SplashScreensLoaderWorker;

/**
 * Dagger component of the application together with its Hilt subcomponents.
 */
public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * applicationModule(...) must be called before build(); the module is the only input the
   * application component takes.
   */
  public static final class Builder {
    private dagger.hilt.android.internal.modules.a applicationModule;

    /**
     * Each call creates a separate component whose providers are not shared with any other
     * component.
     */
    public AppComponent build() {
      dagger.internal.b.a(applicationModule, dagger.hilt.android.internal.modules.a.class);
      return new AppComponentImpl(applicationModule);
    }

    private Builder() {
    }

    public Builder applicationModule(dagger.hilt.android.internal.modules.a applicationModule) {
      this.applicationModule = dagger.internal.b.b(applicationModule);
      return this;
    }
  }

  /**
   * Root of the graph. Every subcomponent holds this instance and reads application bindings from
   * its fields, so all activities, services and view models share them.
   */
  private static final class AppComponentImpl extends AppComponent {
    private Provider<EventTimeLogger> eventTimeLoggerProvider;

    private Provider<ConsoleTracker> consoleTrackerProvider;

    private Provider<TrackingManager> trackingManagerProvider;

    private Provider<Object> splashScreensLoaderWorkerFactoryProvider;

    private Provider<CookieManager> cookieManagerProvider;

    private Provider<androidx.datastore.core.f<LoginCredentials>> loginCredentialsDataStoreProvider;

    private Provider<BiometricReThinkProtoDataStoreImpl> biometricReThinkProtoDataStoreImplProvider;

    private Provider<BiometricReThinkProtoDataStore> biometricReThinkProtoDataStoreProvider;

    private Provider<BiometricReThinkPreferencesManagerImpl> biometricReThinkPreferencesManagerImplProvider;

    private Provider<AuthManager> authManagerProvider;

    private Provider<CustomEventReporterImpl> customEventReporterImplProvider;

    private Provider<CustomEventReporter> customEventReporterProvider;

    private Provider<AppCenterTracker> appCenterTrackerProvider;

    private Provider<CustomerCardViewImpl> customerCardViewImplProvider;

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

    private Provider<FirebaseMessageListenerImpl> firebaseMessageListenerImplProvider;

    private Provider<FirebaseMessageListener> firebaseMessageListenerProvider;

    private Provider<FirebaseTracker> firebaseTrackerProvider;

    private Provider<z> okHttpClientProvider;

    private Provider<ReThinkJSEmitterImpl> reThinkJSEmitterImplProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<JsLoginBridge> jsLoginBridgeProvider;

    private Provider<TipicoDeRetrofitApi> deRetrofitApiProvider;

    private Provider<ReThinkDataStoreImpl> reThinkDataStoreImplProvider;

    private Provider<Retrofit> envRetrofitProvider;

    private Provider<ReThinkDataStore> reThinkDataStoreProvider;

    private Provider<EnvRetrofitApi> envRetrofitApiProvider;

    private Provider<FirebaseMessaging> firebaseMessagingProvider;

    private Provider<RetrofitHelperImpl> retrofitHelperImplProvider;

    private Provider<com.google.firebase.remoteconfig.g> remoteConfigProvider;

    private Provider<RetrofitHelper> retrofitHelperProvider;

    private Provider<FirebaseIntegration> firebaseIntegrationProvider;

    private Provider<ThirdPartyService> thirdPartyServiceProvider;

    private Provider<CrashlyticsManagerImpl> crashlyticsManagerImplProvider;

    private Provider<Logger> loggerProvider;

    private Provider<ReThinkPreferencesManagerImpl> reThinkPreferencesManagerImplProvider;

    private Provider<UserSettingsManager> userSettingsManagerProvider;

    private Provider<EmarsysManagerImpl> emarsysManagerImplProvider;

    private Provider<EmarsysManager> emarsysManagerProvider;

    private Provider<Object> initiationWorkerFactoryProvider;

    private Provider<PreferencesStore> preferencesStoreProvider;

    private Provider<SplashScreenManagerImpl> splashScreenManagerImplProvider;

    private Provider<SplashManager> splashManagerProvider;

    private Provider<AppPreferencesImpl> appPreferencesImplProvider;

    private Provider<AppPreferences> appPreferencesProvider;

    private Provider<PreferencesStore> firebasePreferencesStoreProvider;

    private Provider<PreferencesStore> contentPreferencesStoreProvider;

    private Provider<PreferencesStore> storagePreferencesStoreProvider;

    private Provider<AppSettings> appSettingsProvider;

    private final AppComponentImpl appComponentImpl = this;

    private final dagger.hilt.android.internal.modules.a applicationModule;

    // Interface bindings reuse the scoped provider of their implementation.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(dagger.hilt.android.internal.modules.a applicationModuleParam) {
      // SwitchingProvider's constructor only stores the component and the id, and each case reads
      // the component's fields when get() runs. Any field a case reads must therefore be assigned
      // here before the first get() anywhere.
      reThinkJSEmitterImplProvider = new SwitchingProvider<>(appComponentImpl, 0);
      // JsLoginBridge is served by ReThinkJSEmitterImpl. Consumers always read
      // jsLoginBridgeProvider; a get() on the raw reThinkJSEmitterImplProvider runs case 0 again
      // and returns a new emitter.
      jsLoginBridgeProvider = dagger.internal.a.a((Provider) reThinkJSEmitterImplProvider);
      reThinkDataStoreImplProvider = new SwitchingProvider<>(appComponentImpl, 3);
      reThinkDataStoreProvider = dagger.internal.a.a((Provider) reThinkDataStoreImplProvider);
      firebaseMessagingProvider = dagger.internal.a.a(new SwitchingProvider<FirebaseMessaging>(appComponentImpl, 6));
      remoteConfigProvider = dagger.internal.a.a(new SwitchingProvider<com.google.firebase.remoteconfig.g>(appComponentImpl, 7));
      firebaseIntegrationProvider = new SwitchingProvider<>(appComponentImpl, 5);
      // ThirdPartyService is FirebaseIntegration (case 5), which pulls in the messaging and
      // remote-config providers assigned just above.
      thirdPartyServiceProvider = dagger.internal.a.a((Provider) firebaseIntegrationProvider);
      crashlyticsManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 4);
      // Logger is CrashlyticsManagerImpl, which takes ThirdPartyService. The first logger lookup
      // therefore also builds FirebaseIntegration and the Firebase handles that case 5 passes to
      // it.
      loggerProvider = dagger.internal.a.a((Provider) crashlyticsManagerImplProvider);
      reThinkPreferencesManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 2);
      // UserSettingsManager is ReThinkPreferencesManagerImpl (case 2), backed by
      // reThinkDataStoreProvider and the logger.
      userSettingsManagerProvider = dagger.internal.a.a((Provider) reThinkPreferencesManagerImplProvider);
      emarsysManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 1);
      emarsysManagerProvider = dagger.internal.a.a((Provider) emarsysManagerImplProvider);
      // Worker factories go through dagger.internal.c.a instead of dagger.internal.a.a; both
      // entries end up in workerFactoryMap().
      initiationWorkerFactoryProvider = dagger.internal.c.a(new SwitchingProvider<Object>(appComponentImpl, 8));
      preferencesStoreProvider = dagger.internal.a.a(new SwitchingProvider<PreferencesStore>(appComponentImpl, 11));
      splashScreenManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 10);
      splashManagerProvider = dagger.internal.a.a((Provider) splashScreenManagerImplProvider);
      appPreferencesImplProvider = new SwitchingProvider<>(appComponentImpl, 13);
      appPreferencesProvider = dagger.internal.a.a((Provider) appPreferencesImplProvider);
      // Four PreferencesStore bindings share one type and differ only by field:
      // preferencesStoreProvider (case 11), firebasePreferencesStoreProvider (case 15),
      // contentPreferencesStoreProvider (case 16) and storagePreferencesStoreProvider (case 17).
      // Picking the wrong field still compiles but hands out a different store.
      firebasePreferencesStoreProvider = dagger.internal.a.a(new SwitchingProvider<PreferencesStore>(appComponentImpl, 15));
      contentPreferencesStoreProvider = dagger.internal.a.a(new SwitchingProvider<PreferencesStore>(appComponentImpl, 16));
      storagePreferencesStoreProvider = dagger.internal.a.a(new SwitchingProvider<PreferencesStore>(appComponentImpl, 17));
      appSettingsProvider = dagger.internal.a.a(new SwitchingProvider<AppSettings>(appComponentImpl, 14));
      eventTimeLoggerProvider = dagger.internal.a.a(new SwitchingProvider<EventTimeLogger>(appComponentImpl, 18));
      consoleTrackerProvider = dagger.internal.a.a(new SwitchingProvider<ConsoleTracker>(appComponentImpl, 19));
      trackingManagerProvider = dagger.internal.a.a(new SwitchingProvider<TrackingManager>(appComponentImpl, 12));
      splashScreensLoaderWorkerFactoryProvider = dagger.internal.c.a(new SwitchingProvider<Object>(appComponentImpl, 9));
      cookieManagerProvider = dagger.internal.a.a(new SwitchingProvider<CookieManager>(appComponentImpl, 20));
      loginCredentialsDataStoreProvider = dagger.internal.a.a(new SwitchingProvider<androidx.datastore.core.f<LoginCredentials>>(appComponentImpl, 23));
      biometricReThinkProtoDataStoreImplProvider = new SwitchingProvider<>(appComponentImpl, 22);
      biometricReThinkProtoDataStoreProvider = dagger.internal.a.a((Provider) biometricReThinkProtoDataStoreImplProvider);
      biometricReThinkPreferencesManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 21);
      // AuthManager is BiometricReThinkPreferencesManagerImpl (case 21). Its chain runs case 22
      // and then case 23, and case 23 builds the encrypted serializer from the keystore cipher.
      authManagerProvider = dagger.internal.a.a((Provider) biometricReThinkPreferencesManagerImplProvider);
      customEventReporterImplProvider = new SwitchingProvider<>(appComponentImpl, 24);
      customEventReporterProvider = dagger.internal.a.a((Provider) customEventReporterImplProvider);
      appCenterTrackerProvider = dagger.internal.a.a(new SwitchingProvider<AppCenterTracker>(appComponentImpl, 25));
      customerCardViewImplProvider = new SwitchingProvider<>(appComponentImpl, 26);
      customerCardNavigatorProvider = dagger.internal.a.a((Provider) customerCardViewImplProvider);
      upgradeManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 27);
      upgradeManagerProvider = dagger.internal.a.a((Provider) upgradeManagerImplProvider);
      idNowVideoManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 28);
      idNowVideoManagerProvider = dagger.internal.a.a((Provider) idNowVideoManagerImplProvider);
      idNowAutoManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 29);
      idNowAutoManagerProvider = dagger.internal.a.a((Provider) idNowAutoManagerImplProvider);
      googlePlayRatingManagerImplProvider = new SwitchingProvider<>(appComponentImpl, 30);
      ratingManagerProvider = dagger.internal.a.a((Provider) googlePlayRatingManagerImplProvider);
      bitmapHelperProvider = dagger.internal.a.a(new SwitchingProvider<BitmapHelper>(appComponentImpl, 31));
      firebaseMessageListenerImplProvider = new SwitchingProvider<>(appComponentImpl, 32);
      firebaseMessageListenerProvider = dagger.internal.a.a((Provider) firebaseMessageListenerImplProvider);
      firebaseTrackerProvider = dagger.internal.a.a(new SwitchingProvider<FirebaseTracker>(appComponentImpl, 33));
      // Both Retrofit instances (cases 36 and 39) are built from okHttpClientProvider.
      // retrofitProvider and envRetrofitProvider share the type Retrofit and are told apart only
      // by field, so swapping them compiles but points an API at the other instance.
      okHttpClientProvider = dagger.internal.a.a(new SwitchingProvider<z>(appComponentImpl, 37));
      retrofitProvider = dagger.internal.a.a(new SwitchingProvider<Retrofit>(appComponentImpl, 36));
      deRetrofitApiProvider = dagger.internal.a.a(new SwitchingProvider<TipicoDeRetrofitApi>(appComponentImpl, 35));
      envRetrofitProvider = dagger.internal.a.a(new SwitchingProvider<Retrofit>(appComponentImpl, 39));
      envRetrofitApiProvider = dagger.internal.a.a(new SwitchingProvider<EnvRetrofitApi>(appComponentImpl, 38));
      retrofitHelperImplProvider = new SwitchingProvider<>(appComponentImpl, 34);
      // RetrofitHelper is RetrofitHelperImpl (case 34), which needs both API providers, the cookie
      // manager, the logger and the event reporter.
      retrofitHelperProvider = dagger.internal.a.a((Provider) retrofitHelperImplProvider);
    }

    /**
     * Injecting the application resolves the case 1 manager right away. That in turn builds
     * UserSettingsManager, ReThinkDataStore and Logger, and with it FirebaseIntegration. The
     * observer and the worker factory are new objects on each call.
     */
    private ElleVexApplication injectElleVexApplication(ElleVexApplication application) {
      ElleVexApplication_MembersInjector.injectLifecycleObserver(application, appLifecycleObserver());
      ElleVexApplication_MembersInjector.injectEmarsysManager(application, emarsysManagerProvider.get());
      ElleVexApplication_MembersInjector.injectHiltWorkerFactory(application, hiltWorkerFactory());
      return application;
    }

    /**
     * applicationModule must be stored before any provider's get() runs, because many cases pass
     * it to dagger.hilt.android.internal.modules.b.a.
     */
    private AppComponentImpl(dagger.hilt.android.internal.modules.a applicationModule) {
      this.applicationModule = applicationModule;
      initialize(applicationModule);
    }

    /**
     * Builds a new cipher provider per call from the API key, the keystore and the API secret
     * providers.
     */
    private KeystoreCipherProvider securityManager() {
      return new KeystoreCipherProvider(ApiKeyProvider.provideApiKey(), KeyStoreProvider2.provideKeyStore(), ApiSecretProvider.provideApiSecret());
    }

    /**
     * New observer per call; it gets the JsLoginBridge from jsLoginBridgeProvider.
     */
    private AppLifecycleObserver appLifecycleObserver() {
      return new AppLifecycleObserver(jsLoginBridgeProvider.get());
    }

    /**
     * Not scoped: every call builds a new StreamCipherImpl and KeystoreCipherProvider. Case 23 is
     * its only caller, and that case sits behind loginCredentialsDataStoreProvider.
     */
    private EncryptedSettingsSerializer dataRepository() {
      return SecureDataProvider.provideSecureData(securityRepository());
    }

    private StreamCipherImpl securityRepository() {
      return new StreamCipherImpl(securityManager());
    }

    private androidx.hilt.work.a hiltWorkerFactory() {
      return androidx.hilt.work.d.a(workerFactoryMap());
    }

    private ChooserReceiver injectChooserReceiver(ChooserReceiver receiver) {
      ChooserReceiver_MembersInjector.injectEventTracker(receiver, trackingManagerProvider.get());
      return receiver;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, Provider<androidx.hilt.work.b<? extends ListenableWorker>>> workerFactoryMap() {
      return com.google.common.collect.g.f("ellevex.android.worker.InitiationWorker", (Provider) initiationWorkerFactoryProvider, "ellevex.android.worker.SplashScreensLoaderWorker", (Provider) splashScreensLoaderWorkerFactoryProvider);
    }

    /**
     * New handler per call. Case 32 and MainViewModel each get their own instance, though both
     * share the logger and the tracking manager.
     */
    private PushNotificationHandler pushNotificationHandler() {
      return new PushNotificationHandler(loggerProvider.get(), trackingManagerProvider.get(), dagger.hilt.android.internal.modules.b.a(applicationModule));
    }

    /**
     * A new builder per call; every service component built from it reads this component's
     * application bindings.
     */
    @Override
    public dagger.hilt.android.internal.builders.d a() {
      return new ServiceComponentBuilder(appComponentImpl);
    }

    @Override
    public Set<Boolean> b() {
      return com.google.common.collect.h.o();
    }

    @Override
    public void injectApp(ElleVexApplication app) {
      injectElleVexApplication(app);
    }

    @Override
    public void injectReceiver(ChooserReceiver chooserReceiver) {
      injectChooserReceiver(chooserReceiver);
    }

    /**
     * Each builder yields a separate activity-retained component with its own lifecycle provider.
     */
    @Override
    public dagger.hilt.android.internal.builders.b e() {
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    // Creates the application-wide binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids must match the ones passed in initialize(); an id with no case throws AssertionError
        // carrying that id. Each get() runs its case again, so a case that calls new yields a
        // fresh object unless the field wrapping this provider is read instead.
        switch (id) {
          case 0:
          return (T) new ReThinkJSEmitterImpl(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 1:
          return (T) new EmarsysManagerImpl(appComponentImpl.userSettingsManagerProvider.get(), appComponentImpl.loggerProvider.get());

          case 2:
          return (T) new ReThinkPreferencesManagerImpl(appComponentImpl.reThinkDataStoreProvider.get(), appComponentImpl.loggerProvider.get());

          case 3:
          return (T) new ReThinkDataStoreImpl(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 4:
          return (T) new CrashlyticsManagerImpl(appComponentImpl.thirdPartyServiceProvider.get());

          case 5:
          return (T) new FirebaseIntegration(FirebaseAnalyticsModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(), appComponentImpl.firebaseMessagingProvider.get(), appComponentImpl.remoteConfigProvider.get(), CrashlyticsModule_ProvideCrashlyticsFactory.provideCrashlytics(), StorageModule_ProvideFirebaseStorageFactory.provideFirebaseStorage());

          case 6:
          return (T) FirebaseMessagingModule_ProvideFirebaseMessagingFactory.provideFirebaseMessaging();

          case 7:
          return (T) RemoteConfigModule_ProvideRemoteConfigFactory.provideRemoteConfig();

          case 8:
          // Returns a factory, not a worker. InitiationWorker takes only the context and the
          // worker parameters.
          return (T) new androidx.hilt.work.b<ListenableWorker>() {
            @Override
            public InitiationWorker a(Context appContext, WorkerParameters params) {
              return new InitiationWorker(appContext, params);
            }
          };

          case 9:
          // The four bindings are looked up each time a() creates a worker, not when this factory
          // is built.
          return (T) new androidx.hilt.work.b<ListenableWorker>() {
            @Override
            public SplashScreensLoaderWorker a(Context appContext, WorkerParameters params) {
              return new SplashScreensLoaderWorker(appContext, params, appComponentImpl.splashManagerProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get());
            }
          };

          case 10:
          return (T) new SplashScreenManagerImpl(appComponentImpl.preferencesStoreProvider.get());

          case 11:
          return (T) ApiUtilsProvider_ProvideApiUtilsFactory.provideApiUtils(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 12:
          // TrackingManager needs AppSettings (case 14), which in turn reads all four
          // PreferencesStore fields and AppPreferences.
          return (T) new TrackingManager(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.appSettingsProvider.get(), appComponentImpl.eventTimeLoggerProvider.get(), appComponentImpl.consoleTrackerProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 13:
          return (T) new AppPreferencesImpl();

          case 14:
          return (T) new AppSettings(appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.firebasePreferencesStoreProvider.get(), appComponentImpl.contentPreferencesStoreProvider.get(), appComponentImpl.storagePreferencesStoreProvider.get(), appComponentImpl.appPreferencesProvider.get());

          case 15:
          return (T) PreferencesUtilsProvider_ProvidePreferencesUtilsFactory.providePreferencesUtils(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 16:
          return (T) ContentUtilsProvider_ProvideContentUtilsFactory.provideContentUtils(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 17:
          return (T) StorageUtilsProvider_ProvideStorageUtilsFactory.provideStorageUtils(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 18:
          return (T) new EventTimeLogger();

          case 19:
          return (T) new ConsoleTracker();

          case 20:
          return (T) CookieManagerProvider.provideCookieManager();

          case 21:
          return (T) new BiometricReThinkPreferencesManagerImpl(appComponentImpl.biometricReThinkProtoDataStoreProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.jsLoginBridgeProvider.get(), appComponentImpl.appSettingsProvider.get());

          case 22:
          return (T) new BiometricReThinkProtoDataStoreImpl(appComponentImpl.loginCredentialsDataStoreProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 23:
          // dataRepository() is called here, so each run of this case builds a new cipher chain.
          // Consumers read the field that wraps case 23, not this provider directly.
          return (T) DataStoreProvider_ProvideDataStoreFactory.provideDataStore(appComponentImpl.dataRepository(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 24:
          return (T) new CustomEventReporterImpl();

          case 25:
          return (T) new AppCenterTracker();

          case 26:
          return (T) new CustomerCardViewImpl(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.userSettingsManagerProvider.get(), appComponentImpl.preferencesStoreProvider.get());

          case 27:
          return (T) new UpgradeManagerImpl();

          case 28:
          return (T) new IdNowVideoManagerImpl();

          case 29:
          return (T) new IdNowAutoManagerImpl(appComponentImpl.appSettingsProvider.get());

          case 30:
          return (T) new GooglePlayRatingManagerImpl(appComponentImpl.loggerProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 31:
          return (T) new BitmapHelper(appComponentImpl.loggerProvider.get());

          case 32:
          return (T) new FirebaseMessageListenerImpl(appComponentImpl.emarsysManagerProvider.get(), appComponentImpl.appSettingsProvider.get(), appComponentImpl.pushNotificationHandler(), appComponentImpl.customEventReporterProvider.get(), appComponentImpl.preferencesStoreProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 33:
          return (T) new FirebaseTracker(FirebaseAnalyticsModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics());

          case 34:
          return (T) new RetrofitHelperImpl(appComponentImpl.deRetrofitApiProvider.get(), appComponentImpl.envRetrofitApiProvider.get(), appComponentImpl.cookieManagerProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.customEventReporterProvider.get());

          case 35:
          return (T) DeRetrofitApiProvider_ProvideDeRetrofitApiFactory.provideDeRetrofitApi(appComponentImpl.retrofitProvider.get());

          case 36:
          return (T) RetrofitProvider_ProvideRetrofitFactory.provideRetrofit(appComponentImpl.okHttpClientProvider.get());

          case 37:
          return (T) OkHttpClientProvider.provideOkHttpClient();

          case 38:
          return (T) EnvRetrofitApiProvider_ProvideEnvRetrofitApiFactory.provideEnvRetrofitApi(appComponentImpl.envRetrofitProvider.get());

          case 39:
          return (T) EnvRetrofitProvider_ProvideEnvRetrofitFactory.provideEnvRetrofit(appComponentImpl.okHttpClientProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-level component. Everything it injects comes from the application component, so the
   * messaging service sees the same listener, third-party service and settings manager as the
   * activities.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private TipicoFirebaseMessagingService injectFirebaseMessagingService(
        TipicoFirebaseMessagingService instance) {
      FirebaseService_MembersInjector.injectFirebaseCore(instance, appComponentImpl.firebaseMessageListenerProvider.get());
      FirebaseService_MembersInjector.injectIntegrations(instance, appComponentImpl.thirdPartyServiceProvider.get());
      FirebaseService_MembersInjector.injectCoreManager(instance, appComponentImpl.userSettingsManagerProvider.get());
      return instance;
    }

    private ServiceComponentImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void injectService(TipicoFirebaseMessagingService messagingService) {
      injectFirebaseMessagingService(messagingService);
    }
  }

  /**
   * Holds the lifecycle object for the activity and view-model components built under it.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private Provider<dagger.hilt.android.a> activityRetainedLifecycleProvider;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      initialize();
    }

    private void initialize() {
      activityRetainedLifecycleProvider = dagger.internal.a.a(new SwitchingProvider<dagger.hilt.android.a>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.a a() {
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public dagger.hilt.android.a b() {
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
          return (T) dagger.hilt.android.internal.managers.c.a();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One instance per view-model request; it holds that view model's saved-state handle. A new
   * instance starts with new wrapped integration providers, so the integrations are not shared
   * between view-model components.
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

    private final c0 savedStateHandle;

    private void initialize(c0 savedStateHandleParam,
        dagger.hilt.android.c viewModelLifecycleParam) {
      googleServicesIntegrationProvider = dagger.internal.a.a(new SwitchingProvider<GoogleServicesIntegration>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1));
      remoteConfigIntegrationProvider = dagger.internal.a.a(new SwitchingProvider<RemoteConfigIntegration>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2));
      huaweiIntegrationProvider = dagger.internal.a.a(new SwitchingProvider<HuaweiIntegration>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3));
      // View models are not wrapped: each get() runs case 0 or case 4 and builds a new view model.
      mainViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      tutorialWizardViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
    }

    private ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, c0 savedStateHandleParam,
        dagger.hilt.android.c viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * New defaults object per call; cases 1, 2 and 3 each receive their own.
     */
    private RemoteConfigDefaults remoteConfigDefaults() {
      return new RemoteConfigDefaults(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, Provider<j0>> a() {
      return com.google.common.collect.g.f("ellevex.android.activities.MainViewModel", ((Provider) (mainViewModelProvider))
        , "ellevex.android.views.tutorialWizard.TutorialWizardViewModel", ((Provider) (tutorialWizardViewModelProvider)));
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
          // MainViewModel reads the three integrations from this view-model component and
          // everything else from the application component, plus the saved-state handle given to
          // this component.
          return (T) new MainViewModel(viewModelComponentImpl.googleServicesIntegrationProvider.get(), viewModelComponentImpl.remoteConfigIntegrationProvider.get(), viewModelComponentImpl.huaweiIntegrationProvider.get(), appComponentImpl.splashManagerProvider.get(), appComponentImpl.appSettingsProvider.get(), appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.pushNotificationHandler(), appComponentImpl.loggerProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.jsLoginBridgeProvider.get(), appComponentImpl.emarsysManagerProvider.get(), appComponentImpl.retrofitHelperProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule), viewModelComponentImpl.savedStateHandle);

          case 1:
          return (T) new GoogleServicesIntegration(appComponentImpl.firebaseTrackerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get(), appComponentImpl.trackingManagerProvider.get(), viewModelComponentImpl.remoteConfigDefaults(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 2:
          return (T) new RemoteConfigIntegration(appComponentImpl.firebaseTrackerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get(), appComponentImpl.trackingManagerProvider.get(), viewModelComponentImpl.remoteConfigDefaults(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 3:
          return (T) new HuaweiIntegration(appComponentImpl.firebaseTrackerProvider.get(), appComponentImpl.thirdPartyServiceProvider.get(), appComponentImpl.trackingManagerProvider.get(), viewModelComponentImpl.remoteConfigDefaults(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 4:
          return (T) new TutorialWizardViewModel(viewModelComponentImpl.savedStateHandle);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. The presenter, the unlock receiver and the debug panel handler are
   * wrapped per component; everything else it injects comes from the application component or is
   * built new on each call.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    private Provider<FingerprintAuthPresenter> fingerprintAuthPresenterProvider;

    private Provider<PhoneUnlockedReceiver> phoneUnlockedReceiverProvider;

    private Provider<DebugPanelHandler> debugPanelHandlerProvider;

    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private void initialize(Activity activityParam) {
      fingerprintAuthPresenterProvider = dagger.internal.a.a(new SwitchingProvider<FingerprintAuthPresenter>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 0));
      // PhoneUnlockedReceiver takes the presenter through fingerprintAuthPresenterProvider, the
      // same field injectMainActivity reads.
      phoneUnlockedReceiverProvider = dagger.internal.a.a(new SwitchingProvider<PhoneUnlockedReceiver>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 1));
      debugPanelHandlerProvider = dagger.internal.a.a(new SwitchingProvider<DebugPanelHandler>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 2));
    }

    /**
     * appUtils(), remoteMessageLocalizer(), both web clients and appCenterIntegration() build new
     * objects on every injection. Everything else comes from providers held here or in the
     * application component.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectAppSettings(instance, appComponentImpl.appSettingsProvider.get());
      MainActivity_MembersInjector.injectWebViewClient(instance, mainWebViewClient());
      MainActivity_MembersInjector.injectChromeClient(instance, fileChoosingWebChromeClient());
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
      initialize(activityParam);
    }

    private AppCenterIntegration appCenterIntegration() {
      return new AppCenterIntegration(appComponentImpl.trackingManagerProvider.get(), appComponentImpl.appCenterTrackerProvider.get());
    }

    private RemoteMessageLocalizer remoteMessageLocalizer() {
      return new RemoteMessageLocalizer(dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));
    }

    private AppUtils appUtils() {
      return new AppUtils(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.trackingManagerProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));
    }

    private FileChoosingWebChromeClient fileChoosingWebChromeClient() {
      return new FileChoosingWebChromeClient(appComponentImpl.loggerProvider.get());
    }

    private MainWebViewClient mainWebViewClient() {
      return new MainWebViewClient(appComponentImpl.appSettingsProvider.get(), appComponentImpl.appPreferencesProvider.get(), appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.trackingManagerProvider.get(), appComponentImpl.cookieManagerProvider.get());
    }

    /**
     * The view-model builder is parented to the activity-retained component, not to this one, so
     * view models cannot reach activity bindings such as FingerprintAuthPresenter.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.a.c a() {
      return dagger.hilt.android.internal.lifecycle.b.a(getViewModelKeys(), new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public void injectActivity(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public dagger.hilt.android.internal.builders.e c() {
      return new ViewComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.c d() {
      return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Allowed view-model keys come from the two key providers; they decide which entries of the
     * view-model map may be used for this activity.
     */
    public Set<String> getViewModelKeys() {
      return com.google.common.collect.h.r(ActivityViewModelKeys.provide(), TutorialWizardViewModelKey.provide());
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
          return (T) new FingerprintAuthPresenter(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.authManagerProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.jsLoginBridgeProvider.get(), dagger.hilt.android.internal.modules.b.a(appComponentImpl.applicationModule));

          case 1:
          return (T) new PhoneUnlockedReceiver(activityComponentImpl.fingerprintAuthPresenterProvider.get());

          case 2:
          return (T) new DebugPanelHandler(appComponentImpl.appPreferencesProvider.get(), appComponentImpl.customerCardNavigatorProvider.get(), appComponentImpl.loggerProvider.get(), appComponentImpl.cookieManagerProvider.get(), appComponentImpl.idNowVideoManagerProvider.get(), appComponentImpl.idNowAutoManagerProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for a single View. SplashView gets its upgrade manager and logger from the
   * application component.
   */
  private static final class ViewComponentImpl extends ViewComponent {
    private final ViewComponentImpl viewComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private SplashView injectSplashView2(SplashView instance) {
      SplashView_MembersInjector.injectUpgradeManager(instance, appComponentImpl.upgradeManagerProvider.get());
      SplashView_MembersInjector.injectLogger(instance, appComponentImpl.loggerProvider.get());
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
    public void injectSplashView(SplashView splashView) {
      injectSplashView2(splashView);
    }
  }

  /**
   * Per-fragment component. Every value it injects is an application-level binding.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private FingerprintAuthDialog injectFingerprintAuthDialog(FingerprintAuthDialog instance) {
      FingerprintAuthDialog_MembersInjector.injectTracker(instance, appComponentImpl.trackingManagerProvider.get());
      FingerprintAuthDialog_MembersInjector.injectLogger(instance, appComponentImpl.loggerProvider.get());
      return instance;
    }

    private RateDialogFragment injectRateDialogFragment(RateDialogFragment instance) {
      RateDialogFragment_MembersInjector.injectAppSettings(instance, appComponentImpl.appSettingsProvider.get());
      RateDialogFragment_MembersInjector.injectEventTracker(instance, appComponentImpl.trackingManagerProvider.get());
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
      EnableFingerprintFragment_MembersInjector.injectTracker(instance, appComponentImpl.trackingManagerProvider.get());
      return instance;
    }

    /**
     * Fragments use the activity's view-model factory, so they see the same view-model keys and
     * the same activity-retained parent.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.a.c a() {
      return activityComponentImpl.a();
    }

    @Override
    public void injectFragment(FingerprintAuthDialog fragment) {
      injectFingerprintAuthDialog(fragment);
    }

    /**
     * Nothing is set on ChoiceDialogFragment.
     */
    @Override
    public void injectFragment(ChoiceDialogFragment fragment) {
    }

    @Override
    public dagger.hilt.android.internal.builders.g d() {
      return new ViewWithFragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
    }

    @Override
    public void injectFragment(RateDialogFragment fragment) {
      injectRateDialogFragment(fragment);
    }

    @Override
    public void injectFragment(EnableFingerprintFragment fragment) {
      injectEnableFingerprintFragment(fragment);
    }
  }

  /**
   * Component for a view inside a fragment; it keeps its parents and injects nothing.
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
   * a(Service) must be called before build(); a new builder is needed for each service.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.d {
    private Service service;

    private final AppComponentImpl appComponentImpl;

    @Override
    public ServiceComponent build() {
      dagger.internal.b.a(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = dagger.internal.b.b(service);
      return this;
    }
  }

  /**
   * Both a(handle) and b(lifecycle) must be called before build(). The builder carries the
   * activity-retained parent, not an activity component.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.f {
    private c0 savedStateHandle;

    private dagger.hilt.android.c viewModelLifecycle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ViewModelComponent build() {
      dagger.internal.b.a(savedStateHandle, c0.class);
      dagger.internal.b.a(viewModelLifecycle, dagger.hilt.android.c.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder a(c0 handle) {
      this.savedStateHandle = dagger.internal.b.b(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder b(dagger.hilt.android.c viewModelLifecycle) {
      this.viewModelLifecycle = dagger.internal.b.b(viewModelLifecycle);
      return this;
    }
  }

  /**
   * a(View) must be called before build(); the view component is parented to the activity
   * component given here.
   */
  private static final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.e {
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public ViewComponent build() {
      dagger.internal.b.a(view, View.class);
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
    public ViewComponentBuilder a(View view) {
      this.view = dagger.internal.b.b(view);
      return this;
    }
  }

  /**
   * a(View) must be called before build(); the result is parented to the fragment component given
   * here.
   */
  private static final class ViewWithFragmentComponentBuilder implements dagger.hilt.android.internal.builders.g {
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    @Override
    public ViewWithFragmentComponent build() {
      dagger.internal.b.a(view, View.class);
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
    public ViewWithFragmentComponentBuilder a(View view) {
      this.view = dagger.internal.b.b(view);
      return this;
    }
  }

  /**
   * a(Fragment) must be called before build(); each build() creates a new fragment component under
   * the same activity component.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.c {
    private Fragment fragment;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public FragmentComponent build() {
      dagger.internal.b.a(fragment, Fragment.class);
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
    public FragmentComponentBuilder a(Fragment fragment) {
      this.fragment = dagger.internal.b.b(fragment);
      return this;
    }
  }

  /**
   * a(Activity) must be called before build(); each build() creates a new activity component with
   * new wrapped presenter, receiver and debug-panel providers.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.a {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityComponent build() {
      dagger.internal.b.a(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = dagger.internal.b.b(activity);
      return this;
    }
  }

  /**
   * Takes no instance. Each build() creates a new activity-retained component with its own
   * lifecycle provider.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.b {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(appComponentImpl);
    }
  }
}
