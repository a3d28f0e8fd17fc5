package unnamed;

/**
 * Holds a resource's name, path and url; all start null.
 */
public class ResourceInfo {

    public  String name;
    public  String path;
    public  String url ;

}
