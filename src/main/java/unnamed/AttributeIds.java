/*
 * Keeps one fixed table of styleable attribute ids as a shared public constant array.
 */
package unnamed;

/**
 * Styleable attribute ids.
 */
public final class AttributeIds {
  public static final int[] ATTRIBUTE_IDS = {
    16842948, 16842987, 16842993, 2130968945, 2130968946, 2130968947, 2130968948,
    2130968949, 2130969083, 2130969330, 2130969395, 2130969402
  };
}
