/*
 * Protocol buffer lite message for a match rule: a match type number, one string value, a repeated
 * string list and a case-sensitivity flag, with bitField recording which single fields were set.
 * Accessors read the fields directly, and dynamicMethod answers the generated-message runtime's
 * requests.
 */
package unnamed;

import java.util.List;

public final class MatchRule extends GeneratedMessageLite<MatchRule, MatchRuleMessageBuilder> implements ResultProvider {
    private static final MatchRule DEFAULT_INSTANCE = new MatchRule();
    /**
     * Presence bits are 1 for matchType, 2 for value and 4 for caseSensitive.
     */
    private int bitField;
    private boolean caseSensitive;
    private int matchType;
    /**
     * Starts as the shared empty list.
     */
    private ProtoList<String> values = (ProtoList) ProtobufArrayList.EMPTY_LIST;
    private String value = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(MatchRule.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        Object newMessageInfo;
        // The selector minus one picks the result: 1 gives the byte 1, 3 the message schema, 4 a
        // new empty message, 5 a new builder and 6 the shared default; anything else gives null.
        switch (i - 1) {
            case 0:
                newMessageInfo = Byte.valueOf((byte) 1);
                return newMessageInfo;
            case 2:
                newMessageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", MatchTypeVerifier.INSTANCE, "", "", ""
                });
                return newMessageInfo;
            case 3:
                newMessageInfo = new MatchRule();
                return newMessageInfo;
            case 4:
                return new MatchRuleMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final MatchType getMatchType() {
        // Numbers with no known MatchType map to UNKNOWN_MATCH_TYPE, so callers never get null.
        MatchType type = MatchType.forNumber(this.matchType);
        return type == null ? MatchType.UNKNOWN_MATCH_TYPE : type;
    }

    public final int getValuesCount() {
        return this.values.size();
    }

    public static MatchRule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MatchRule getDefault() {
        return MatchRule.getDefaultInstance();
    }

    public final boolean hasMatchType() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasValue() {
        return (this.bitField & 2) != 0;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean hasCaseSensitive() {
        return (this.bitField & 4) != 0;
    }

    public final boolean isCaseSensitive() {
        return this.caseSensitive;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final List<String> getValuesList() {
        return this.values;
    }
}
