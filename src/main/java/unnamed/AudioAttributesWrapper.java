/*
 * Wraps a platform AudioAttributes so that equality, hashing and printing all go through the
 * wrapped object, letting two wrappers of equal attributes behave as one key.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

@TargetApi(21)
public class AudioAttributesWrapper implements AudioAttributesHolder {

	public AudioAttributes audioAttributes;
	/**
	 * Starts at -1 and takes no part in equals or hashCode, so wrappers that differ only here
	 * still compare equal.
	 */
	public int legacyStreamType = -1;

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AudioAttributesWrapper)) {
			return false;
		}
		AudioAttributesWrapper that = (AudioAttributesWrapper) other;
		return audioAttributes.equals(that.audioAttributes);
	}

	@Override
	public int hashCode() {
		return audioAttributes.hashCode();
	}

	@Override
	public String toString() {
		return "AudioAttributesCompat: audioattributes=" + audioAttributes;
	}
}
