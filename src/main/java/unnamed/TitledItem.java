/*
 * Holds an item's id and title, tagged with the JSON names "id" and "title".
 */
package unnamed;

public class TitledItem
{
    @JsonName("id")
    public int itemId;
    @JsonName("title")
    public String itemTitle;
}
