/*
 * Holds one session's mutable state as paired getters and setters: local and remote audio and
 * video directions, the negotiation direction and the session info.
 */
package fm.liveswitch;

/**
 * The media directions and session data held for one session.
 */
interface ISessionState {
    MediaDirection getLocalAudioDirection();

    void setLocalAudioDirection(MediaDirection direction);

    MediaDirection getRemoteAudioDirection();

    void setRemoteAudioDirection(MediaDirection direction);

    MediaDirection getLocalVideoDirection();

    void setLocalVideoDirection(MediaDirection direction);

    MediaDirection getRemoteVideoDirection();

    void setRemoteVideoDirection(MediaDirection direction);

    /**
     * Kept apart from the four per-media directions.
     */
    MediaDirection getNegotiationDirection();

    void setNegotiationDirection(MediaDirection direction);

    SessionInfo getSessionData();

    void setSessionData(SessionInfo sessionData);
}
