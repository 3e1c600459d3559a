/*
 * Room database holding dishes, their steps and the available languages, built once per process
 * through getInstance. When Room first creates the file it calls the callback, which reads the
 * seed asset line by line and runs each non-blank line. An unreadable asset becomes an
 * IllegalStateException. The nested entity classes set the table and column names that the DAO
 * queries rely on.
 */
package free.paleo.recipes.data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Process-wide singleton; the seed asset, one SQL statement a line, is run when the database is
 * first created.
 */
@Database(entities = {RecipesDatabase.Dish.class, RecipesDatabase.Step.class, RecipesDatabase.Language.class},
        version = 1, exportSchema = false)
public abstract class RecipesDatabase extends RoomDatabase {
    private static final String SEED_ASSET = "seed.sql";

    // Only read and written inside the synchronized getInstance, and kept for the life of the
    // process once set.
    private static RecipesDatabase instance;

    public abstract DishDao getDishDao();

    public abstract LanguageDao getLanguageDao();

    // Synchronized on the class, so two threads can't both see null and build two databases.
    public static synchronized RecipesDatabase getInstance(Application application) {
        if (instance == null) {
            instance = Room.databaseBuilder(application, RecipesDatabase.class, "recipes.db")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // Room calls this only when it creates the database file; later opens
                            // skip it, so changes to the asset reach only a freshly created
                            // database.
                            seed(application, db);
                        }
                    })
                    .build();
        }
        return instance;
    }

    private static void seed(Application application, SupportSQLiteDatabase db) {
        // Decoded as UTF-8, so non-ASCII recipe text such as German names is stored intact.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(application.getAssets().open(SEED_ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // trim only decides whether a line is skipped; the untrimmed line is what gets
                // executed.
                if (!line.trim().isEmpty())
                    db.execSQL(line);
            }
        } catch (IOException e) {
            // Rethrown unchecked because the callback can't declare IOException, so a failed seed
            // stops creation instead of passing silently.
            throw new IllegalStateException(e);
        }
    }

    // One recipe in one language; ids are unique across languages
    @Entity(tableName = "dishes")
    public static class Dish {
        /**
         * No autoGenerate, so ids come from the seed statements.
         */
        @PrimaryKey
        public long id;
        @ColumnInfo(name = "language_id")
        public String languageId;
        public String title;
        public String name;
        public String description;
        public String instructions;
        public String notes;
        /**
         * The default of 0 lets seed inserts leave out the column, so every recipe starts
         * unstarred.
         */
        @ColumnInfo(defaultValue = "0")
        public boolean starred;
    }

    @Entity(tableName = "steps")
    public static class Step {
        /**
         * Step ids also set the order, since DishDao sorts steps by them.
         */
        @PrimaryKey
        public long id;
        @ColumnInfo(name = "dish_id")
        public long dishId;
        public String text;
    }

    @Entity(tableName = "languages")
    public static class Language {
        @PrimaryKey
        @NonNull
        public String code = "";
        public String name;
    }
}
