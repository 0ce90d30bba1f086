/*
 * Describes one expected class by name, with descriptors for its fields, constructors and methods
 * plus class-level tests, and checks the loaded class against them by reflection. match resolves
 * the name once and caches the result. checkStructure pairs each descriptor with a declared
 * member, reports leftover members, and prints and collates each descriptor's feedback.
 * checkBehaviour then runs the tests of matched constructors and methods, followed by the class
 * tests. checkStructure must run first, since checkBehaviour and construct do nothing useful while
 * match is null.
 */
package feedback.descriptors;

import feedback.Feedback;
import feedback.FeedbackStatus;
import feedback.FeedbackSummary;
import feedback.FeedbackType;
import feedback.exceptions.MemberNotFoundException;
import feedback.output.Out;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ClassDescriptor {

    private String name;
    private List<FieldDescriptor> fields;
    private List<MethodDescriptor> methods;
    private List<ConstructorDescriptor> constructors;
    private List<Test> tests;
    private Class<?> match;
    /**
     * Set on the first lookup, so a missing class is searched for and reported only once.
     */
    private boolean tried = false;
    /**
     * Holds class-level feedback: whether the class was found and which declared members matched
     * no descriptor.
     */
    private Feedback feedback;

    public ClassDescriptor(String className) {
        name = className;
        fields = new ArrayList<>();
        methods = new ArrayList<>();
        constructors = new ArrayList<>();
        tests = new ArrayList<>();
        feedback = new Feedback();
    }

    public void addField(FieldDescriptor f) {
        fields.add(f);
    }

    public void addConstructor(ConstructorDescriptor c) {
        constructors.add(c);
    }

    public void addMethod(MethodDescriptor m) {
        methods.add(m);
    }

    public void addTest(String testName, Test.TestFunction testFunction) {
        tests.add(new Test(testName, testFunction));
    }

    public void runTests() {
        for (Test test : tests) {
            test.run();
        }
    }

    /**
     * Gives callers a Type even when loading failed, by wrapping just the name in a DummyClass.
     */
    public Type getMatchedClass() {
        match();
        return match == null ? new DummyClass(name) : match;
    }

    public Class<?> match() {
        // Once a lookup has been tried, later calls return the cached result, null or not, without
        // adding messages again.
        if (!tried && match == null) {
            try {
                tried = true;
                match = Class.forName(name);
                feedback.addMsg(FeedbackType.EXISTS, FeedbackStatus.GREEN, String.format("Found class %s.", name));
            } catch (ClassNotFoundException e) {
                match = null;
                feedback.setHeader(String.format("Looking for class %s: ", name));
                feedback.addMsg(FeedbackType.EXISTS, FeedbackStatus.RED, String.format("Could not find class %s.", name));
                // Header and summary are set only on failure, so a found class adds just a GREEN
                // message, which print does not show.
                feedback.setSummary("Skipping all associated checks and tests.");
            }
        }
        return match;
    }

    /**
     * Returns null if the class was never found. With no constructor descriptors it tries the
     * public no-argument constructor. Otherwise it tries each descriptor whose parameter count
     * equals args.length, matching it against the public constructors and invoking it with args
     * reordered to the matched positions. Any failure moves on to the next descriptor. The
     * exception is thrown only when none succeeded.
     */
    public Object construct(Object... args) throws MemberNotFoundException {
        if (match == null) return null;
        if (constructors.size() == 0) {
            try {
                return match.getConstructor().newInstance();
            } catch (Exception e) {
            }
        }
        for (ConstructorDescriptor c : constructors) {
            try {
                if (c.getParameterCount() != args.length) continue; // don't try match, when clearly it's not going to be the right one
                Constructor<?> cons = c.match(Arrays.asList(match.getConstructors()));
                if (cons == null) continue;
                return c.invoke(args).value;
            } catch (Exception e) {
            }
        }
        throw new MemberNotFoundException(String.format("Could not find constructor in class %s to match %s . ", name, Arrays.toString(args)));

    }

    protected Feedback getFeedback() {
        return feedback;
    }

    /**
     * Removes from members each one that a descriptor matches, leaving only unexpected members,
     * which are reported as one MATCH message with status NONE. The kind word comes from the
     * reflection class of the first leftover: two leftover Field objects rendered as a and b give
     * "There are 2 unmatched fields: 'a' and 'b'."
     */
    private <T extends Member, D extends MemberDescriptor<T>> void checkMembers(List<D> descriptors, List<T> members, Function<T, String> toName) {
        for (MemberDescriptor<T> descriptor : descriptors) {
            T member = descriptor.match(members);
            // The contains check skips descriptors that matched nothing or matched a member that
            // is not in this list.
            if (members.contains(member)) {
                members.remove(member); // remove any matched members so we can see if any unmatched
            }
        }
        if (members.size() > 0) {
            feedback.setHeader("There are unmatched members");
            String names = members.stream().map(m -> "'" + toName.apply(m) + "'").collect(Collectors.joining(" and "));
            feedback.addMsg(FeedbackType.MATCH, FeedbackStatus.NONE, String.format("There are %s unmatched %ss: %s. ", members.size(), members.get(0).getClass().getSimpleName().toLowerCase(), names));
        }
    }

    public void checkStructure(FeedbackSummary summary) {
        Out.output.section(String.format("Checking structure of class %s: ", name));
        match();

        if (match == null) {
            feedback.print();
            summary.collate(feedback);
            return;
        }
        // Check fields, then constructors, then methods
        // First: Check Fields
        List<Field> unmatchedFields = new ArrayList<>(Arrays.asList(match.getDeclaredFields()));
        checkMembers(fields, unmatchedFields, FieldDescriptor::toString);

        // The lists are wrapped in ArrayList because checkMembers removes entries, which the
        // fixed-size Arrays.asList view would refuse. Declared constructors include non-public
        // ones.
        List<Constructor<?>> unmatchedConstructors = new ArrayList<>(Arrays.asList(match.getDeclaredConstructors()));
        if (constructors.size() > 0) checkMembers(constructors, unmatchedConstructors, ConstructorDescriptor::toString);
        else { // has the (compiler) implicit default constructor.
            try {
	            // Without descriptors, a public no-argument constructor is expected and removed so
	            // it is not reported; if there is none, getConstructor throws and nothing is
	            // removed.
	            unmatchedConstructors.remove(match.getConstructor()); // empty constructor 
            } catch (Exception e){}
        }
        
        List<Method> unmatchedMethods = new ArrayList<>(Arrays.asList(match.getDeclaredMethods()));        
        checkMembers(methods, unmatchedMethods, MethodDescriptor::toString);

        if (fields.size() > 0) {
            Out.output.subsection(String.format("Checking fields of %s...", name));
            for (FieldDescriptor field : fields)  {
            	field.printFeedback();
            	summary.collate(field.getFeedback());

            }
        }
        if (constructors.size() > 0) {
            Out.output.subsection(String.format("Checking constructors of %s...", name));
            for (ConstructorDescriptor constructor : constructors) {
            	constructor.printFeedback();
            	summary.collate(constructor.getFeedback());

            }
        }
        if (methods.size() > 0) {
            Out.output.subsection(String.format("Checking methods of %s...", name));
            for (MethodDescriptor method : methods) {
            	method.printFeedback();
            	summary.collate(method.getFeedback());
            }
        }
        // Class feedback is printed and collated only when leftovers exist; otherwise its GREEN
        // found message is not counted in the summary.
        if (unmatchedFields.size() > 0 || unmatchedConstructors.size() > 0 || unmatchedMethods.size() > 0) {
            Out.output.subsection(String.format("Checking for any unexpected members of %s...", name));
            feedback.print();
            summary.collate(feedback);
        }
    }

    public void checkBehaviour(FeedbackSummary summary) {
    	if (match == null) return;
        Out.output.subsection(String.format("Checking behaviour of constructors and methods of %s...", name));
        for (ConstructorDescriptor constructor : constructors) {
            // Tests run only for descriptors that found a member.
            if (constructor.match != null) {
                constructor.runTests();
                for (Test test : constructor.getTests()){
                	test.printFeedback();
                	summary.collate(test.getFeedback());
                }
                
            }
        }
        for (MethodDescriptor method : methods) {
            if (method.match != null) {
                method.runTests();
                for (Test test : method.getTests()){
                	test.printFeedback();
                	summary.collate(test.getFeedback());
                }
            }
        }
        // Class-level tests run last, whether or not any member matched.
        runTests();
        for (Test test : tests){
        	test.printFeedback();
        	summary.collate(test.getFeedback());
        }
    }
}
