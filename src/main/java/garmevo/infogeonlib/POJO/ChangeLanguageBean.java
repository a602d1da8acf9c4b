/*
 * Read-only pair of a language code and its display name, fixed by the constructor, with no
 * setters.
 */
package garmevo.infogeonlib.POJO;

public class ChangeLanguageBean {

    private String languageCode;
    private String languageName;

    public ChangeLanguageBean(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
