/*
 * Checks the rules beneath the jobs: how names, types, parameters and modifiers are matched and
 * reported, how invoke and construct reorder arguments and capture printed output, how exceptions
 * from student code or from a test become messages, how the assert helpers decide, and which tier
 * the verdict takes. Most tests run check over students.Person descriptors and search the captured
 * report; verdict builds Feedback directly and reads one line of the printed summary.
 */
package feedback;

import feedback.descriptors.ClassDescriptor;
import feedback.descriptors.ConstructorDescriptor;
import feedback.descriptors.FieldDescriptor;
import feedback.descriptors.MethodDescriptor;
import feedback.descriptors.ParameterDescriptor;
import feedback.descriptors.Result;
import feedback.exceptions.MemberNotFoundException;
import feedback.output.OutputType;
import org.junit.jupiter.api.Test;

import static feedback.descriptors.MemberDescriptor.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules the jobs rest on: matching, invoking, reporting student exceptions, asserts and tiers. */
class RulesTest extends CheckerTest {

    @Test
    void namesMatchBySimilarityWithWarningBelowExact() {
        ClassDescriptor person = person();
        // nme is close enough to the student's name to match, with an AMBER naming note quoting
        // 85% similarity; colour matches nothing; age matches by name although the student's int
        // differs from the described long.
        person.addField(new FieldDescriptor("the name", "nme", String.class));
        person.addField(new FieldDescriptor("the colour", "colour", String.class));
        person.addField(new FieldDescriptor("the age", "age", long.class));
        String out = check(OutputType.PLAIN_TEXT, person);

        assertTrue(out.contains("[AMBER]\tFound 'private String name' representing the name\n"
                + "\t85% similarity to recommendations. A better name would be 'nme'.\n"), out);
        assertTrue(out.contains("[RED]\tLooking for field representing the colour\n"
                + "\tCould not find suitable match. Looking for names like 'colour'. \n"), out);
        assertTrue(out.contains("[RED]\tFound 'private int age' representing the age\n\tThe type is inappropriate, expecting 'long'.\n"), out);
        assertTrue(out.contains("\t* Naming style could be improved."), out);
    }

    @Test
    void methodsAreCheckedForReturnTypeAndModifiers() {
        ClassDescriptor person = person();
        // Described with a long return type while the student's twice returns int, so it is
        // expected to match with a RED note about the return type.
        person.addMethod(new MethodDescriptor("double", PUBLIC, STATIC, MUTABLE, "twice", long.class,
                new ParameterDescriptor("x", int.class)));
        person.addMethod(new MethodDescriptor("get the name", PRIVATE, STATIC, FINAL, "getName", String.class));
        person.addMethod(new MethodDescriptor("greet", "greet", String.class, new ParameterDescriptor("times", double.class)));
        String out = check(OutputType.PLAIN_TEXT, person);

        assertTrue(out.contains("[RED]\tFound method 'public static int twice(int)' to double\n"
                + "\tThe return type is not appropriate. A better return type would be 'long'. \n"), out);
        // The described private, static, final getName against the student's public instance
        // getName gives three notes in this order, with FINAL reported as immutable.
        assertTrue(out.contains("[RED]\tFound method 'public String getName()' to get the name\n\tThe method should be private.\n"
                + "\tThe method should be immutable.\n\tThe method should be static.\n"), out);
        // Described with one double parameter against the student's (String, int), greet is
        // expected to be reported with the wanted parameter list.
        assertTrue(out.contains("\tThe parameters not appropriate. A better choice would be [times: 'double'].\n"), out);
    }

    @Test
    void argumentsInDescriptorOrderAreReorderedToTheStudents() throws Exception {
        ClassDescriptor person = person();
        FieldDescriptor name = new FieldDescriptor("the name", "name", String.class);
        FieldDescriptor age = new FieldDescriptor("the age", "age", int.class);
        // Described as (times, greeting), the reverse of the student's greet(String, int).
        MethodDescriptor greet = new MethodDescriptor("greet", "greet", String.class,
                new ParameterDescriptor("times", int.class), new ParameterDescriptor("greeting", String.class));
        person.addField(name);
        person.addField(age);
        person.addMethod(greet);
        // check runs first, so the descriptors have been matched to students.Person before
        // construct, getValue and invoke use them.
        check(OutputType.PLAIN_TEXT, person);

        Object ann = person.construct("Ann", 30);
        assertEquals("Ann", name.getValue(ann));
        assertEquals(30, age.getValue(ann));
        // Arguments are given in described order and reordered for the call, so "hi ".repeat(2) +
        // "Ann" gives "hi hi Ann"; the "hello" that greet prints is captured separately in
        // result.output.
        Result result = greet.invoke(ann, 2, "hi ");
        assertEquals("hi hi Ann", result.value);
        assertEquals("hello", result.output);
        assertEquals("public String greet(hi , 2)", greet.toString(ann, 2, "hi "));
        // A single double fits no described constructor, so construct throws
        // MemberNotFoundException.
        assertThrows(MemberNotFoundException.class, () -> person.construct(1.0));
    }

