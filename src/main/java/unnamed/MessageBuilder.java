/*
 * Builder that sets a timestamp, a name and a duration on a MetricValue message. Before writing,
 * each setter checks whether the instance was already built. If it was, the setter copies the
 * instance first and clears the flag, so a message returned by an earlier build is left unchanged.
 * Setters return this so calls can be chained.
 */
package unnamed;

public final class MessageBuilder extends GeneratedBuilder<MetricValue, MessageBuilder> implements ResultProvider
{
    public MessageBuilder() {
        super(MetricValue.getDefaultInstance());
    }

    public final MessageBuilder setCreatedAt(long timestamp) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        MetricValue.setTimestamp(this.instance, timestamp);
        return this;
    }

    public final MessageBuilder setName(String name) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        MetricValue.setName(this.instance, name);
        return this;
    }

    public final MessageBuilder setDurationMillis(long durationMs) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        MetricValue.setDurationMs(this.instance, durationMs);
        return this;
    }

    /**
     * The token argument is ignored; this starts from the same default instance as the no-argument
     * constructor.
     */
    public MessageBuilder(BuilderToken marker) {
        super(MetricValue.getDefaultInstance());
    }
}
