/*
 * Declares per-country splash file storage: the device country, plus a path and an MD5 hash for
 * each country, and saving a file together with its hash. The nested helper fills in an omitted
 * country argument.
 */
package ellevex.android.manager;

public interface SplashManager {

    SplashCountry getDeviceCountryCode();

    void setDeviceCountryCode(SplashCountry splashDeviceCountryCode);

    String getSplashPath(SplashCountry splashCountry);

    void putSplashFile(String path, String md5, SplashCountry splashDeviceCountryCode);

    String getMd5Hash(SplashCountry splashCountry);

    final class SplashManagerDefaults {
        public static String getSplashPath$default(
                SplashManager m,
                SplashCountry splashCountry,
                int i,
                Object o) {
            if (o != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: getSplashPath");
            } else {
                // Mask bit 1 marks the country as omitted, so getDeviceCountryCode() is used
                // instead. Mask 0 keeps the country that was passed in.
                if ((i & 1) != 0) {
                    splashCountry = m.getDeviceCountryCode();
                }
                return m.getSplashPath(splashCountry);
            }
        }
    }
}
