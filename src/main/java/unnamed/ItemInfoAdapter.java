/*
 * Reads weight and italic flag from font file resource entries; each item must be a
 * FontFileResourceEntry or the cast throws, and the constructor's argument is not stored.
 */
package unnamed;

public class ItemInfoAdapter implements TypefaceCompatBase.FontSpec {
    public ItemInfoAdapter(TypefaceCompatBase typefaceCompatBase){

    }

    @Override
    public int getWeight(Object item) {
        return ((androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry) item).getWeight();
    }

    @Override
    public boolean isItalic(Object item) {
        return ((androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry) item).isItalic();
    }
}
