/*
 * Declares typed getters and setters for app-wide settings: user name, session id, country and
 * language, several URLs and a browser URL regex, fingerprint flag, review and rate-dialog state
 * with CSV values, launch count, and splash, toast and tutorial visibility. Force upgrade, app
 * version and auto-login are write-only here, and the auth token is read-only, so those values
 * must be read or written elsewhere.
 */
package ellevex.android.utils;

public interface AppPreferences {

    void setForceUpgrade(boolean forceUpgrade);

    boolean isRateDialogEnabled();

    void setRateDialogEnabled(boolean rateDialogEnabled);

    String getUserName();

    void setUserName(String userName);

    String getBrowserUrlRegex();

    void setBrowserUrlRegex(String browserUrlRegex);

    boolean isFingerprintEnabled();

    void setFingerprintEnabled(boolean fingerprintEnabled);

    String getExternalUrl();

    void setExternalUrl(String externalUrl);

    String getSessionId();

    void setSessionId(String sessionId);

    String getCountryCode();

    void setCountryCode(String countryCode);

    void setUseCasinoKeyword(boolean useCasinoKeyword);

    void setAppReviewInGooglePlay(boolean appReviewInGooglePlay);

    boolean isAppReviewInGooglePlay();

    void setLaunchCount(int count);

    int getLaunchCount();

    void setWebViewToastsEnabled(boolean webViewToastsEnabled);

    boolean isWebViewToastsEnabled();

    void setNotificationsTutorialEnabled(boolean notificationsTutorialEnabled);

    boolean isNotificationsTutorialEnabled();

    void setSplashVisible(boolean splashVisible);

    boolean isSplashVisible();

    String getAuthToken();

    void setAppReviewCsv(String appReviewCsv);

    String getAppReviewCsv();

    void setLanguage(String language);

    String getLanguage();

    void setCasinoAppReviewCsv(String casinoAppReviewCsv);

    String getCasinoAppReviewCsv();

    void setAppVersion(String appVersion);

    void setAutoLogin(boolean autoLogin);

    void setPkPassUrl(String pkPassUrl);

    String getPkPassUrl();

    boolean useCasinoKeyword();
}
