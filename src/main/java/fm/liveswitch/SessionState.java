/*
 * Holds per-session negotiation state: local and remote directions for audio and video, an overall
 * negotiation direction, and the session data object. The setters store whatever they receive,
 * null included, with no checks or synchronization.
 */
package fm.liveswitch;

class SessionState implements ISessionState {

    private MediaDirection localAudioDirection;
    private MediaDirection remoteAudioDirection;
    private MediaDirection localVideoDirection;
    private MediaDirection remoteVideoDirection;
    /**
     * The negotiation direction is stored separately and is not derived from the four media
     * directions here.
     */
    private MediaDirection negotiationDirection;

    @Override
    public MediaDirection getLocalVideoDirection() {
        return this.localVideoDirection;
    }

    @Override
    public MediaDirection getLocalAudioDirection() {
        return this.localAudioDirection;
    }

    /**
     * getSessionData returns the stored reference itself, so changes made through it show up in
     * this state. setSessionData replaces the reference wholesale.
     */
    private SessionInfo sessionData;
    @Override
    public SessionInfo getSessionData() {
        return this.sessionData;
    }

    @Override
    public void setLocalAudioDirection(MediaDirection direction) {
        this.localAudioDirection = direction;
    }

    @Override
    public void setSessionData(SessionInfo sessionData) {
        this.sessionData = sessionData;
    }

    @Override
    public void setRemoteAudioDirection(MediaDirection direction) {
        this.remoteAudioDirection = direction;
    }

    @Override
    public MediaDirection getNegotiationDirection() {
        return this.negotiationDirection;
    }

    @Override
    public void setNegotiationDirection(MediaDirection direction) {
        this.negotiationDirection = direction;
    }

    @Override
    public MediaDirection getRemoteVideoDirection() {
        return this.remoteVideoDirection;
    }

    @Override
    public void setRemoteVideoDirection(MediaDirection direction) {
        this.remoteVideoDirection = direction;
    }

    @Override
    public void setLocalVideoDirection(MediaDirection direction) {
        this.localVideoDirection = direction;
    }

    @Override
    public MediaDirection getRemoteAudioDirection() {
        return this.remoteAudioDirection;
    }

    /**
     * Each direction reads as Unset, not null, until a setter stores something else. The session
     * data starts as a fresh SessionInfo, so getSessionData is non-null until null is set.
     */
    public SessionState() {
        this.localAudioDirection = MediaDirection.Unset;
        this.remoteAudioDirection = MediaDirection.Unset;
        this.localVideoDirection = MediaDirection.Unset;
        this.remoteVideoDirection = MediaDirection.Unset;
        this.negotiationDirection = MediaDirection.Unset;
        this.setSessionData(new SessionInfo());
    }
}
