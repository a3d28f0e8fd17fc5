/*
 * Static initializer sets VALUE to zero and fetches this class's loader.
 */
package unnamed;

public class ClassLoaderInit
{
    public static final int VALUE;

    static
    {
        VALUE = 0;
        ClassLoaderInit.class.getClassLoader();
    }
}
