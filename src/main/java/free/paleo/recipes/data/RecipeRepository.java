/*
 * Serves recipe, ingredient and language data to the UI as LiveData streams drawn from the DAOs of
 * the RecipesDatabase singleton. Recipe and language streams are keyed on the current locale: each
 * getter switchMaps on the shared locale LiveData, so a locale change drops the old query and runs
 * a new one for the new language code. Emitted model objects pass through TextFormatter and are
 * changed in place before observers see them. Favorite updates are the only write, and they run on
 * an AsyncTask instead of the calling thread.
 */
package free.paleo.recipes.data;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import free.paleo.recipes.data.model.Ingredient;
import free.paleo.recipes.data.model.LanguageOption;
import free.paleo.recipes.data.model.Recipe;
import free.paleo.recipes.promo.LocaleManager;
import free.paleo.recipes.promo.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecipeRepository {
    private final DishDao recipeDao;
    private final LanguageDao languageDao;
    /**
     * Shared locale stream from LocaleManager; every locale-dependent getter below switchMaps on
     * it.
     */
    private final LiveData<Locale> locale;

    public RecipeRepository(Application application) {
        RecipesDatabase db = RecipesDatabase.getInstance(application);
        this.recipeDao = db.getDishDao();
        this.languageDao = db.getLanguageDao();
        this.locale = LocaleManager.getInstance().getLocaleLiveData();
    }

    private LiveData<List<Recipe>> loadRecipes(String language) {
        // The DAO stream is mapped through formatRecipes, so each emitted list reaches observers
        // with list fields already formatted.
        return Transformations.map(recipeDao.getDishesByLanguage(language), RecipeRepository::formatRecipes);
    }

    // Formats all text fields of a single recipe for display
    static Recipe formatRecipe(Recipe recipe) {
        // Mutates the given recipe and returns the same object so it fits Transformations.map;
        // single-line fields go through format, and multi-line instructions and notes go through
        // formatLines.
        recipe.setIngredients(TextFormatter.format(recipe.getIngredients()));
        recipe.setName(TextFormatter.format(recipe.getName()));
        recipe.setDescription(TextFormatter.format(recipe.getDescription()));
        recipe.setInstructions(TextFormatter.formatLines(recipe.getInstructions()));
        recipe.setNotes(TextFormatter.formatLines(recipe.getNotes()));
        return recipe;
    }

    private ArrayList<Recipe> filterVisible(List<Recipe> recipes) {
        // Builds a new list and leaves the input unchanged; isVisible returns a Boolean that is
        // unboxed by the if test.
        ArrayList<Recipe> out = new ArrayList<>();
        for (Recipe recipe : recipes) {
            if (recipe.isVisible()) {
                out.add(recipe);
            }
        }
        return out;
    }

    // Flags the language that matches the current locale as selected
    static List<LanguageOption> markSelected(Locale locale, List<LanguageOption> languages) {
        // Writes every option's flag, not only the match, so an earlier selection is cleared;
        // options whose code equals the locale's language, such as "en" for an English locale,
        // become true.
        for (LanguageOption option : languages) {
            option.setSelected(option.getCode().equals(locale.getLanguage()));
        }
        return languages;
    }

    static List<Ingredient> formatIngredients(List<Ingredient> ingredients) {
        // Rewrites each ingredient's text in place and returns the same list.
        for (Ingredient ingredient : ingredients) {
            ingredient.setText(TextFormatter.format(ingredient.getText()));
        }
        return ingredients;
    }

    // Formats the fields shown in recipe lists
    static List<Recipe> formatRecipes(List<Recipe> recipes) {
        // Description and ingredients are left as stored, unlike in formatRecipe, which is used
        // for the detail view.
        for (Recipe recipe : recipes) {
            recipe.setName(TextFormatter.format(recipe.getName()));
            recipe.setInstructions(TextFormatter.formatLines(recipe.getInstructions()));
            recipe.setNotes(TextFormatter.formatLines(recipe.getNotes()));
        }
        return recipes;
    }

    public LiveData<List<Recipe>> getRecipes() {
        return Transformations.switchMap(locale, locale -> {
            // Only the language part of the locale is used, so regional variants of one language
            // load the same rows.
            return loadRecipes(locale.getLanguage());
        });
    }

    public LiveData<Recipe> getRecipe(long id) {
        return Transformations.switchMap(locale, locale -> {
            // Looks up the row by both id and language, then formats every text field for the
            // detail view.
            return Transformations.map(recipeDao.getDishByIdAndLang(id, locale.getLanguage()), RecipeRepository::formatRecipe);
        });
    }

    public void setFavorite(long id, boolean favorite) {
        // Each call starts a new task and returns before the DAO write has run.
        new SetFavoriteTask(recipeDao, id, favorite).execute();
    }

    public LiveData<LanguageOption> getSelectedLanguage() {
        return Transformations.switchMap(locale, locale -> {
            return Transformations.map(languageDao.getAllLanguages(), languageOptions -> {
                // The first option whose code matches wins; the map emits null when no language
                // matches.
                for (LanguageOption option : languageOptions) {
                    if (option.getCode().equals(locale.getLanguage())) return option;
                }
                return null;
            });
        });
    }

    public LiveData<List<Ingredient>> getIngredients(long id) {
        // Ingredients are looked up by dish id alone and do not follow the locale.
        return Transformations.map(recipeDao.getStepsByDishId(id), RecipeRepository::formatIngredients);
    }

    public LiveData<List<Recipe>> getVisibleRecipes() {
        // Built on getRecipes, so the visible list also reloads on a locale change and keeps its
        // formatting.
        return Transformations.map(getRecipes(), recipes -> {
            return filterVisible(recipes);
        });
    }

    /**
     * Static nested class so the task holds no reference to the repository, only the DAO and the
     * values to write.
     */
    private static class SetFavoriteTask extends AsyncTask<Void, Void, Void> {
        private DishDao dao;
        private long recipeId;
        private Boolean favorite;

        SetFavoriteTask(DishDao dao, long id, Boolean favorite) {
            this.dao = dao;
            this.recipeId = id;
            this.favorite = favorite;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the AsyncTask background thread, off the main thread.
            dao.setStarred(this.recipeId, this.favorite);
            return null;
        }
    }

    public LiveData<List<LanguageOption>> getLanguages() {
        return Transformations.switchMap(locale, locale -> {
            // Reruns markSelected on each emission of either the locale or the language table.
            return Transformations.map(languageDao.getAllLanguages(), languages -> markSelected(locale, languages));
        });
    }
}
