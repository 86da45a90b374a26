// Stand-in for the host platform: target class, conditions joined left to right, and sort order.
package wt.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import wt.fc.ObjectVector;

public class QuerySpec {
    private final Class targetClass;
    private final List<Object> where = new ArrayList<>();
    private final List<OrderBy> orderBy = new ArrayList<>();

    public QuerySpec(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void appendWhere(SearchCondition condition, int[] fromIndices) {
        where.add(condition);
    }

    public void appendAnd() {
        where.add(Boolean.TRUE);
    }

    public void appendOr() {
        where.add(Boolean.FALSE);
    }

    public void appendOrderBy(OrderBy order, int[] fromIndices) {
        orderBy.add(order);
    }

    public ObjectVector select(Collection<?> candidates) {
        ObjectVector found = new ObjectVector();
        for (Object candidate : candidates) {
            if (targetClass.isInstance(candidate) && meets(candidate)) {
                found.add(candidate);
            }
        }
        for (int i = orderBy.size() - 1; i >= 0; i--) {
            found.sort(orderBy.get(i).comparator);
        }
        return found;
    }

    /**
     * Joins conditions strictly left to right, so a or b and c gives (a or b) and c, unlike SQL,
     * where and binds first.
     */
    private boolean meets(Object candidate) {
        Boolean result = null;
        boolean and = true;
        for (Object part : where) {
            if (part instanceof Boolean b) {
                and = b;
            } else {
                boolean t = ((SearchCondition) part).test(candidate);
                result = result == null ? t : and ? result && t : result || t;
            }
        }
        return result == null || result;
    }
}
