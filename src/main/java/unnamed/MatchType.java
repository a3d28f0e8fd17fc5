package unnamed;

/** How a MatchRule compares its value (the string filter match types). */
public enum MatchType {
    UNKNOWN_MATCH_TYPE(0), REGEXP(1), BEGINS_WITH(2), ENDS_WITH(3), PARTIAL(4), EXACT(5), IN_LIST(6);

    private final int number;

    MatchType(int number) {
        this.number = number;
    }

    public static MatchType forNumber(int value) {
        for (MatchType type : values()) {
            if (type.number == value) return type;
        }
        return null;
    }
}
