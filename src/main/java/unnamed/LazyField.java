/*
 * Holds a value as a ResultCallback source, as a ByteString, or as both. Both fields are volatile,
 * so reads outside the lock see writes made under it. getValue fills delayedBytes once with
 * double-checked locking, and getSize prefers stored bytes over asking the source. equals compares
 * sources when both sides have one and bytes when neither does. Otherwise it first gives the side
 * without a source a handle taken from the other side.
 */
package unnamed;

/**
 * Holds a field either as its source object or as its bytes; the bytes
 * are produced lazily from the source when first requested.
 */
public class LazyField {
  public volatile ResultCallback source;
  public volatile ByteString delayedBytes;

  static {
    RegistryLoader.load();
  }

  public final int getSize() {
    if (delayedBytes != null) {
      // The cast requires delayedBytes to be a ByteArrayString whenever it is set.
      return ((ByteArrayString) delayedBytes).data.length;
    }
    if (source != null) {
      return source.getSize();
    }
    return 0;
  }

  public final ByteString getValue() {
    if (delayedBytes != null) {
      return delayedBytes;
    }
    synchronized (this) {
      if (delayedBytes != null) {
        return delayedBytes;
      }
      // With no source the value becomes ByteString.EMPTY. It stays that way because later calls
      // take the fast path.
      if (source == null) {
        delayedBytes = ByteString.EMPTY;
      } else {
        delayedBytes = source.toBytes();
      }
      return delayedBytes;
    }
  }

  public final void setSource(ResultCallback value) {
    // Only the first source is kept, and later calls return without effect.
    if (source != null) {
      return;
    }
    synchronized (this) {
      if (source != null) {
        return;
      }
      // Both paths store the source together with an empty byte string
      try {
        if (false) {
          throw (ProtoParseException) null;
        }
        source = value;
        delayedBytes = ByteString.EMPTY;
      } catch (ProtoParseException e) {
        this.source = value;
        delayedBytes = ByteString.EMPTY;
      }
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LazyField)) {
      return false;
    }
    LazyField other = (LazyField) obj;
    ResultProvider thisSource = source;
    ResultProvider otherSource = other.source;

    // With no source on either side, both values fall back to getValue, so both are fixed from
    // then on.
    if (thisSource == null && otherSource == null) {
      return getValue().equals(other.getValue());
    }
    if (thisSource != null && otherSource != null) {
      return thisSource.equals(otherSource);
    }
    if (thisSource != null) {
      // This changes the other object as a side effect of equals.
      other.setSource(thisSource.getResultHandle());
      return thisSource.equals(other.source);
    }
    setSource(otherSource.getResultHandle());
    return source.equals(otherSource);
  }

  @Override
  public int hashCode() {
    // A constant hash keeps equal instances hashing alike, whichever form each one holds.
    return 1;
  }
}
