package ellevex.android.core;

public final class ResourceIds {

    public static final int RESOURCE_ID_1 = 2131886366;

    public static final int RESOURCE_ID_2 = 2131886449;

    public static final int RESOURCE_ID_3 = 2131886450;
    public static final int RESOURCE_ID_4 = 2131887064;
}
