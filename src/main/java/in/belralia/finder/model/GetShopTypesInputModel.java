/*
 * Carries one Language string and relies on the implicit no-argument constructor.
 */
package in.belralia.finder.model;

public class GetShopTypesInputModel {
    private String Language;

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }
}
