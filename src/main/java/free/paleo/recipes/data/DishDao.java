/*
 * Room queries over the dishes and steps tables: one language's recipes in id order, a single
 * recipe matched by both id and language, one recipe's step texts in id order, and an update of
 * the starred flag. The reads return LiveData, so observers get fresh results after those tables
 * change, including after setStarred.
 */
package free.paleo.recipes.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import free.paleo.recipes.data.model.Ingredient;
import free.paleo.recipes.data.model.Recipe;

import java.util.List;

/**
 * The starred flag is read as the recipe's visible flag.
 */
@Dao
public interface DishDao {
    @Query("SELECT id, title, name, description, instructions, notes, starred AS visible FROM dishes"
            + " WHERE language_id = :language ORDER BY id")
    LiveData<List<Recipe>> getDishesByLanguage(String language);

    /**
     * Yields null when the id exists only under another language.
     */
    @Query("SELECT id, title, name, description, instructions, notes, starred AS visible FROM dishes"
            + " WHERE id = :id AND language_id = :language")
    LiveData<Recipe> getDishByIdAndLang(long id, String language);

    @Query("SELECT text FROM steps WHERE dish_id = :dishId ORDER BY id")
    LiveData<List<Ingredient>> getStepsByDishId(long dishId);

    /**
     * Matches on id alone, and ids are unique across languages, so the language plays no part.
     */
    @Query("UPDATE dishes SET starred = :starred WHERE id = :id")
    void setStarred(long id, Boolean starred);
}
