package unnamed;

public class ItemInfoAdapter implements TypefaceCompatBase.FontSpec {
    public ItemInfoAdapter(TypefaceCompatBase typefaceCompatBase){

    }

    @Override
    public int getOrder(Object item) {
        return ((ItemStore.Item) item).order;
    }

    @Override
    public boolean isVisible(Object item) {
        return ((ItemStore.Item) item).visible;
    }
}
