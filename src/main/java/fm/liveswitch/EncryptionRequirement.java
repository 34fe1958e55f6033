package fm.liveswitch;

/**
 * Whether a stream requires encryption.
 */
public enum EncryptionRequirement {
    Required,
    Disabled
}
