/*
 * Four raw Android resource id constants with message-named aliases; each alias holds the same int
 * as the numbered constant it points to.
 */
package ellevex.android.core;

public final class ResourceIds {

    public static final int RESOURCE_ID_1 = 2131886366;

    public static final int RESOURCE_ID_2 = 2131886449;

    public static final int RESOURCE_ID_3 = 2131886450;
    public static final int RESOURCE_ID_4 = 2131887064;

    public static final int MSG_APK_DOWNLOAD_SUCCESS = RESOURCE_ID_1;
    public static final int MSG_APK_DOWNLOAD_SUCCESS_GAMES = RESOURCE_ID_2;
    public static final int MSG_UPGRADE_DIALOG = RESOURCE_ID_3;
    public static final int MSG_UPGRADE_DIALOG_GAMES = RESOURCE_ID_4;
}
