package unnamed;

// One drawer row: its label, the fragment id it opens and its icon.
public class DrawerMenuItem {
    public String title;
    public int fragmentId;
    public int iconRes;

    public DrawerMenuItem(String title, int fragmentId, int iconRes) {
        this.title = title;
        this.fragmentId = fragmentId;
        this.iconRes = iconRes;
    }
}
