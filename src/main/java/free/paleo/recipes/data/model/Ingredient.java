/*
 * Holds an ingredient's name and a text line; RecipeRepository replaces that text in place with
 * its formatted form through setText.
 */
package free.paleo.recipes.data.model;

public class Ingredient {
    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setAmount(Integer amount) {}

    public void setDishId(Long dishId) {}

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return this.text;
    }

    public void setId(Long id) {}

    public void setText(String text) {
        this.text = text;
    }
}