    @Test
    void staticMethodsRunWithNullTargetAndStaticAny() throws Exception {
        ClassDescriptor person = person();
        MethodDescriptor twice = new MethodDescriptor("double", PUBLIC, STATIC, MUTABLE, "twice", int.class,
                new ParameterDescriptor("x", int.class));
        // ANY is cast to Boolean to pick this constructor; with static left open, the student's
        // static twice matches, and invoke with a null target returns 2 * 4 = 8.
        MethodDescriptor anyTwice = new MethodDescriptor("double", PUBLIC, (Boolean) ANY, MUTABLE, "twice", int.class,
                new ParameterDescriptor("x", int.class));
        MethodDescriptor instanceTwice = new MethodDescriptor("double", "twice", int.class, new ParameterDescriptor("x", int.class));
        person.addMethod(twice);
        twice.addTest("Twice 3", fb -> feedback.descriptors.Test.assertMethodEquals(fb, twice, 6, null, 3));
        ClassDescriptor any = person();
        any.addMethod(anyTwice);
        ClassDescriptor instance = person();
        instance.addMethod(instanceTwice);
        // The non-static description does not fit the student's static twice, so the report is
        // expected to say the method could not be called.
        instanceTwice.addTest("Twice as instance", fb -> instanceTwice.invoke(null, 3).value != null);
        String out = check(OutputType.PLAIN_TEXT, person, any, instance);

        assertTrue(out.contains("[GREEN]\tTwice 3: \n\tTest passed.\n"), out);
        assertEquals(8, anyTwice.invoke(null, 4).value);
        assertTrue(out.contains("\tCould not call public static int twice(int). Expected it to be non-static but it is not\n"), out);
    }

    @Test
    void exceptionsFromStudentCodeBecomeStudentMessages() {
        ClassDescriptor person = person();
        MethodDescriptor greet = new MethodDescriptor("greet", "greet", String.class,
                new ParameterDescriptor("greeting", String.class), new ParameterDescriptor("times", int.class));
        MethodDescriptor readAge = new MethodDescriptor("read the age", "readAge", int.class);
        MethodDescriptor fail = new MethodDescriptor("fail", "fail", int.class);
        MethodDescriptor getName = new MethodDescriptor("get the name", "getName", String.class);
        person.addMethod(greet);
        person.addMethod(readAge);
        person.addMethod(fail);
        person.addMethod(getName);
        // A null greeting makes the student's greeting.repeat throw NullPointerException, which is
        // expected to become advice to check for null.
        person.addTest("Null greeting", fb -> greet.invoke(person.construct("Ann", 1), null, 2) != null);
        // new Scanner("").nextInt() throws because there is no input, and the report is expected
        // to point at scanner use.
        person.addTest("Reading", fb -> readAge.invoke(person.construct("Ann", 1)) != null);
        person.addTest("Failing", fb -> fail.invoke(person.construct("Ann", 1)) != null);
        person.addTest("No target", fb -> getName.invoke((Object) null) != null);
        // An exception thrown by the test's own code, not by a student method, is reported as
        // "Test throws a" with its simple name.
        person.addTest("Null in test", fb -> ((String) null).isEmpty());
        String out = check(OutputType.PLAIN_TEXT, person);

        assertTrue(out.contains("Null greeting: \n\tCannot call method greet with ([students.Person@"), out);
        assertTrue(out.contains("Make sure you are checking if objects are null or uninitialized before you try"), out);
        assertTrue(out.contains("Reading: \n\tLooks like you're using a scanner when you shouldn't be."), out);
        assertTrue(out.contains("\tCannot call method fail with ([students.Person@"), out);
        assertTrue(out.contains("java.lang.IllegalStateException: broken is thrown. \n\tTest is aborted.\n"), out);
        assertTrue(out.contains("No target: \n\tCannot call method getName with ([null]). NullPointerException is thrown.  "), out);
        assertTrue(out.contains("Null in test: \n\tTest failed. Test throws a NullPointerException. "), out);
    }

