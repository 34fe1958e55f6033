package fm.liveswitch;

/**
 * Looks formats up by id.
 */
public interface IFormatLookup<TFormat extends FormatBase<TFormat>> {
    TFormat getFirstFormat();

    TFormat getLastFormat();

    TFormat getFormat(int id);

    int getIdByFormat(TFormat format);
}
