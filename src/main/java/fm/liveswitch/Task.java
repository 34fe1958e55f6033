/*
 * Marker type: a Task is a Promise that adds no members.
 */
package fm.liveswitch;

public interface Task<T> extends Promise<T> {
}
