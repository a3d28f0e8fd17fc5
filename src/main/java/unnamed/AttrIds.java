/*
 * Holds five public static int arrays of attribute ids. The class is final and has no methods, so
 * these constant arrays are all it provides.
 */
package unnamed;

/**
 * Styleable attribute id arrays.
 */
public final class AttrIds {
    public static final int[] firstAttrIds = {16843173, 16843551, 2130968616};
    public static final int[] secondAttrIds = {
            2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990
    };
    public static final int[] thirdAttrIds = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968983, 2130968991, 2130968992,
            2130968993, 2130969556
    };
    public static final int[] fourthAttrIds = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };
    /**
     * Its first id is the same as the first element of firstAttrIds.
     */
    public static final int[] fifthAttrIds = {16843173, 16844052};
}
