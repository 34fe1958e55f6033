/*
 * Interface exposing one content name string, as VideoPipe returns.
 */
package fm.liveswitch;

public interface VideoSettings {
    String getContent();
}
