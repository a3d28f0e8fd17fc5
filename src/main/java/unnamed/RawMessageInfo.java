package unnamed;

public final class RawMessageInfo implements StateProvider {
  public final ResultCallback defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(ResultCallback defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    // Index of the first character after the flags character.
    int position = 1;

    // Read the first char which is the flags char.
    char first;
    try {
      first = info.charAt(0);
    } catch (StringIndexOutOfBoundsException e) {
      // Retry on copies of the string's characters
      char[] chars = info.toCharArray();
      String copy = new String(chars);
      try {
        first = copy.charAt(0);
        info = copy;
      } catch (StringIndexOutOfBoundsException e1) {
        try {
          char[] copiedChars = new char[copy.length()];
          copy.getChars(0, copy.length(), copiedChars, 0);
          copy = new String(copiedChars);
          first = copy.charAt(0);
          info = copy;
        } catch (StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException e2) {
          throw new IllegalStateException(String.format("Failed parsing '%s' with charArray.length of %d", copy,
                  Integer.valueOf(chars.length)), e2);
        }
      }
    }
    // Characters of 0xD800 and above each add 13 low bits, and the first character below 0xD800
    // supplies the top bits. Example: 0xE001 then 0x0002 gives 1 | (2 << 13) = 16385.
    if (first < 0xD800) {
      // The common case is that the first character is the flags char, which is a single char.
      flags = first;
    } else {
      // The flags overflowed a single char; the following chars carry the rest.
      int result = first & 0x1FFF;
      int shift = 13;
      char next;
      while ((next = info.charAt(position++)) >= 0xD800) {
        result |= (next & 0x1FFF) << shift;
        shift += 13;
      }
      flags = result | (next << shift);
    }
  }

  @Override
  public final boolean isReady() {
    // Bit 0x2 of the flags.
    return (flags & 0x2) == 0x2;
  }

  @Override
  public final ResultCallback getStateInfo() {
    return defaultInstance;
  }

  @Override
  public final int getStateCode() {
    // Bit 0x1 set gives 1, otherwise 2.
    return (flags & 0x1) == 0x1 ? 1 : 2;
  }
}
