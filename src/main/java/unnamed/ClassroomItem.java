package unnamed;

/**
 * A classroom session of a training: its name, formatted start and end, and location.
 */
public class ClassroomItem {
    public String name;
    public String startTime;
    public String endTime;
    public String location;
}
