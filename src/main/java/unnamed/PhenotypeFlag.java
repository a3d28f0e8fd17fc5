/*
 * Resolves a typed configuration flag and caches it per global generation, so getValue reads again
 * only when the static generation counter has passed the flag's cachedGeneration. A read checks a
 * bypass setting first, then a content-provider or registry source, then PhenotypeStore, then the
 * default, and a present snapshot finally overrides all of these. Subclasses supply parseValue to
 * turn raw objects or strings into T, and a null parse counts as no value. globalConfig must be
 * set before any getValue call, or it throws IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

public abstract class PhenotypeFlag<T> {
    @Nullable
    public static volatile PhenotypeContext globalConfig;
    public final String name;
    public final FlagFactory store;
    public final T defaultValue;
    /**
     * It is read outside the lock on the fast path, so it is volatile, and it is only meaningful
     * once cachedGeneration has caught up with generation.
     */
    public volatile T cachedValue;
    /**
     * This starts at -1 while generation starts at 0, so the first getValue always reads. Example:
     * with generation 0 and cachedGeneration -1 the flag reads and stores 0, and later calls
     * return the cache until generation reaches 1.
     */
    public volatile int cachedGeneration = -1;
    public static final Object lock = new Object();
    /**
     * Every flag shares this counter, so raising it makes each flag resolve again on its next
     * getValue.
     */
    public static final AtomicInteger generation;

    static {
        new AtomicReference<>();
        generation = new AtomicInteger();
    }

    public abstract T parseValue(Object obj);

    public final String getName() {
        return this.name;
    }

    public final T getValue() {
        Object value;
        int i = generation.get();
        // Double-checked locking: the outer test avoids locking on the fast path, and the inner
        // test stops a second waiting thread from reading again after the first has refreshed the
        // cache.
        if (this.cachedGeneration < i) {
            synchronized (this) {
                if (this.cachedGeneration < i) {
                    PhenotypeContext phenotypeContext = globalConfig;
                    if (phenotypeContext != null) {
                        String obj = PhenotypeStore.getInstance(phenotypeContext.getContext()).getString("gms:phenotype:phenotype_flag:debug_bypass_phenotype");
                        // When the bypass setting matches FlagPatterns.pattern, the provider or
                        // registry source is skipped and resolution falls through to
                        // PhenotypeStore and then the default.
                        if (obj != null && FlagPatterns.pattern.matcher(obj).matches()) {
                            if (Log.isLoggable("PhenotypeFlag", 3)) {
                                String flagName = String.valueOf(getName());
                                if (flagName.length() != 0) {
                                    "Bypass reading Phenotype values for flag: ".concat(flagName);
                                } else {
                                    new String("Bypass reading Phenotype values for flag: ");
                                }
                            }
                            value = null;
                        } else {
                            FlagSource instance;
                            // A URI-backed flag reads through ConfigurationProvider only when
                            // zzck.zza accepts the context and URI; otherwise no source is used.
                            if (this.store.uri != null) {
                                if (com.google.android.gms.internal.measurement.zzck.zza(phenotypeContext.getContext(), this.store.uri)) {
                                    instance = ConfigurationProvider.getInstance(phenotypeContext.getContext().getContentResolver(), this.store.uri);
                                } else {
                                    instance = null;
                                }
                            } else {
                                Context context = phenotypeContext.getContext();
                                instance = InstanceRegistry.getInstance(context, null);
                            }
                            // A missing source, a missing entry or a parseValue that returns null
                            // all leave value null for the fallbacks below.
                            if (instance != null) {
                                Object obj3 = instance.getFlag(getName());
                                if (obj3 != null) {
                                    value = parseValue(obj3);
                                } else {
                                    value = null;
                                }
                            } else {
                                value = null;
                            }
                        }
                        // Fallback order: the PhenotypeStore string under this.name, parsed; if
                        // that is absent or parses to null, defaultValue.
                        if (value == null) {
                            PhenotypeStore phenotypeStore = PhenotypeStore.getInstance(phenotypeContext.getContext());
                            String stringBuilder = phenotypeStore.getString(this.name);
                            if (stringBuilder != null) {
                                value = parseValue(stringBuilder);
                            } else {
                                value = null;
                            }
                            if (value == null) {
                                value = this.defaultValue;
                            }
                        }
                        // A present snapshot replaces the value resolved above, and it falls back
                        // to defaultValue when the snapshot lacks this flag's URI or name.
                        OptionalValue<StringMapHolder> optionalValue = phenotypeContext.getSnapshots().get();
                        if (optionalValue.isPresent()) {
                            StringMapHolder value2 = optionalValue.get();
                            Uri uri = this.store.uri;
                            String name = this.name;
                            String str = null;
                            if (uri != null) {
                                // Snapshot maps are keyed first by the URI string, then by a key
                                // built from the flag name.
                                Map<String, String> map = value2.values.get(uri.toString());
                                if (map != null) {
                                    String key = String.valueOf(name);
                                    str = map.get(key.length() != 0 ? "".concat(key) : new String(""));
                                }
                            }
                            if (str == null) {
                                value = this.defaultValue;
                            } else {
                                value = parseValue(str);
                            }
                        }
                        // cachedValue is written before cachedGeneration, so a thread that sees
                        // the new generation on the fast path also sees the matching value.
                        this.cachedValue = (T) value;
                        this.cachedGeneration = i;
                    } else {
                        throw new IllegalStateException("Must call PhenotypeFlag.init() first");
                    }
                }
            }
        }
        return this.cachedValue;
    }

    /**
     * A FlagFactory without a URI is rejected with IllegalArgumentException. The default is stored
     * as T through an unchecked cast, so a default of the wrong type only fails where a caller
     * uses it.
     */
    public PhenotypeFlag(FlagFactory flagFactory, String str, Object obj) {
        if (flagFactory.uri != null) {
            this.store = flagFactory;
            this.name = str;
            this.defaultValue = (T) obj;
        } else {
            throw new IllegalArgumentException("Must pass a valid SharedPreferences file name or ContentProvider URI");
        }
    }
}
