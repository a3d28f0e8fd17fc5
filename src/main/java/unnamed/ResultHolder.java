package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A holder for a result bundle that is delivered asynchronously and can be waited for.
 */
public final class ResultHolder extends BundleReceiverStub {
  /**
   * The result passed to {@link #onResult(Bundle)}.
   * Use the reference to synchronize, both to wake up threads blocked on {@linkplain
   * #waitForString(long) awaiting for the result} and to ensure proper visibility of result.
   */
  public final AtomicReference<Bundle> result = new AtomicReference<>();

  /** Indicates if we already have a result. */
  public boolean resultReady;

  /**
   * Extracts the result of type {@code type} from the bundle and returns it.
   */
  public static final <T> T getValue(Bundle bundle, Class<T> type) {
    // A null bundle or a missing "r" entry gives null; a value of the wrong type is logged and
    // rethrown.
    if (bundle == null) {
      return null;
    }
    Object value = bundle.get("r");
    if (value == null) {
      return null;
    }
    try {
      return type.cast(value);
    } catch (ClassCastException e) {
      Log.w(
          "AM",
          String.format(
              "Unexpected object type. Expected, Received: %s, %s",
              type.getCanonicalName(), value.getClass().getCanonicalName()),
          e);
      throw e;
    }
  }

  /**
   * @param bundle the delivered result bundle.
   */
  @Override
  public final void onResult(Bundle bundle) {
    // resultReady is written under the same lock the waiter checks it under, so a result that
    // arrives before wait() is not missed.
    synchronized (result) {
      try {
        result.set(bundle);
        resultReady = true;
      } finally {
        // notify wakes only one waiting thread, and runs even if storing the result throws.
        result.notify();
      }
    }
  }

  /**
   * @param timeoutMs maximum time (in milliseconds) to wait for response.
   *
   * @return result waits for specified amount of time and returns received result.
   */
  public final String waitForString(long timeoutMs) {
    return getValue(waitForBundle(timeoutMs), String.class);
  }

  public final Bundle waitForBundle(long timeoutMs) {
    synchronized (result) {
      // If the result is already here, return it without waiting.
      if (!resultReady) {
        try {
          // wait(0) has no time limit; after a timeout with no result, get() returns null.
          result.wait(timeoutMs);
        } catch (InterruptedException e) {
          // interrupted while waiting: no result
          return null;
        }
      }
      return result.get();
    }
  }
}
