package fm.liveswitch;

/**
 * Media encryption modes; Null sends and receives in the clear.
 */
public enum EncryptionMode {
    Null,
    Aes128Strong
}
