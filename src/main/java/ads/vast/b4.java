/*
 * Builds the app's shared objects for the dependency graph: one Gson, the Room database, the local
 * repository over preferences, database and Gson, and game list controllers. Each method builds a
 * new object on every call and ignores its module argument.
 */
package ads.vast;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import app.util.StringFogExcluded;
import app.util.UnusedPlaceholder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrero.easyfun.data.local.LocalRepository;
import com.lanrero.easyfun.data.local.room.database.AppDatabase;
import com.lanrero.easyfun.epoxy.LocalGameListController;

/**
 * The app module's provider bodies, kept as statics under this short name. AppComponent calls
 * them with the module instance (StringFogExcluded or UnusedPlaceholder), which holds no state,
 * and caches what must be single.
 */
public final class b4 {

    private b4() {
    }

    /** The Gson shared by the network module, the local repository and the JS bridge. */
    public static Gson e0(StringFogExcluded module) {
        // A default Gson with no custom adapters or settings.
        return new GsonBuilder().create();
    }

    /**
     * The Room database, in a file named after the package. There is no migration from an older
     * schema version, so an older file is dropped and created anew.
     */
    public static AppDatabase d0(StringFogExcluded module, Application application, String packageName) {
        // The database file takes its name from packageName exactly as the caller passes it.
        return Room.databaseBuilder(application, AppDatabase.class, packageName)
                .fallbackToDestructiveMigration()
                .build();
    }

    /** The local repository over the app's default preferences file, the database and Gson. */
    public static LocalRepository g0(StringFogExcluded module, Application application, AppDatabase database, Gson gson) {
        // packageName plus _preferences is the name PreferenceManager.getDefaultSharedPreferences
        // uses, so both read the same file.
        SharedPreferences preferences = application.getSharedPreferences(
                application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return new LocalRepository(preferences, database, gson);
    }

    /** A new, empty controller for each Recent or Favorite fragment; the fragment sets its callback. */
    public static LocalGameListController f0(UnusedPlaceholder module) {
        return new LocalGameListController();
    }
}
