package fm.liveswitch;

/**
 * Gain and volume of an audio track.
 */
public interface AudioVolumeControl {
    double getGain();

    void setGain(double value);

    double getVolume();

    void setVolume(double value);
}
