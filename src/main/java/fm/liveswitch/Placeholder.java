/*
 * An empty public class with no members or behavior.
 */
package fm.liveswitch;

public class Placeholder
{
}
