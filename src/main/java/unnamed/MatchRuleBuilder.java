package unnamed;

public final class MatchRuleBuilder extends GeneratedBuilder<ItemListProto, MatchRuleBuilder> implements ResultProvider {
    public MatchRuleBuilder(ApiBuilder apiBuilder) {
        super(ItemListProto.getDefaultInstance());
    }
}
