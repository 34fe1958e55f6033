/*
 * Specializes the generic media stream for audio, handing the base the audio media type and the
 * send callback.
 */
package fm.liveswitch;

class AudioStream extends BasicMediaStream<AudioBuffer, PipeEvent, AudioCodec, MediaSample>
{
    public AudioStream(Callback<MediaSample> onSend)
    {
        super(MediaType.Audio, onSend);
    }
}
