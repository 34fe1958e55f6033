/*
 * Exposes a registry's title and entry fields as arrays, with lookups by name and an entry update
 * keyed by code.
 */
package fm.liveswitch;

/**
 * Read access to a format registry's entries.
 */
public interface IFormatRegistryReader {
    String getTitle();

    long[] getCodes();

    String[] getNames();

    String[] getValues();

    int[] getIds();

    long[] getKeys();

    String[] getLabels();

    String[] getTags();

    int[] getLevels();

    boolean updateEntry(long code, String name, String value);

    String getValueByName(String name);

    int getIdByName(String name);
}
