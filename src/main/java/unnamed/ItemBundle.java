/*
 * Groups a primary AnalyticsEvent, a second event and a list of child events. clone copies the
 * primary event and every child event into a new bundle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemBundle
{
    public AnalyticsEvent first;
    public AnalyticsEvent second;
    public final List<AnalyticsEvent> children;

    @Override
    public final Object clone() {
        // The copy's second event is a clone of the copied first event, not of this bundle's
        // second event.
        ItemBundle itemBundle = new ItemBundle(this.first.clone());
        Iterator<AnalyticsEvent> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            itemBundle.children.add(iterator.next().clone());
        }
        return itemBundle;
    }

    public ItemBundle() {
        // Placeholder events have an empty name, a zero value and a null third argument.
        this.first = new AnalyticsEvent("", 0L, null);
        this.second = new AnalyticsEvent("", 0L, null);
        this.children = new ArrayList<AnalyticsEvent>();
    }

    public ItemBundle(final AnalyticsEvent first) {
        this.first = first;
        // second starts as a separate copy of first, so later changes to first do not reach it.
        this.second = first.clone();
        this.children = new ArrayList<AnalyticsEvent>();
    }
}
