package unnamed;

// One dashboard tile: its label, icon, tint color and the fragment id it opens.
public class DashboardCard {
    public String title;
    public int imageRes;
    public String colorHex;
    public int fragmentId;

    public DashboardCard(String title, int imageRes, String colorHex, int fragmentId) {
        this.title = title;
        this.imageRes = imageRes;
        this.colorHex = colorHex;
        this.fragmentId = fragmentId;
    }
}
