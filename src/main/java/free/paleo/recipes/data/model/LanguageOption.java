/*
 * Describes one selectable language: a code compared with Locale.getLanguage(), a display name,
 * and a selected flag written by RecipeRepository.markSelected.
 */
package free.paleo.recipes.data.model;

public class LanguageOption {
    private String code;

    private String name;

    private Boolean selected;

    public String getCode() {
        return code;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setCode(String lang) {
        this.code = lang;
    }

    /**
     * Returns the boxed value, which is null until setSelected has been called.
     */
    public Boolean isSelected() { return selected; }

    public void setLabel(String label) {}

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
