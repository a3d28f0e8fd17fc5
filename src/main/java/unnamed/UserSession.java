/*
 * Reads the user's id, token and login id from the "user" preferences, defaulting to -1, null and
 * "" when they are absent. The content key lives in separate "content" preferences. getToken,
 * getCacheName and getEncryptionKey return the same values as getUserToken, getName and
 * getEncodedKey.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.security.SecureRandom;

// The signed-in user's "user" preferences, and the per-install content key.
public class UserSession {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public SharedPreferences keyStore;
    public ImageLoader2 imageLoader;
    public File storage;
    public File cache;

    public UserSession(Context context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        keyStore = context.getSharedPreferences("content", Context.MODE_PRIVATE);
    }

    public int getUserId() {
        return preferences.getInt("id", -1);
    }

    // The user id, stored on saved replies.
    public int getVersion() {
        return getUserId();
    }

    public String getUserToken() {
        return preferences.getString("token", null);
    }

    public String getToken() {
        return getUserToken();
    }

    public String getName() {
        return preferences.getString("loginID", "");
    }

    public String getCacheName() {
        return getName();
    }

    // AES key made at random once per install and kept in preferences, Base64 encoded.
    public synchronized String getEncodedKey() {
        // Being synchronized on this session makes read, create and store one step, so two calls
        // on the same object cannot produce different keys.
        String key = keyStore.getString("content_key", null);
        if (key == null) {
            // 16 random bytes encode to 24 Base64 characters, and NO_WRAP keeps line breaks out of
            // them.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is stored before it is returned.
            keyStore.edit().putString("content_key", key).commit();
        }
        return key;
    }

    public String getEncryptionKey() {
        return getEncodedKey();
    }
}
