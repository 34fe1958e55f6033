package ellevex.android.utils;

/**
 * App settings accessed mostly through getter and setter pairs.
 */
public interface AppPreferences {

    boolean isFirstLaunch();

    void setFirstLaunch(boolean isFirstLaunch);

    boolean isTermsAccepted();

    void setTermsAccepted(boolean termsAccepted);

    String getUserName();

    void setUserName(String userName);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    String getSessionId();

    void setSessionId(String sessionId);

    String getCountryCode();

    void setCountryCode(String countryCode);

    void setNotificationsEnabled(boolean allow);

    boolean isNotificationsEnabled();

    void setBiometricEnabled(boolean biometricEnabled);

    boolean isBiometricEnabled();

    void setLaunchCount(int count);

    int getLaunchCount();

    void setDarkMode(boolean darkMode);

    boolean isDarkMode();

    void setRememberMe(boolean rememberMe);

    boolean isRememberMe();

    void setSoundEnabled(boolean soundEnabled);

    boolean isSoundEnabled();

    /**
     * This is the only accessor for the auth token; callers cannot change the token through this
     * interface.
     */
    String getAuthToken();

    void setDeviceToken(String deviceToken);

    String getDeviceToken();

    void setLanguage(String language);

    String getLanguage();

    void setDeviceModel(String deviceModel);

    String getDeviceModel();

    /**
     * setAppVersion and setAutoLogin have no getters here, so these values are write-only through
     * this interface.
     */
    void setAppVersion(String appVersion);

    void setAutoLogin(boolean autoLogin);

    boolean isRateDialogEnabled();

    void setPkPassUrl(String pkPassUrl);

    String getPkPassUrl();

    boolean useCasinoKeyword();
}
