/*
 * Holds a mutable key and value pair of strings.
 */
package unnamed;

public class LabelPair {
    public String key;
    public String value;

    public LabelPair(int keyFrom, String key, String value) {

        this.key = key;
        this.value = value;
    }
}
