/*
 * Error for a 443 Peer Address Family Mismatch reply, described as the error code, a space and the
 * trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class PeerAddressFamilyMismatchError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // Storing the default here keeps trim off null and leaves the default as the description
        // from then on.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 443 Peer Address Family Mismatch.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public PeerAddressFamilyMismatchError(String message)
    {
        super(StunErrorCode.StunTurnPeerAddressFamilyMismatch, message);
    }
}
