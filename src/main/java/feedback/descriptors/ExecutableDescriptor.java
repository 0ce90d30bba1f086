package feedback.descriptors;

import feedback.FeedbackStatus;
import feedback.FeedbackType;
import feedback.exceptions.MemberNotFoundException;
import feedback.exceptions.MethodBodyException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The ExecutableDescriptor takes:
 * a description of the method/constructor used to print information
 * descriptors of the parameters the executable takes and tries to match it (anything extending Executable)
 * a list of accepted names to match the executable by
 * flags identifying whether the executable should be static and final (or not)
 * <p>
 * It also holds a list of Tests, which check the functionality of the
 * matched executable by running it and checking the result.
 */
public abstract class ExecutableDescriptor<T extends Executable> extends MemberDescriptor<T> {

    private List<Test> tests = new ArrayList<>();

    /**
     * This descriptor order is the order callers pass arguments to invoke.
     */
    ParameterDescriptor[] acceptedParameters;

    /**
     * Captured once when the class loads. invoke restores this stream, not whatever System.out was
     * at call time.
     */
    private static final PrintStream originalOut = System.out;

    public ExecutableDescriptor(String description, String message, Boolean isStatic, Boolean isFinal, String[] acceptedNames, ParameterDescriptor... acceptedParameters) {
        super(description, message, isStatic, isFinal, acceptedNames);
        this.acceptedParameters = acceptedParameters;
    }

    public ExecutableDescriptor(String description, String message, Boolean isStatic, Boolean isFinal, String acceptedNames, ParameterDescriptor... acceptedParameters) {
        this(description, message, isStatic, isFinal, new String[]{acceptedNames}, acceptedParameters);
    }

    public ExecutableDescriptor(String methodName, String[] acceptedNames, ParameterDescriptor... acceptedParameters) {
        this(methodName, "public", false, false, acceptedNames, acceptedParameters);
    }

    public ExecutableDescriptor(String methodName, String acceptedName, ParameterDescriptor... acceptedParameters) {
        this(methodName, "public", false, false, acceptedName, acceptedParameters);
    }

    /**
     * Only the first parameter with this name gets the extra types; an unknown name is silently
     * ignored.
     */
    public void addAlternativeParameterTypes(String parameterName, Type... types) {
        for (ParameterDescriptor p : acceptedParameters) {
            if (p.getName().equals(parameterName)) {
                p.addTypes(types);
                return;
            }
        }
    }

    /**
     * counts number of parameters this method accepts
     *
     * @return the number of accepted parameters
     */
    public int getParameterCount() {
        // ClassDescriptor.construct uses this to skip constructors with the wrong number of
        // arguments.
        return acceptedParameters.length;
    }


    public void addTest(String testName, Test.TestFunction testFunction) {
        tests.add(new Test(testName, testFunction));
    }

    public void runTests() {
        for (Test test : tests) {
            test.run();
        }
    }

    protected List<Test> getTests(){
        return tests;
    }


    /**
     * match if parameter types are compatible.
     * Picks the candidate whose parameters have the highest compatibility score,
     * sets it as the match and records the parameter positions.
     *
     * @param candidates the executables to choose from
     */

