/*
 * Declares an empty public class with no fields or methods.
 */
package fm.liveswitch;

public class Placeholder2 {
}