    @Test
    void assertHelpersCompareAsDocumented() {
        Feedback fb = new Feedback();
        // With a precision of 2 decimal places, 2.345 and 2.35 count as equal; without it they do
        // not.
        assertTrue(feedback.descriptors.Test.assertNumericEquals("x", 2.345, 2.35, 2, fb));
        assertFalse(feedback.descriptors.Test.assertNumericEquals("x", 2.345, 2.35, fb));
        // assertNumericEquals accepts 1 and 1L by value, while assertEquals treats Integer 1 and
        // Long 1 as different.
        assertTrue(feedback.descriptors.Test.assertNumericEquals("x", 1, 1L, fb));
        assertFalse(feedback.descriptors.Test.assertEquals("x", 1, 1L, fb));
        assertTrue(feedback.descriptors.Test.assertNull("x", null, fb));
        assertFalse(feedback.descriptors.Test.assertNotNull("x", null, fb));
        assertTrue(feedback.descriptors.Test.assertTrue("x", true, fb));
        assertFalse(feedback.descriptors.Test.assertFalse("x", true, fb));
        // By default 5 is not accepted as lying within (1, 5); with the extra false argument it
        // is. Strings compare too, "b" lying between "a" and "c".
        assertFalse(feedback.descriptors.Test.assertBetween("x", 5, 1, 5, fb));
        assertTrue(feedback.descriptors.Test.assertBetween("x", 5, 1, 5, false, fb));
        assertTrue(feedback.descriptors.Test.assertBetween("x", "b", "a", "c", fb));
        assertFalse(feedback.descriptors.Test.assertContains("x", "abc", new String[] {"a", "x", "y"}, fb));
        // Index 8 is expected to hold the message from the ninth call, the failing assertBetween;
        // the last message lists only the expected items absent from "abc".
        assertEquals("This is incorrect. x should include 'x', 'y'", fb.getMessages().get(fb.getMessages().size() - 1).getMessage());
        assertEquals("This is incorrect. x has the value '5' which is not within acceptable bounds (1, 5) ", fb.getMessages().get(8).getMessage());
    }

    @Test
    void summaryTiersFollowPercentAndItems() {
        // With no messages collated the verdict is Perfect. One RED MISSING message keeps GREEN,
        // but one RED EXISTS message alone drops it to AMBER, and to RED with two other failing
        // areas.
        assertEquals("[GREEN]\tPerfect. Well done!", verdict());
        assertEquals("[GREEN]\tAn excellent attempt, with 1 areas", verdict(FeedbackType.MISSING, 1, 0));
        assertEquals("[AMBER]\tA very good attempt, with 1 areas", verdict(FeedbackType.NAMING, 1, 9));
        assertEquals("[AMBER]\tA good attempt, with 3 areas",
                verdict(FeedbackType.NAMING, 1, 9, FeedbackType.STATIC, 1, 9, FeedbackType.FINAL, 1, 9));
        assertEquals("[AMBER]\tAn attempt that needs work, with 1 areas", verdict(FeedbackType.EXISTS, 1, 0));
        assertEquals("[RED]\tAn attempt that needs work, with 3 areas",
                verdict(FeedbackType.EXISTS, 1, 0, FeedbackType.NAMING, 1, 9, FeedbackType.MATCH, 1, 0));
    }

    /** Collates, for each type given, that many RED then GREEN messages, and returns the verdict's tier. */
    private static String verdict(Object... typeBadGood) {
        FeedbackSummary summary = new FeedbackSummary();
        for (int i = 0; i < typeBadGood.length; i += 3) {
            Feedback fb = new Feedback();
            for (int n = 0; n < (int) typeBadGood[i + 1]; n++) fb.addMsg((FeedbackType) typeBadGood[i], FeedbackStatus.RED, "");
            for (int n = 0; n < (int) typeBadGood[i + 2]; n++) fb.addMsg((FeedbackType) typeBadGood[i], FeedbackStatus.GREEN, "");
            summary.collate(fb);
        }
        String out = capture(summary::print);
        // The third printed line is the verdict, which is cut before " that could", leaving for
        // example "[GREEN]\tAn excellent attempt, with 1 areas"; "Perfect. Well done!" lacks that
        // text and is returned whole.
        String line = out.split("\n")[2];
        return line.split(" that could")[0];
    }
}
