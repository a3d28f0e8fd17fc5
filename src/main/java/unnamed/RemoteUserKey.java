/*
 * Lets a MediaSessionManager.RemoteUserInfo, built from one string and two ints, serve as a key:
 * equals and hashCode both defer to the wrapped object, so two keys agree exactly when their
 * wrapped infos do.
 */
package unnamed;

import android.media.session.MediaSessionManager;

import java.util.Objects;

public final class RemoteUserKey {
    public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

    public RemoteUserKey(String str, int uid, int userId) {
        this.remoteUserInfo = new MediaSessionManager.RemoteUserInfo(str, uid, userId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserKey)) {
            return false;
        }
        return this.remoteUserInfo.equals(((RemoteUserKey) obj).remoteUserInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.remoteUserInfo);
    }
}
