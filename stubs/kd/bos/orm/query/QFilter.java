/*
 * Stand-in for the platform's QFilter: a property compared with a value, and the filters and-ed
 * to it. The stand-in's store evaluates it; numbers are compared by value.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** The stand-in's own: the properties that this filter and those and-ed to it compare. */
    public List<String> getProperties() {
        List<String> properties = new ArrayList<>(List.of(property));
        ands.forEach(filter -> properties.addAll(filter.getProperties()));
        return properties;
    }

    /** The stand-in's own: whether the values that propertyValues gives by name pass. */
    public boolean test(Function<String, Object> propertyValues) {
        Object actual = propertyValues.apply(property);
        boolean passed;
        if (QCP.in.equals(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            passed = values.stream().anyMatch(v -> same(actual, v));
        } else if (QCP.equals.equals(cp)) {
            passed = same(actual, value);
        } else if (QCP.not_equals.equals(cp)) {
            passed = !same(actual, value);
        } else {
            throw new UnsupportedOperationException(cp);
        }
        return passed && ands.stream().allMatch(filter -> filter.test(propertyValues));
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
