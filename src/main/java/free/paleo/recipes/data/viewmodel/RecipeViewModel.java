/*
 * Gives the UI access to RecipeRepository streams and adds a text search plus a shareable recipe
 * summary. A query LiveData drives the filtered list getters: each new query switchMaps to a fresh
 * repository stream, which may be filtered by title. The summary joins a recipe stream with its
 * ingredient stream into one string.
 */
package free.paleo.recipes.data.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import free.paleo.recipes.data.RecipeRepository;
import free.paleo.recipes.data.model.Ingredient;
import free.paleo.recipes.data.model.LanguageOption;
import free.paleo.recipes.data.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeViewModel extends AndroidViewModel {

    private final RecipeRepository repository;
    /**
     * Starts as an empty string, so the filtered getters first emit the full, unfiltered list.
     */
    private final MutableLiveData<String> query = new MutableLiveData<>("");

    public RecipeViewModel(Application application) {
        super(application);
        // Each ViewModel builds its own repository, which still shares the database and locale
        // singletons.
        repository = new RecipeRepository(application);
    }

    public LiveData<Recipe> getRecipe(long id) {
        return repository.getRecipe(id);
    }

    public void setFavorite(Long id, boolean favorite) {
        repository.setFavorite(id, favorite);
    }

    public LiveData<List<Ingredient>> getIngredients(long dishId) {
        return repository.getIngredients(dishId);
    }

    private List<Recipe> filterByQuery(List<Recipe> recipes, String query) {
        // Case-insensitive substring match on the title: query "EGG" keeps a recipe titled
        // "Scrambled eggs". A null query keeps every recipe.
        ArrayList<Recipe> filtered = new ArrayList<>();

        for (Recipe recipe : recipes) {
            if (query != null && !recipe.getTitle().toLowerCase().contains(query.toLowerCase())) {
                continue;
            }

            filtered.add(recipe);
        }

        return filtered;
    }

    public LiveData<List<Recipe>> getFilteredRecipes() {
        return Transformations.switchMap(query, query -> {
            // Queries of two characters or fewer show the full list, e.g. "eg" is not applied but
            // "egg" is.
            return (query != null && query.length() > 2) ? Transformations.map(repository.getRecipes(), list -> {
                return filterByQuery(list, query);
            }) : repository.getRecipes();
        });
    }

    public LiveData<String> getRecipeSummary(long id) {
        LiveData<String> description = Transformations.map(repository.getRecipe(id), recipe -> {
            // A description stored as "salt;pepper" becomes " - salt\n - pepper", one bullet per
            // semicolon-separated part.
            String descriptionText = " - " + recipe.getDescription().replace(";", "\n - ");
            return recipe.getTitle() + "\n\n" + descriptionText + "\n\n";
        });

        // The ingredient stream is subscribed again each time the recipe text re-emits, for
        // example after a locale change.
        return Transformations.switchMap(description, desc -> {
            return Transformations.map(repository.getIngredients(id), ingredientList -> {
                StringBuilder ingredientsMsg = new StringBuilder();
                int index = 1;
                for (Ingredient step : ingredientList) {
                    // Numbers are only added for lists of two or more, so three items read "1. ",
                    // "2. ", "3. " while a single one is left unnumbered.
                    if (ingredientList.size() > 1) {
                        ingredientsMsg.append(index + ". ");
                    }
                    index++;
                    ingredientsMsg.append(step.getText() + "\n");
                }
                return desc + ingredientsMsg.toString();
            });
        });
    }

    public void setQuery(String query) {
        // setValue is only allowed on the main thread; each new value triggers the switchMaps in
        // the filtered getters.
        this.query.setValue(query);
    }

    public LiveData<LanguageOption> getSelectedLanguage() {
        return repository.getSelectedLanguage();
    }

    public LiveData<List<Recipe>> getVisibleFilteredRecipes() {
        // Same query rule as getFilteredRecipes, applied to the list that holds only visible
        // recipes.
        return Transformations.switchMap(query, query -> {
            return (query != null && query.length() > 2) ? Transformations.map(repository.getVisibleRecipes(), list -> {
                return filterByQuery(list, query);
            }) : repository.getVisibleRecipes();
        });
    }

    public LiveData<List<LanguageOption>> getLanguages() {
        return repository.getLanguages();
    }
}
