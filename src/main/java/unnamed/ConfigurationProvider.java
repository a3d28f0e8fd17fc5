/*
 * Reads key-value flags from a ContentProvider URI and caches them, keeping one shared instance
 * per URI. getInstance creates and stores instances under the class lock, and each instance
 * registers a ContentObserver on its URI when built. getFlags fills the volatile cache once
 * through FlagLookup with double-checked locking on lock. clearInstances unregisters every
 * observer and empties the registry.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ConfigurationProvider implements FlagSource {
  public static final Map<Uri, ConfigurationProvider> instances = new androidx.collection.ArrayMap<>();
  
  public static final String[] COLUMNS = new String[] { "key", "value" };
  
  public final ContentResolver resolver;
  
  public final Uri uri;
  
  public final ContentObserver observer;
  
  public final Object lock;
  
  public final List<ChangeListener> listeners;
  
  public volatile Map<String, String> cache;
  
  public ConfigurationProvider(ContentResolver resolver, Uri uri) {
    this.observer = new ConfigObserver(this);
    this.lock = new Object();
    this.listeners = new ArrayList<>();
    Objects.requireNonNull(resolver);
    Objects.requireNonNull(uri);
    this.resolver = resolver;
    this.uri = uri;
    resolver.registerContentObserver(uri, false, this.observer);
  }
  
  public static ConfigurationProvider getInstance(ContentResolver resolver, Uri uri) {
    ConfigurationProvider provider;
    synchronized (ConfigurationProvider.class) {
      provider = instances.get(uri);
      // A SecurityException from registerContentObserver in the constructor leaves nothing stored,
      // so this call returns null and the next call for the URI tries again.
      if (provider == null) {
        try {
          provider = new ConfigurationProvider(resolver, uri);
          instances.put(uri, provider);
        } catch (SecurityException e) {
          // The provider cannot be observed; null is returned if it was never created
        }
      }
    }
    return provider;
  }
  
  public static synchronized void clearInstances() {
    for (ConfigurationProvider provider : instances.values())
      provider.resolver.unregisterContentObserver(provider.observer); 
    instances.clear();
  }
  
  @Override
  public final Object getFlag(String key) {
    return getFlags().get(key);
  }
  
  @SuppressWarnings("unchecked")
  public final Map<String, String> getFlags() {
    // The volatile read skips the lock once flags are loaded, and the second read under lock stops
    // two threads from loading at the same time.
    Map<String, String> flags = cache;
    if (flags == null) {
      synchronized (lock) {
        flags = cache;
        if (flags == null) {
          // Disk reads are allowed under StrictMode only for this load; finally restores the
          // previous policy even when the load fails.
          StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
          try {
            flags = (Map<String, String>) FlagLookup.lookup(new CursorMapLoader(this));
          } catch (SecurityException | SQLiteException | IllegalStateException e) {
            Log.e("ConfigurationContentLoader",
                    "PhenotypeFlag unable to load ContentProvider, using default values");
            // A failed load stores null, so the next call tries again, while this call falls back
            // to an empty map.
            flags = null;
          } finally {
            StrictMode.setThreadPolicy(policy);
          }
          cache = flags;
        }
      }
    }
    if (flags != null) {
      return flags;
    }
    return Collections.emptyMap();
  }
}
