package fm.liveswitch;

/**
 * The running platform's settings, one instance per process.
 */
public class Platform {
    private static Platform instance = new Platform();

    public static Platform getInstance() {
        return instance;
    }

    private CryptoProvider cryptoLibrary = CryptoProvider.BouncyCastle;

    public CryptoProvider getCryptoLibrary() {
        return this.cryptoLibrary;
    }
}
