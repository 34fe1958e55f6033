package fm.liveswitch;

/**
 * Another name for the ArrayLengths helpers.
 */
public class ArrayExtensions extends ArrayLengths {
}
