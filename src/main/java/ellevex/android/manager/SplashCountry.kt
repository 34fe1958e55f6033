/*
 * Maps a country label to the preference keys under which that country's splash path and MD5 hash
 * are stored.
 */
package ellevex.android.manager

enum class SplashCountry(val label: String, val splashPath: String, val splashMd5Hash: String) {
        DE("DE", "de_splash_path","de_splash_md5_hash"),
        SH("SH", "sh_splash_path","sh_splash_md5_hash"),
        AT("AT", "at_splash_path","at_splash_md5_hash"),
        OTHER("OTHER", "other_splash_path","other_splash_md5_hash");

        companion object {
                /**
                 * Matches labels ignoring case, so "de" gives DE; null or an unknown label such as
                 * "FR" gives OTHER.
                 */
                fun fromLabel(type: String?): SplashCountry {
                        return try {
                                values().first { it.label.equals(type, true) }
                        } catch (ex: NoSuchElementException) {
                                OTHER
                        }
                }
        }
}
