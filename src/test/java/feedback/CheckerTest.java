package feedback;

import feedback.descriptors.ClassDescriptor;
import feedback.descriptors.ConstructorDescriptor;
import feedback.descriptors.MemberDescriptor;
import feedback.descriptors.ParameterDescriptor;
import feedback.output.OutputType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Base of the tests: standard output goes to one buffer for the whole run, installed before any
 * descriptor class loads, since invoke restores the stream that was current when it loaded.
 */
abstract class CheckerTest {
    private static final ByteArrayOutputStream BUFFER = new ByteArrayOutputStream();

    static {
        System.setOut(new PrintStream(BUFFER, true));
    }

    static String capture(Runnable run) {
        BUFFER.reset();
        run.run();
        return BUFFER.toString();
    }

    static String check(OutputType type, ClassDescriptor... classes) {
        return capture(() -> new FeedbackGenerator(classes).checkClasses(type));
    }

    /** students.Person with a constructor described as (name, age). */
    static ClassDescriptor person() {
        ClassDescriptor person = new ClassDescriptor("students.Person");
        person.addConstructor(new ConstructorDescriptor("make a person", MemberDescriptor.PUBLIC,
                new ParameterDescriptor("name", String.class), new ParameterDescriptor("age", int.class)));
        return person;
    }
}
