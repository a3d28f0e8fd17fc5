/*
 * Builder starting from the default ItemListProto; the token argument is ignored.
 */
package unnamed;

public final class MatchRuleBuilder extends GeneratedBuilder<ItemListProto, MatchRuleBuilder> implements ResultProvider {
    public MatchRuleBuilder(BuilderToken apiBuilder) {
        super(ItemListProto.getDefaultInstance());
    }
}
