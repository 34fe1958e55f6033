package fm.liveswitch;

/**
 * Represents a media configuration.
 */
class MediaConfig {
    /**
     * Direction levels for audio, video, data, screen and a fallback; none has an initializer, so
     * each reads as null until its setter runs.
     */
    private MediaDirection audioLevel;
    private MediaDirection videoLevel;
    private MediaDirection dataLevel;
    private MediaDirection screenLevel;
    private MediaDirection fallbackLevel;

    /**
     * Toggle states for the transport and each media kind; the constructor sets all five to
     * Disabled.
     */
    private ToggleState transportState;
    private ToggleState audioState;
    private ToggleState videoState;
    private ToggleState screenState;
    private ToggleState dataState;

    /**
     * Unlike the other levels, this one starts at Unset instead of null, so it is non-null on a
     * fresh instance.
     */
    private MediaDirection profileLevel = MediaDirection.Unset;

    /**
     * Only the toggle states are set here; the level fields other than profileLevel are left null.
     */
    public MediaConfig() {
        transportState = ToggleState.Disabled;
        audioState = ToggleState.Disabled;
        videoState = ToggleState.Disabled;
        screenState = ToggleState.Disabled;
        dataState = ToggleState.Disabled;
    }

    /**
     * Getters return the stored field as is, so on a fresh instance the audio, video, data, screen
     * and fallback levels come back null.
     */
    public MediaDirection getAudioLevel() {
        return audioLevel;
    }

    public ToggleState getAudioState() {
        return audioState;
    }

    public MediaDirection getVideoLevel() {
        return videoLevel;
    }

    public ToggleState getVideoState() {
        return videoState;
    }

    public MediaDirection getDataLevel() {
        return dataLevel;
    }

    public ToggleState getDataState() {
        return dataState;
    }

    public MediaDirection getScreenLevel() {
        return screenLevel;
    }

    public ToggleState getScreenState() {
        return screenState;
    }

    public MediaDirection getProfileLevel() {
        return profileLevel;
    }

    public MediaDirection getFallbackLevel() {
        return fallbackLevel;
    }

    public ToggleState getTransportState() {
        return transportState;
    }

    /**
     * Setters store the value without checks, so null or any value replaces the old one, and
     * setting a level never changes its matching state.
     */
    public void setAudioLevel(MediaDirection value) {
        audioLevel = value;
    }

    public void setAudioState(ToggleState value) {
        audioState = value;
    }

    public void setVideoLevel(MediaDirection value) {
        videoLevel = value;
    }

    public void setVideoState(ToggleState value) {
        videoState = value;
    }

    public void setDataLevel(MediaDirection value) {
        dataLevel = value;
    }

    public void setDataState(ToggleState value) {
        dataState = value;
    }

    public void setScreenLevel(MediaDirection value) {
        screenLevel = value;
    }

    public void setScreenState(ToggleState value) {
        screenState = value;
    }

    public void setProfileLevel(MediaDirection value) {
        profileLevel = value;
    }

    public void setFallbackLevel(MediaDirection value) {
        fallbackLevel = value;
    }

    /**
     * The transport state is kept apart from the four media states; setting it changes none of
     * them.
     */
    public void setTransportState(ToggleState value) {
        transportState = value;
    }
}
