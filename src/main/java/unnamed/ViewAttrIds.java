/*
 * Shares one fixed static array of thirteen attribute id values, in this exact order.
 */
package unnamed;

public final class ViewAttrIds
{
    public static final int[] attributeIds;
    
    static {
        attributeIds = new int[] { 16843071, 16843072, 2130968705, 2130968706, 2130968707, 2130968709, 2130968710, 2130968711, 2130968811, 2130968812, 2130968814, 2130968815, 2130968817 };
    }
}
