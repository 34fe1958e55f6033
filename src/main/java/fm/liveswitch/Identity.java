package fm.liveswitch;

/**
 * The local or remote identity (certificate) a secure transport presents.
 */
public class Identity {
}
