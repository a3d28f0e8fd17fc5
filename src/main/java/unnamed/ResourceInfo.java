package unnamed;

/**
 * Holds an announcement's title, message and byline; all start null.
 */
public class ResourceInfo {

    public  String message;
    public  String byline;
    public  String title ;

}
