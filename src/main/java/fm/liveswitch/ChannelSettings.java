package fm.liveswitch;

/**
 * The settings a ChannelContext carries for its channel; the context only holds them.
 */
class ChannelSettings {
}
