/*
 * Describes an expected constructor by its parameters alone. match picks the best parameter fit
 * once and caches it. execute reorders test arguments into the matched parameter order before
 * creating the instance, and toString renders the constructor for messages.
 */
package feedback.descriptors;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ConstructorDescriptor extends ExecutableDescriptor<Constructor<?>> {

    public ConstructorDescriptor(String description, String message, ParameterDescriptor... acceptedParameters) {
        // Passes non-static, non-final and an empty accepted name; match later replaces the names
        // with the class's simple name.
        super(description, message, false, false, "", acceptedParameters);
    }

    @Override
    public Constructor<?> match(List<Constructor<?>> candidates) {
        if (match == null) {
            feedback.setHeader("Looking for constructor to " + description);
            acceptedNames = new ArrayList<>();
            // Takes the class name from the first candidate; an empty candidate list leaves no
            // accepted name.
            candidates.stream().findFirst().ifPresent(c -> acceptedNames.add(c.getDeclaringClass().getSimpleName()));
            // try match by parameters
            super.matchByParameters(candidates);
            if (match != null)
                feedback.setHeader(String.format("Found constructor %s to %s", toString(match), description));
        }
        return match;
    }

    String action() {
        return "construct";
    }

    Object execute(Object ... args) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Object[] ordered = sortByParameterOrder(args);
        return match.newInstance(ordered);
    }

    public String toString() {
        return toString(match);
    }

    public static String toString(Constructor<?> c){
        StringBuilder s = new StringBuilder();
        // For example, 'public pkg.Foo(int,java.lang.String)' splits into 'public' and 'pkg.Foo'.
        // The loop stops two short of the end, so nothing is appended, and the result is
        // 'pkg.Foo(int, String)'.
        String[] parts = c.toString().split("\\(")[0].split(" ");
        for (int i = 0; i < parts.length - 2; i++) {
            s.append(parts[i]);
            s.append(" ");
        }
        s.append(c.getName());
        s.append("(");
        s.append(Arrays.stream(c.getParameterTypes())
                .map(x -> x.getSimpleName())
                .collect(Collectors.joining(", ")));
        s.append(")");
        return s.toString();
    }

}
