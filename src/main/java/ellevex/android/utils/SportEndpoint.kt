/*
 * Lists the server base URLs the app can target, grouped by prefix into casino, games and sport
 * endpoints, each with optional test login fields. The companion returns every constant as a list
 * in declaration order, and Java callers reach it as a static method.
 */
package ellevex.android.utils

/**
 * testUsername and testUserPassword default to null and are set together on the few entries that
 * have them; some entries share the same values.
 */
enum class SportEndpoint(val endpointUrl: String,
                         val testUsername: String?=null,
                         val testUserPassword: String?=null,
) {
    /**
     * Casino URLs end in a path with no trailing slash, while the games and sport base URLs end in
     * a slash.
     */
    CASINO_MARVELS("https://sports-marvels.sportstest.example/de/casino"),
    CASINO_PROD("https://sports.sportsbook.example/de/casino"),
    CASINO_RAINBOW6("https://sports-rainbow-six.sportstest.example/de/casino"),
    CASINO_SPARTANS("https://sports-spartans.sportstest.example/de/casino"),
    CASINO_STAGING("https://sports.staging.irl.aws.sportsdev.example/de/casino"),
    CASINO_VIKINGS("https://sports-vikings.sportstest.example/de/casino"),

    GAMES_STAGINGAWS("https://games.staging.irl.aws.sportsdev.example/"),
    GAMES_PROD("https://games.sportsbook.example/"),

    SPORT_ARGONAUTS("https://sports-argonauts.dev.irl.aws.sportsdev.example/", "test_user_a", "PASSWORD_PLACEHOLDER_1"),
    SPORT_EXPLORERS("https://sports-explorers.dev.irl.aws.sportsdev.example/"),
    SPORT_INCREDIBLES("https://sports-incredibles.sportstest.example/"),
    SPORT_KNIGHTS("https://sports-knights.dev.irl.aws.sportsdev.example/"),
    SPORT_MARVELS("https://sports-marvels.dev.irl.aws.sportsdev.example/"),
    SPORT_MASTERS("https://sports-masters.dev.irl.aws.sportsdev.example/", "test_user_b", "PASSWORD_PLACEHOLDER_1"),
    SPORT_OCEANS11("https://sports-oceans11.dev.irl.aws.sportsdev.example/"),
    SPORT_OMEGA("https://sports-omega.dev.irl.aws.sportsdev.example/"),
    SPORT_PROD("https://sports.sportsbook.example/"),
    SPORT_RAINBOW6("https://sports-rainbow-six.dev.irl.aws.sportsdev.example/"),
    SPORT_RETHINK("https://sports.sportsbook-intl.example/"),
    SPORT_REGULATOR("https://sports-regulator.dev.irl.aws.sportsdev.example/"),
    SPORT_SPARTANS("https://sports-spartans.dev.irl.aws.sportsdev.example/", "test_user_c", "PASSWORD_PLACEHOLDER_2"),
    SPORT_STAGINGAWS("https://sports.staging.irl.aws.sportsdev.example/"),
    SPORT_VIKINGS("https://sports-vikings.dev.irl.aws.sportsdev.example/", "test_user_a", "PASSWORD_PLACEHOLDER_1");


    companion object {

        @JvmStatic
        fun getEndpoints() = getAllEndpoints()

        /**
         * values() gives a fresh array, asList wraps it and toList copies it, so each call returns
         * a new list that does not write through to the enum.
         */
        private fun getAllEndpoints() = values().asList().toList()
    }


}
