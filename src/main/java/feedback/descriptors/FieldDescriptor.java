/*
 * Matches an expected field against the reflected fields of a class, records feedback on its name,
 * type and modifiers, and then reads, writes or compares the chosen field's value. match takes the
 * best-named candidates from the inherited name search, keeps the first whose type is accepted and
 * stores it in the inherited match field. getValue, setValue, checkValue and the instance toString
 * all use that stored field, so match must have found one first. The setter and getter descriptors
 * are built from the same accepted names and types.
 */
package feedback.descriptors;

import feedback.FeedbackStatus;
import feedback.FeedbackType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;
import java.util.stream.Stream;

/**
 * Describes a field in a Java class
 */
public class FieldDescriptor extends MemberDescriptor<Field> {
	
	/**
	 * Set of types that a candidate's declared type must belong to; addAlternativeTypes widens it,
	 * and both generated accessor descriptors reuse it.
	 */
	private Types acceptedTypes;
	
	public FieldDescriptor(String desc, String visibility, Boolean isStatic, Boolean isFinal, String[] names, Type... types) {
		super(desc, visibility, isStatic, isFinal, names);
		this.acceptedTypes = new Types(types);
	}
	
	public FieldDescriptor(String desc, String visibility, Boolean isStatic, Boolean isFinal, String name, Type... types) {
		this(desc, visibility, isStatic, isFinal, new String[] {name}, types);
	}
	
	public FieldDescriptor(String desc, String[] names, Type... types) {
		this(desc, PRIVATE, MemberDescriptor.INSTANCE, MemberDescriptor.MUTABLE, names, types);
	}
	
	public FieldDescriptor(String desc, String name, Type... types) {
		this(desc, PRIVATE, MemberDescriptor.INSTANCE, MemberDescriptor.MUTABLE, name, types);
	}

	public void addAlternativeTypes(Type... types) {
		this.acceptedTypes.addTypes(types);
	}
	
	@Override
	public Field match(List<Field> all) {
		// A found field is cached, so later calls return it without adding more feedback; a null
		// result is searched again, and its messages are appended again, on every call.
		if(match == null) {
			feedback.setHeader("Looking for field representing " + description);
			List<Field> byName = super.findAllByName(all);
			
			Field[] byType = byName.stream().filter(f -> acceptedTypes.contains(f.getType())).toArray(Field[]::new);
			
			if(byType != null && byType.length > 0) {
				match = byType[0];
				feedback.setHeader(String.format("Found '%s' representing %s" , toString(match), description));
				feedback.addMsg(FeedbackType.DATA_TYPE, FeedbackStatus.GREEN, "Good choice for field type.");
				
				// Give feedback on the modifiers
				checkModifiers(match);
				
			} else {
				// A name matched but no type did: the first candidate is reported and its
				// modifiers are graded, yet match stays null and callers get null.
				if(byName.size() > 0) {
					feedback.setHeader(String.format("Found '%s' representing %s" , toString(byName.get(0)), description));
					String fb = String.format("The type is inappropriate, expecting %s.", acceptedTypes.toString());
					feedback.addMsg(FeedbackType.DATA_TYPE, FeedbackStatus.RED, fb);
					
					// Give feedback on the modifiers
					checkModifiers(byName.get(0));
				}
			}
		}
		return match;
	}
	
	/** Get value of the field */
	public Object getValue(Object instance) throws IllegalArgumentException, IllegalAccessException {
		Object value;
		// If the field is static, the instance is ignored, so null is passed
		if(Modifier.isStatic(match.getModifiers())) {
			match.setAccessible(true);
			value = match.get(null);
		} else {
			if(!match.canAccess(instance)) {
				match.setAccessible(true);
			}
			value = match.get(instance);
		}
		return value;
	}
	
	/**
	 * Set value of the field
	 * @return Success (or not) of operation
	 */
	public boolean setValue(Object instance, Object value) {
		try {
			// For a static field, instance must be null here, because canAccess rejects a non-null
			// object with IllegalArgumentException, which ends as false.
			if(!match.canAccess(instance)) {
				match.setAccessible(true);
			}
			match.set(instance, value);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			return false;
		}
		
		return true;
	}
	
	/** 
	 * Check the field is the expected value
	 * @return Success (or not) of operation
	 */
	public boolean checkValue(Object instance, Object value) {
		try {
			Object current = getValue(instance);
			// getValue boxes primitive values, so an int field holding 5 equals an Integer 5; null
			// equals only null.
			return current == null ? value == null : current.equals(value);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			return false;
		}
	}
	
	private String capitaliseFirstLetter(String s) {
		if(s == null || s.length() == 0) return s;
		return s.substring(0,1).toUpperCase() + s.substring(1);
	}
	
	/** Generate a descriptor describing a setter method for this field */
	public MethodDescriptor setterDescriptor() {
		// Each accepted name gives one setter name, so {count, total} becomes {setCount,
		// setTotal}; the single parameter takes the first accepted name and accepts the field's
		// types.
		String[] setterNames = acceptedNames.stream().map(s -> "set" + capitaliseFirstLetter(s)).toArray(String[]::new);
		ParameterDescriptor[] setterParams = { new ParameterDescriptor(acceptedNames.get(0), acceptedTypes) };
		
		return new MethodDescriptor("set " + description, PUBLIC, isStatic, MUTABLE, setterNames, new Types(void.class), setterParams);
	}
	
	/** Generate a descriptor describing a getter method for this field */
	public MethodDescriptor getterDescriptor() {
		
		Stream<String> getterNames = acceptedNames.stream().map(s -> "get" + capitaliseFirstLetter(s));
		
		// Boolean fields also accept is-prefixed names, appended after the get-prefixed ones, so
		// {done} gives {getDone, isDone}.
		if(acceptedTypes.contains(boolean.class)) {
			getterNames = Stream.concat(getterNames, acceptedNames.stream().map(s -> "is" + capitaliseFirstLetter(s)));
		}
		String[] allGetterNames = getterNames.toArray(String[]::new);
		
		return new MethodDescriptor("get " + description, PUBLIC, isStatic, MUTABLE, allGetterNames, acceptedTypes);
	}
	
	// Shared toString method to ensure consistency between class and instance 
	public static String toString(Field f) {
		StringBuilder out = new StringBuilder();
		
		// Field.toString gives space-separated modifiers, type and qualified name, e.g. "private
		// static int pkg.Shop.count"; keeping all but the last two tokens yields "private static
		// int count".
		String[] parts = f.toString().split(" ");
		for(int i = 0; i < parts.length - 2; i++) {
			out.append(parts[i]);
			out.append(" ");
		}
		
		out.append(f.getType().getSimpleName());
		out.append(" ");
		out.append(f.getName());
		
		return out.toString();
	}
	
	public String toString() {
		return toString(match);
	}
}
