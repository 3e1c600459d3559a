/*
 * Mutable holder for one recipe's text and flags. RecipeRepository overwrites its text fields with
 * formatted versions in place, so a Recipe that has been emitted no longer holds the raw stored
 * text. The title, not the name, is what search and the shared summary read.
 */
package free.paleo.recipes.data.model;

public class Recipe {
    private Long id;
    private String name;
    private String description;
    /**
     * Multi-line text, formatted line by line through TextFormatter.formatLines.
     */
    private String instructions;
    /**
     * A single string for the whole ingredient block, separate from the Ingredient rows loaded by
     * dish id.
     */
    private String ingredients;
    private String notes;
    /**
     * Matched by the search query and used as the summary header; the repository's formatting
     * never touches it.
     */
    private String title;

    /**
     * Read by RecipeRepository.filterVisible through isVisible; null until setVisible is called.
     */
    private Boolean visible;

    public String getName() {
        return name;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setLanguageId(String languageId) {}

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Boolean isVisible() {
        return visible;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() { return notes; }
}
