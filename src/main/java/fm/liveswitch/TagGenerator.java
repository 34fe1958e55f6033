package fm.liveswitch;

import java.security.SecureRandom;

/**
 * Random non-zero 32-bit tags (SCTP verification tags must not be zero).
 */
public class TagGenerator {
    private static final SecureRandom random = new SecureRandom();

    public static long newTag() {
        long tag;
        do {
            tag = random.nextInt() & 0xFFFFFFFFL;
        } while (tag == 0);
        return tag;
    }
}
