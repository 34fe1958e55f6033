package fm.liveswitch;

/**
 * What a SourceRange's start and end index into; the range only holds it.
 */
interface RangeSource {
}
