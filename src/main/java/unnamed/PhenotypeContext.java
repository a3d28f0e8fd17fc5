package unnamed;

import android.content.Context;

/** What PhenotypeFlag reads through: the app context and the optional flag snapshots. */
public abstract class PhenotypeContext {
    public abstract Context getContext();

    public abstract Provider<OptionalValue<StringMapHolder>> getSnapshots();
}
