/*
 * Generic pair type with two type parameters and no members.
 */
package fm.liveswitch;

public class Pair<TFirst, TSecond> {
}
