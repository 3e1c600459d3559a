/*
 * Reads every row of the languages table as code and name pairs sorted by code, returned as
 * LiveData that updates whenever the table changes.
 */
package free.paleo.recipes.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import free.paleo.recipes.data.model.LanguageOption;

import java.util.List;

@Dao
public interface LanguageDao {
    @Query("SELECT code, name FROM languages ORDER BY code")
    LiveData<List<LanguageOption>> getAllLanguages();
}
