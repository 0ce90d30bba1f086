/*
 * Matches an expected method among reflected methods, grading its name, return type, parameters
 * and modifiers, and then invokes or prints the match. match narrows the best-named candidates to
 * those with an accepted return type and passes them to the inherited matchByParameters, then
 * reads back the match field to see whether one was chosen. execute and the argument-taking
 * toString overloads take the target object first and the method arguments after it. They put
 * those arguments into parameter order with the inherited sortByParameterOrder.
 */
package feedback.descriptors;

import feedback.FeedbackStatus;
import feedback.FeedbackType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Describes a Java method and can look for matches (i.e. implementations) in predefined set of methods
 */
public class MethodDescriptor extends ExecutableDescriptor<Method> {
	
	private Types acceptedReturnTypes;
	
	public MethodDescriptor(String description, String visibility, Boolean isStatic, Boolean isFinal, String[] acceptedNames, Types returns, ParameterDescriptor... parameters) {
		super(description, visibility, isStatic, isFinal, acceptedNames, parameters);
		this.acceptedReturnTypes = returns.copy();
	}

	public MethodDescriptor(String description, String visibility, Boolean isStatic, Boolean isFinal, String name, Types returns, ParameterDescriptor... parameters) {
		this(description, visibility, isStatic, isFinal, new String[] {name}, returns, parameters);
	}

	public MethodDescriptor(String description, String visibility, Boolean isStatic, Boolean isFinal, String[] acceptedNames, Type returns, ParameterDescriptor... parameters) {
		this(description, visibility, isStatic, isFinal, acceptedNames, new Types(returns), parameters);
	}
	
	public MethodDescriptor(String description, String visibility, Boolean isStatic, Boolean isFinal, String name, Type returns, ParameterDescriptor... parameters) {
		this(description, visibility, isStatic, isFinal, new String[] {name}, returns, parameters);
	}
	
	public MethodDescriptor(String description, String[] acceptedNames, Types returns, ParameterDescriptor... parameters) {
		// These shorter forms require a public, non-static and non-final method.
		this(description, PUBLIC, INSTANCE, !FINAL, acceptedNames, returns, parameters);
	}

	public MethodDescriptor(String description, String name, Types returns, ParameterDescriptor... parameters) {
		this(description, PUBLIC, INSTANCE, !FINAL, name, returns, parameters);
	}
	
	public MethodDescriptor(String description, String[] acceptedNames, Type returns, ParameterDescriptor... parameters) {
		this(description, PUBLIC, INSTANCE, !FINAL, acceptedNames, returns, parameters);
	}

	public MethodDescriptor(String description, String name, Type returns, ParameterDescriptor... parameters) {
		this(description, PUBLIC, INSTANCE, !FINAL, name, returns, parameters);
	}

	public void addAlternativeReturnTypes(Type... types) {
		this.acceptedReturnTypes.addTypes(types);
	}

	@Override
	public Method match(List<Method> all) {
		// Only a successful search is cached; a null result is searched again on the next call,
		// and its feedback is repeated.
		if(match == null) {
			feedback.setHeader("Looking for method to " + description);
			List<Method> matches = super.findAllByName(all);
			List<Method> validReturn = new ArrayList<>();	
			
			for(Method m : matches) {
				if(acceptedReturnTypes.contains(m.getReturnType())) {
					validReturn.add(m);
				}
			}
			
			if(validReturn.size() > 0) {
				feedback.addMsg(FeedbackType.RETURN_TYPE, FeedbackStatus.GREEN, "Good choice for return type.");
				// The parameter check runs only on methods whose return type passed.
				super.matchByParameters(validReturn);
				if(match != null) {
					feedback.setHeader(String.format("Found method '%s' to %s" , toString(match), description));
					checkModifiers(match);
				} else {
					// No candidate's parameters fit: the header names the first method with an
					// accepted return type, and modifiers are not graded.
					feedback.setHeader(String.format("Found method '%s' to %s" , toString(validReturn.get(0)), description));
				}
			} else {
				// A name matched but no return type did, so the first named candidate is graded on
				// modifiers while match stays null.
				if(matches.size() > 0) {
					feedback.setHeader(String.format("Found method '%s' to %s" , toString(matches.get(0)), description));
					String fb = String.format("The return type is not appropriate. A better return type would be %s. ", acceptedReturnTypes.toString());
					feedback.addMsg(FeedbackType.RETURN_TYPE, FeedbackStatus.RED, fb);
					checkModifiers(matches.get(0));
				}
			}
		}

		return match;
	}

	
	@Override
	String action() {
		return "call method";
	}

	@Override
	Object execute(Object... argsArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// With no elements at all, invoke gets a null target and no arguments.
		if(argsArray.length == 0) {
			return match.invoke(null);
		}
		else if(argsArray.length == 1) {
			return match.invoke(argsArray[0]);
		}
		else {
			// Arguments after the target are reordered into parameter order, so execute(shop, a,
			// b) invokes on shop with the sorted copy of [a, b].
			Object[] inOrder = sortByParameterOrder(Arrays.copyOfRange(argsArray, 1, argsArray.length));
			return match.invoke(argsArray[0], inOrder);
		}
	}
	
	public String toString() {
		// match is a Method here, and overload resolution prefers the non-varargs toString(Method)
		// over toString(Object...).
		return toString(match);
	}
	
	public String toString(Object... args) {
		return toString(this, args);
	}
	
	/**
	 * As in execute, args[0] is the target (null for a static method) and the rest are shown, so
	 * one arg or none gives "()". Every shown arg must be non-null.
	 */
	public static String toString(MethodDescriptor me, Object... args) {
		StringBuilder out = new StringBuilder();
		// Cutting at the first '(' drops the parameter list and any throws clause, so "public int
		// pkg.Calc.add(int,int)" leaves "public int pkg.Calc.add"; keeping all but its last two
		// tokens leaves the modifiers.
		String[] parts = me.match.toString().split("\\(")[0].split(" ");
		for(int i = 0; i < parts.length - 2; i++) {
			out.append(parts[i]);
			out.append(" ");
		}
		
		out.append(me.match.getReturnType().getSimpleName());
		out.append(" ");
		out.append(me.match.getName());
		out.append("(");
		
		Object[] inOrder = {};
		
		if(args.length > 1) {
			inOrder = me.sortByParameterOrder(Arrays.copyOfRange(args, 1, args.length));
		}
		// Each argument prints with its own toString, so (calc, 2, 3) renders as "public int
		// add(2, 3)" when the sorted order is unchanged.
		out.append(Arrays.stream(inOrder).map(o -> o.toString()).collect(Collectors.joining(", ")));
		
		out.append(")");
		
		return out.toString();
	}
	
	public static String toString(Method m) {
		StringBuilder out = new StringBuilder();
		
		String[] parts = m.toString().split("\\(")[0].split(" ");
		for(int i = 0; i < parts.length - 2; i++) {
			out.append(parts[i]);
			out.append(" ");
		}
		
		out.append(m.getReturnType().getSimpleName());
		out.append(" ");
		out.append(m.getName());
		out.append("(");
		
		// Parameter types appear by simple name, so the same method prints as "public int add(int,
		// int)".
		out.append(Arrays.stream(m.getParameterTypes()).map(c -> c.getSimpleName()).collect(Collectors.joining(", ")));
		
		out.append(")");
		
		return out.toString();
	}
}
