/*
 * Abstract root for media objects that adds no members of its own.
 */
package fm.liveswitch;

public abstract class MediaBase extends BaseObject implements Toggleable {

    protected MediaBase() {

    }
}
