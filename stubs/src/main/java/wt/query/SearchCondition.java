// Stand-in for the host platform: compares an attribute path of an object with a value.
package wt.query;

public class SearchCondition {
    private final ClassAttribute attribute;
    private final String operator;
    private final Object value;

    public SearchCondition(Class targetClass, String attribute, String operator, Object value) {
        this.attribute = new ClassAttribute(targetClass, attribute);
        this.operator = operator;
        this.value = value;
    }

    boolean test(Object target) {
        Object actual = attribute.valueIn(target);
        if (actual == null || value == null) {
            return false;
        }
        int c = compare(actual, value);
        return switch (operator) {
            case "=" -> c == 0;
            case "<>", "!=" -> c != 0;
            case "<" -> c < 0;
            case "<=" -> c <= 0;
            case ">" -> c > 0;
            case ">=" -> c >= 0;
            // Only these operators work here; LIKE and others throw.
            default -> throw new IllegalArgumentException("Unknown operator " + operator);
        };
    }

    static int compare(Object a, Object b) {
        if (a instanceof Number x && b instanceof Number y) {
            return Double.compare(x.doubleValue(), y.doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
