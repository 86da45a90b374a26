// Stand-in for the host platform: sort order of a query by one attribute.
package wt.query;

import java.util.Comparator;

public class OrderBy {
    final Comparator<Object> comparator;

    public OrderBy(ClassAttribute attribute, boolean descending) {
        Comparator<Object> ascending = Comparator.comparing(attribute::valueIn,
                Comparator.nullsFirst(SearchCondition::compare));
        comparator = descending ? ascending.reversed() : ascending;
    }
}
