package unnamed;

/** One tag of a question: its group and name. */
public class TagItem {
    public String groupName;
    public String name;
}
