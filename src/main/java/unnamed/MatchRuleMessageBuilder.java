package unnamed;

/** Builder for MatchRule, starting from its default instance. */
public final class MatchRuleMessageBuilder extends GeneratedBuilder<MatchRule, MatchRuleMessageBuilder> implements ResultProvider {
    public MatchRuleMessageBuilder() {
        super(MatchRule.getDefaultInstance());
    }
}
