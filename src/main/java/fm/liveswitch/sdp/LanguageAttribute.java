/*
 * Stores a language tag exactly as given, with no format check, and returns it unchanged as the
 * attribute value. The constructor throws a RuntimeException on a null tag, and create only calls
 * it.
 */
package fm.liveswitch.sdp;

//Key="lang"
//Value=language-tag
public class LanguageAttribute extends SdpAttribute
{
    private String language;

    public LanguageAttribute(String languageTag)
    {
        super.setAttributeType(SdpAttributeType.SdpLanguageAttribute);

        if (languageTag != null) setLanguage(languageTag);
        else throw new RuntimeException(new Exception("languageTag cannot be null."));

        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public static LanguageAttribute create(String languageTag)
    {
        return new LanguageAttribute(languageTag);
    }

    private void setLanguage(String language)
    {
        this.language = language;
    }

    @Override
    protected String getAttributeValue()
    {
        return getLanguage();
    }

    public String getLanguage()
    {
        return language;
    }
}
