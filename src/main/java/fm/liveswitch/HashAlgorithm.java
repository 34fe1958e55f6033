package fm.liveswitch;

/** Provides the names and labels of hash algorithms. */
public abstract class HashAlgorithm {

    /**
     * MD5 constants
     **/
    public static String getMd5Name() { return "md5"; }

    /**
     * SHA1 constants
     **/
    public static String getSha1Name() { return "sha-1"; }

    /**
     * SHA256 constants
     **/
    public static String getSha256Name() { return "sha-256"; }

    private String name;

    private String label;

    /** Returns the name of the hash algorithm. */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the label of the hash algorithm.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Private setters: name and label are fixed by the constructor.
     */
    private void setName(String value) {
        this.name = value;
    }

    private void setLabel(String value) {
        this.label = value;
    }

    /**
     * Stores both values as given, with no validation.
     */
    public HashAlgorithm(String name, String label) {
        setName(name);
        setLabel(label);
    }

}
