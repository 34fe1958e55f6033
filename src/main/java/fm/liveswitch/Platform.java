/*
 * Holds the platform settings for the process: a single instance created eagerly, a fixed crypto
 * provider and target language, and the CPU architecture read from os.arch.
 */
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

    public TargetLanguage getTargetLanguage() {
        return TargetLanguage.Java;
    }

    public CpuArchitecture getArchitecture() {
        // An absent property becomes "" and ends as Unknown. Lowercasing lets "AMD64" match too.
        String arch = System.getProperty("os.arch", "").toLowerCase();
        if (arch.equals("x86") || arch.matches("i[3-6]86")) {
            return CpuArchitecture.X86;
        }
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            return CpuArchitecture.X64;
        }
        // The 64-bit ARM names are tested before the "arm" prefix, so "arm64" is not taken for
        // Armv7, while "armv7l" is.
        if (arch.equals("aarch64") || arch.equals("arm64")) {
            return CpuArchitecture.Arm64;
        }
        if (arch.startsWith("arm")) {
            return CpuArchitecture.Armv7;
        }
        if (arch.startsWith("mips")) {
            // For example, "mips64el" gives Mips64 and "mipsel" gives Mips.
            return arch.contains("64") ? CpuArchitecture.Mips64 : CpuArchitecture.Mips;
        }
        return CpuArchitecture.Unknown;
    }
}
