/*
 * Static helpers for the person lists that notifications carry as strings.
 */
package notification;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The person lists that notifications before API 28 take as plain strings. */
public final class NotificationUtil {
    /** Both lists without repeats, in order; either may be null. */
    public static List<String> combineLists(List<String> first, List<String> second) {
        // When one side is null the other list itself is returned, and both null gives null. For
        // example, [a, b] and [b, c] give [a, b, c].
        if (first == null) return second;
        if (second == null) return first;
        LinkedHashSet<String> all = new LinkedHashSet<>(first);
        all.addAll(second);
        return new ArrayList<>(all);
    }

    /**
     * Copies a non-null list, so later changes to the input do not reach the result.
     */
    public static List<String> getPeople(List<String> people) {
        return people == null ? null : new ArrayList<>(people);
    }
}
