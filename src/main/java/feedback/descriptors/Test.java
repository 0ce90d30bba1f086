/*
 * Wraps a check function with a description and a Feedback record, runs it, and turns its boolean
 * result or any exception it throws into a summary line. The public static assert helpers compare
 * a value, append one green or red METHOD_BODY message to the given Feedback, and return whether
 * the check held, so a TestFunction can chain them and combine their results. The field and method
 * variants first read a value through a FieldDescriptor or MethodDescriptor and then hand it to
 * the plain asserts, labelled with the descriptor's text. run writes its header and summary into
 * the same Feedback that getFeedback and printFeedback later expose.
 */
package feedback.descriptors;

import feedback.Feedback;
import feedback.FeedbackStatus;
import feedback.FeedbackType;
import feedback.exceptions.MemberNotFoundException;
import feedback.exceptions.MethodBodyException;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Test
{
	String description;
	TestFunction function;
	/**
	 * Created once per Test and never replaced by run, so a second run adds to the same Feedback
	 * object.
	 */
	Feedback feedback;

	public Test(String description, TestFunction function) {
		this.description = description;
		this.function = function;
		feedback = new Feedback();
	}

	public void run() {
		// Set before the function runs, so the header is present even when the function throws.
		feedback.setHeader(description + ": ");
		try {
			// Only the returned boolean decides pass or fail; red messages added by asserts do not
			// change the summary unless the function also returns false.
			if (function.test(feedback)) {
				feedback.setSummary("Test passed.");
			} else {
				feedback.setSummary("Test failed.");
			}
		} catch (NullPointerException e) {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, "Test failed. Test throws a NullPointerException. " +
				"Make sure you are checking if objects are not null and initialized before you try to access their fields or members. ");
			feedback.setSummary("Test is aborted.");
		} catch (MemberNotFoundException | MethodBodyException e) {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, e.getMessage());
			feedback.setSummary("Test is aborted.");
		} catch (Exception e) {
			String s = String.format("Test failed. Test throws a %s. ", e.getClass().getSimpleName());
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, s);
			feedback.setSummary("Test is aborted.");
		}
	}

	/**
	 * The green message also prints the value's toString through %s.
	 */
	public static boolean assertNotNull(String label, Object value, Feedback feedback) {
		if (value != null) {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.GREEN, String.format("This is correct. %s is not null (%s)", label, value));
			return true;
		} else {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, String.format("This is incorrect. %s is null", label));
			return false;
		}
	}

	public static boolean assertNull(String label, Object value, Feedback feedback) {
		// Passes null as expected, so a pass reads "... is null as expected" because %s renders
		// null as "null".
		return assertEquals(label, value, null, feedback);
	}

	public static boolean assertTrue(String label, Boolean value, Feedback feedback) {
		// A null Boolean is reported as a mismatch rather than throwing, because the private
		// comparison checks for null before calling equals.
		return assertEquals(label, value, true, feedback);
	}

	public static boolean assertFalse(String label, Boolean value, Feedback feedback) {
		return assertEquals(label, value, false, feedback);
	}

	public static boolean assertEquals(String label, Object actual, Object expected, Feedback feedback) {
		boolean result = assertEquals(actual, expected);
		if (result) {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.GREEN, String.format("This is correct. %s is %s as expected.", label, expected));
		} else {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, String.format("This is incorrect. %s should be '%s', but got '%s' instead. ", label, expected, actual));
		}
		return result;
	}

	/**
	 * Both null counts as equal and exactly one null as unequal; otherwise equals decides, so
	 * Integer 5 against Long 5L is false because the types differ.
	 */
	private static boolean assertEquals(Object actual, Object expected) {
		if (actual == null && expected == null) {
			return true;
		} else if (actual != null && expected != null) {
			return actual.equals(expected);
		} else {
			return false;
		}		
	}

	/**
	 * A scale of -1 makes the comparison use the larger scale of the two values.
	 */
	public static boolean assertNumericEquals(String label, Object actual, Object expected, Feedback feedback) {
		return assertNumericEquals(label, actual, expected, -1, feedback);
	}

	public static boolean assertNumericEquals(String label, Object actual, Object expected, int scale, Feedback feedback) {
		boolean result = assertNumericEquals(actual, expected, scale);
		if (result) {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.GREEN, String.format("This is correct. %s is %s as expected.", label, expected));
		} else {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, String.format("This is incorrect. %s should be '%s', but got '%s' instead. ", label, expected, actual));
		}
		return result;
	}

	/**
	 * Each value's toString is parsed into a BigDecimal, so values such as Integer 5 and String
	 * "5.0" can match; a Double NaN has toString "NaN", which BigDecimal rejects with a
	 * NumberFormatException.
	 */
	private static boolean assertNumericEquals(Object actual, Object expected, int scale) {
		if (actual == null && expected == null) {
			return true;
		} else if (actual != null && expected != null) {
			BigDecimal actualValue = new BigDecimal(actual.toString());
			BigDecimal expectedValue = new BigDecimal(expected.toString());
			if (scale < 0) {
				// Example: actual 2.5 (scale 1) and expected "2.50" (scale 2) both become 2.50 and
				// match; with scale 1, an actual of 2.46 rounds HALF_UP to 2.5.
				scale = Math.max(actualValue.scale(), expectedValue.scale());
			}
			BigDecimal scaledActual = actualValue.setScale(scale, RoundingMode.HALF_UP);
			BigDecimal scaledExpected = expectedValue.setScale(scale, RoundingMode.HALF_UP);
			// BigDecimal.equals also compares scale, which is why both sides were first set to the
			// same scale.
			if (scaledActual != null && scaledExpected != null && scaledActual.equals(scaledExpected)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}		
	}

	/**
	 * Every item absent from text is collected in order, so expected {"a","b","c"} against text
	 * "b" reports 'a', 'c'; an empty array passes, and String.contains is case-sensitive.
	 */
	public static boolean assertContains(String label, String text, String[] expected, Feedback feedback) {
		boolean allContained = true;
		String missing = "";
		for(String item : expected) {
			if (!text.contains(item)) {
				if (allContained) {
					missing = String.format("'%s'", item);
					allContained = false;
				} else {
					missing += String.format(", '%s'", item);
				}
			}
		}
		if (allContained) {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.GREEN, String.format("This is correct. %s contains all expected values", label));
		} else {
			feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, String.format("This is incorrect. %s should include %s", label, missing));
		}
		return allContained;
	}

	public static boolean assertBetween(String label, double value, double min, double max, Feedback feedback) {
		// The double overloads default to exclusive bounds; new BigDecimal(double) keeps the exact
		// binary value, so 0.1 appears in messages with its long binary expansion.
		return assertBetween(label, new BigDecimal(value), new BigDecimal(min), new BigDecimal(max), true, feedback);
	}

	public static boolean assertBetween(String label, double value, double min, double max, boolean exclusive, Feedback feedback) {
		return assertBetween(label, new BigDecimal(value), new BigDecimal(min), new BigDecimal(max), exclusive, feedback);
	}

	/**
	 * The long overloads convert exactly and also default to exclusive bounds.
	 */
	public static boolean assertBetween(String label, long value, long min, long max, Feedback feedback) {
		return assertBetween(label, new BigDecimal(value), new BigDecimal(min), new BigDecimal(max), true, feedback);
	}

	public static boolean assertBetween(String label, long value, long min, long max, boolean exclusive, Feedback feedback) {
		return assertBetween(label, new BigDecimal(value), new BigDecimal(min), new BigDecimal(max), exclusive, feedback);
	}

	public static <T> boolean assertBetween(String label, Comparable<T> value, T min, T max, Feedback feedback) {
		return assertBetween(label, value, min, max, true, feedback);
	}

	/**
	 * Exclusive mode needs min < value < max, inclusive allows equality: value 5 with bounds 5 and
	 * 10 fails exclusive but passes inclusive; if min is greater than max, neither mode can pass.
	 */
	public static <T> boolean assertBetween(String label, Comparable<T> value, T min, T max, boolean exclusive, Feedback feedback) {
		int compareToMin = value.compareTo(min);
		int compareToMax = value.compareTo(max);
		if (exclusive) {
			if (compareToMax < 0 && compareToMin > 0) {
				feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.GREEN, String.format("This is correct. %s has the value '%s' which is within acceptable bounds (%s, %s)", label, value, min, max));
				return true;
			} else {
				feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, String.format("This is incorrect. %s has the value '%s' which is not within acceptable bounds (%s, %s) ", label, value, min, max));
				return false;
			}
		} else {
			if (compareToMax <= 0 && compareToMin >= 0) {
				feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.GREEN, String.format("This is correct. %s has the value '%s' which is within acceptable bounds [%s, %s]", label, value, min, max));
				return true;
			} else {
				feedback.addMsg(FeedbackType.METHOD_BODY, FeedbackStatus.RED, String.format("This is incorrect. %s has the value '%s' which is not within acceptable bounds [%s, %s] ", label, value, min, max));
				return false;
			}
		}
	}

	/**
	 * The label is the descriptor's toString; reflection exceptions from reading the field go up
	 * to run's general catch.
	 */
	public static boolean assertFieldEquals(FieldDescriptor descriptor, Object target, Object expected, Feedback feedback) throws IllegalArgumentException, IllegalAccessException  {
		return assertEquals(descriptor.toString(), descriptor.getValue(target), expected, feedback);
	}

	public static boolean assertFieldNumericEquals(FieldDescriptor descriptor, Object target, Object expected,  int scale, Feedback feedback) throws IllegalArgumentException, IllegalAccessException  {
		return assertNumericEquals(descriptor.toString(), descriptor.getValue(target), expected, scale, feedback);
	}

	public static boolean assertFieldNotNull(FieldDescriptor descriptor, Object target, Feedback feedback) throws IllegalArgumentException, IllegalAccessException  {
		return assertNotNull(descriptor.toString(), descriptor.getValue(target), feedback);
	}

	public static boolean assertMethodEquals(Feedback feedback, MethodDescriptor descriptor, Object expected, Object... args) throws MethodBodyException, MemberNotFoundException {
		// The descriptor is invoked with args and its result's value is compared;
		// MethodBodyException or MemberNotFoundException go up to run, which shows their message.
		return assertEquals(descriptor.toString(args), descriptor.invoke(args).value, expected, feedback);
	}

	public static boolean assertMethodNumericEquals(Feedback feedback, MethodDescriptor descriptor,  Object expected, int scale, Object... args) throws MethodBodyException, MemberNotFoundException {
		return assertNumericEquals(descriptor.toString(args), descriptor.invoke(args).value, expected, scale, feedback);
	}

	public static boolean assertMethodNotNull(Feedback feedback, MethodDescriptor descriptor, Object... args) throws MethodBodyException, MemberNotFoundException {
		return assertNotNull(descriptor.toString(args), descriptor.invoke(args).value, feedback);
	}

	/**
	 * May throw any Exception; run turns each throw into an aborted summary.
	 */
	public interface TestFunction {
		public boolean test(Feedback feedback) throws Exception;
	}

	public Feedback getFeedback() {
		return feedback;
	}

	public void printFeedback() {
		feedback.print();
	}
}
