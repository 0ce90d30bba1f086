/*
 * Holds an ordered list of accepted reflection Types, checks membership with list equality, and
 * renders them for messages, joined with " or ", using simple names for classes.
 */
package feedback.descriptors;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Types {
	List<Type> acceptedTypes;

	public Types(Type... types) {
		acceptedTypes = new ArrayList<Type>();
		addTypes(types);
	}

	public void addTypes(Type... types) {
		acceptedTypes.addAll(Arrays.asList(types));
	}

	public boolean contains(Type type) {
		return acceptedTypes.contains(type);
	}

	/**
	 * Builds a new list holding the same Type objects, so adding types to the copy leaves the
	 * original unchanged.
	 */
	public Types copy() {
		return new Types(acceptedTypes.toArray(i -> new Type[i]));
	}

	@Override
	public String toString() {
		// An empty list renders as "0".
		if (acceptedTypes.size() == 0)
			return "0";
		return acceptedTypes.stream().map(type 
			-> ("'" + (type instanceof Class ? ((Class)type).getSimpleName() : type.getTypeName() ) + "'") 
			).collect(Collectors.joining(" or "));
	}
}
