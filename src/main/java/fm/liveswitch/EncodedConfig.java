package fm.liveswitch;

/**
 * The encoder configuration an encoded frame was made with.
 */
class EncodedConfig {
}