    protected void matchByParameters(List<T> candidates) {

        T currentRecord = null;
        ParameterDescriptor[] currentPerm = null;
        // Starting at -1 lets any score of zero or more win. On ties, the earlier candidate is
        // kept.
        double currentScore = -1;
        for (T candidate : candidates) {
            ScoredMatches<ParameterDescriptor[]> scoredMatches = ParameterDescriptor.getCompatiblePermutations(acceptedParameters, candidate.getParameters());
            if (scoredMatches.getScore() > currentScore) {
                currentScore = scoredMatches.getScore();
                currentRecord = candidate;
                // Only the first permutation of the best candidate is used.
                currentPerm = scoredMatches.get(0);
            }
        }
        // currentRecord stays null when no candidate scores above -1, including when the list is
        // empty.
        if (currentRecord != null) {
            match = currentRecord;
            for (int i = 0; i < currentPerm.length; i++) {
                // The descriptor at index i is bound to the candidate's i-th declared parameter.
                currentPerm[i].setPosition(i);
            }
            feedback.addMsg(FeedbackType.PARAMETER_TYPES, FeedbackStatus.GREEN, "The parameter types are appropriate.");

        } else {
            String expected = acceptedParameters.length == 0 ? "no parameters" : Arrays.toString(acceptedParameters);
            feedback.addMsg(FeedbackType.PARAMETER_TYPES, FeedbackStatus.RED, String.format("The parameters not appropriate. A better choice would be %s.", expected));
        }
    }

    /**
     * Reorder test case arguments to match original parameters order.
     * Arguments sorted by acceptedParameters order
     */
    Object[] sortByParameterOrder(Object[] args) {
        // Descriptors (name, age) matched to (int age, String name) get positions 1 and 0, so args
        // ("x", 3) become [3, "x"]. Fewer args leave trailing nulls; more args overflow the array.
        Object[] ordered = new Object[acceptedParameters.length];
        for (int i = 0; i < args.length; i++) {
            ordered[acceptedParameters[i].getPosition()] = args[i];
        }
        return ordered;

    }

    abstract String action();

    abstract Object execute(Object... args) throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException;


    /**
     * Fails fast if nothing matched or if the static modifier differs from what is expected
     * (unless isStatic is ANY).
     */
    private Object run(Object ... args) throws MemberNotFoundException, MethodBodyException {
        if (match == null)
            throw new MemberNotFoundException("Could not find suitable match to " + description);
        if (isStatic != null && Modifier.isStatic(match.getModifiers()) != isStatic) {
            throw new MemberNotFoundException(String.format("Could not call %s. Expected it to be %s but it is not", this.toString(), isStatic?"static":"non-static"));
        }
        try {
            // Every failure becomes a MethodBodyException worded for the student.
            return execute(args);
        } catch (NullPointerException e) {
            throw new MethodBodyException(String.format("Cannot %s %s with (%s). %s is thrown.  " +
                    "Make sure you are checking if objects are not null and initialized before you try to access their fields or members. ", action(), match.getName(), Arrays.toString(args), e.getClass().getSimpleName()));
        } catch (InvocationTargetException e) {
            // A NoSuchElementException inside the body is reported as reading input through a
            // Scanner.
            if (e.getCause() instanceof NoSuchElementException){
                throw  new MethodBodyException("Looks like you're using a scanner when you shouldn't be. Remember the information methods and constructors require is normally passed to them through their parameters in the form of arguments.");
            } else if (e.getCause() instanceof NullPointerException){
                throw  new MethodBodyException(String.format("Cannot %s %s with (%s). %s is thrown.  " +
                        "Make sure you are checking if objects are null or uninitialized before you try to access their fields or members. ", action(), match.getName(), Arrays.toString(args), e.getCause()));
            } else {
                throw new MethodBodyException(String.format("Cannot %s %s with (%s). %s is thrown. ", action(), match.getName(), Arrays.toString(args), e.getCause()));
            }
        } catch (Exception e){
            throw new MethodBodyException(String.format("Cannot %s %s with (%s). %s is thrown. ", action(), match.getName(), Arrays.toString(args), e.getClass().getSimpleName()));
        }
    }

    /**
     * Returns the value together with everything printed to System.out during the call. The
     * finally block restores the stream even when run throws.
     */
    public Result invoke(Object ... args) throws MethodBodyException, MemberNotFoundException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output));
        try {
            Object value = run(args);
            // Decoded with the platform default charset.
            String out = output.toString();
            return new Result(value,out);
        } finally {
            System.setOut(originalOut);
        }

    }

    public abstract String toString();
}
