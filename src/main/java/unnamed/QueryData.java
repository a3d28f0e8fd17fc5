package unnamed;

import java.util.ArrayList;

/**
 * The user's queries as the list shows them.
 */
public class QueryData {
    public int userId;
    public ArrayList<ResponseItem> responses = new ArrayList<>();
}
