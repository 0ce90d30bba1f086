/*
 * Runs FeedbackGenerator over descriptors of students.Person and compares the captured text with
 * the exact report lines expected for each job: the structure check, behaviour tests, the field
 * and construct helpers, getter and setter descriptors, the overall verdict, and the HTML and
 * summary output types. Each test builds its own descriptor through person() and calls check,
 * which resets the shared buffer first. The whole output is passed as the assertion message, so a
 * failure shows the full report.
 */
package feedback;

import feedback.descriptors.ClassDescriptor;
import feedback.descriptors.FieldDescriptor;
import feedback.descriptors.MethodDescriptor;
import feedback.descriptors.ParameterDescriptor;
import feedback.output.OutputType;
import org.junit.jupiter.api.Test;

import static feedback.descriptors.MemberDescriptor.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** One test for each job a checker uses, driven through FeedbackGenerator.checkClasses. */
class JobsTest extends CheckerTest {

    @Test
    void structureCheckReportsMembersLeftoversAndMissingClass() {
        ClassDescriptor person = person();
        person.addField(new FieldDescriptor("the name", "name", String.class));
        // Described as private, static and mutable; the student's count is public static int, so
        // the report is expected to be RED with a single note that it should be private.
        person.addField(new FieldDescriptor("the count", PRIVATE, STATIC, MUTABLE, "count", int.class));
        person.addMethod(new MethodDescriptor("get the name", "getName", String.class));
        // For students.Nobody the report is expected to be RED, with every associated check and
        // test skipped, because the class is not found.
        String out = check(OutputType.PLAIN_TEXT, person, new ClassDescriptor("students.Nobody"));

        assertTrue(out.contains("[GREEN]\tFound 'private String name' representing the name\n"), out);
        assertTrue(out.contains("[RED]\tFound 'public static int count' representing the count\n\tThe field should be private.\n"), out);
        // The constructor described as (name, age) matches Person(int age, String name) whatever
        // the order, and the report prints the student's parameter order.
        assertTrue(out.contains("[GREEN]\tFound constructor students.Person(int, String) to make a person\n"), out);
        assertTrue(out.contains("[GREEN]\tFound method 'public String getName()' to get the name\n"), out);
        // Person declares name, age, active and count; two are described, leaving age and active.
        // Of its seven methods only getName is described, leaving six.
        assertTrue(out.contains("There are 2 unmatched fields: "), out);
        assertTrue(out.contains("There are 6 unmatched methods: "), out);
        assertTrue(out.contains("[RED]\tLooking for class students.Nobody: \n\tCould not find class students.Nobody.\n"
                + "\tSkipping all associated checks and tests.\n"), out);
    }

    @Test
    void behaviourTestsRunForMatchedMembersOnly() {
        ClassDescriptor person = person();
        MethodDescriptor getName = new MethodDescriptor("get the name", "getName", String.class);
        MethodDescriptor jump = new MethodDescriptor("jump", "jump", void.class);
        person.addMethod(getName);
        person.addMethod(jump);
        getName.addTest("Name is kept", fb ->
                feedback.descriptors.Test.assertMethodEquals(fb, getName, "Ann", person.construct("Ann", 30)));
        jump.addTest("Jumping", fb -> true);
        person.addTest("Wrong check", fb -> false);
        person.addTest("Broken check", fb -> { throw new IllegalStateException(); });
        String out = check(OutputType.PLAIN_TEXT, person);

        assertTrue(out.contains("[GREEN]\tName is kept: \n\tTest passed.\n"), out);
        // jump has no counterpart in Person, so its test is expected not to appear, whereas the
        // class-level tests below are reported.
        assertFalse(out.contains("Jumping"), out);
        assertTrue(out.contains("Wrong check: \n\tTest failed.\n"), out);
        // A test that throws is reported RED with the exception's simple name and marked aborted,
        // and the run carries on.
        assertTrue(out.contains("[RED]\tBroken check: \n\tTest failed. Test throws a IllegalStateException. \n\tTest is aborted.\n"), out);
    }

    @Test
    void helpersConstructAndSetFields() {
        ClassDescriptor person = person();
        FieldDescriptor age = new FieldDescriptor("the age", "age", int.class);
        FieldDescriptor name = new FieldDescriptor("the name", "name", String.class);
        person.addField(age);
        person.addField(name);
        person.addTest("Birthday", fb -> {
            Object ann = person.construct("Ann", 30);
            // The && chain stops at the first false, so any failing setValue or checkValue fails
            // the test; checkValue is expected to compare null as well as ordinary values.
            return age.setValue(ann, 31) && age.checkValue(ann, 31)
                    && name.setValue(ann, null) && name.checkValue(ann, null) && !name.checkValue(ann, "Ann")
                    && feedback.descriptors.Test.assertFieldEquals(age, ann, 31, fb);
        });
        String out = check(OutputType.PLAIN_TEXT, person);

        assertTrue(out.contains("[GREEN]\tBirthday: \n\tTest passed.\n"), out);
    }

    @Test
    void getterAndSetterDescriptorsFindAccessors() {
        ClassDescriptor person = person();
        FieldDescriptor name = new FieldDescriptor("the name", "name", String.class);
        FieldDescriptor active = new FieldDescriptor("the activity", "active", boolean.class);
        FieldDescriptor age = new FieldDescriptor("the age", "age", int.class);
        person.addMethod(name.getterDescriptor());
        person.addMethod(active.getterDescriptor());
        person.addMethod(age.setterDescriptor());
        String out = check(OutputType.PLAIN_TEXT, person);

        // The getter name takes "is" for a boolean field and "get" otherwise; the setter returns
        // void and takes the field's type.
        assertTrue(out.contains("[GREEN]\tFound method 'public String getName()' to get the name\n"), out);
        assertTrue(out.contains("[GREEN]\tFound method 'public boolean isActive()' to get the activity\n"), out);
        assertTrue(out.contains("[GREEN]\tFound method 'public void setAge(int)' to set the age\n"), out);
    }

    @Test
    void overallVerdictListsAreasToImprove() {
        ClassDescriptor person = person();
        person.addField(new FieldDescriptor("the name", "name", String.class));
        String out = check(OutputType.PLAIN_TEXT, person);

        // Only the name field and the constructor are described, so the leftover Person members
        // give exactly one area to improve and the verdict stays GREEN.
        assertTrue(out.endsWith("OVERALL\n[GREEN]\tAn excellent attempt, with 1 areas that could be improved. "
                + "Review the lecture notes and don't hesitate to reach out to your tutor or lecturer to discuss.\n"
                + "\t* There are unmatched members. Make sure they are required. Would local variables be better?\n"), out);
    }

    @Test
    void outputTypesWriteHtmlAndOneSummaryLine() {
        String html = check(OutputType.HTML, new ClassDescriptor("students.Nobody"));
        String summary = check(OutputType.SUMMARY, new ClassDescriptor("students.Nobody"));

        assertTrue(html.startsWith("<h1>Checking structure of class students.Nobody: </h1>\n"
                + "<p><span style=\"display:inline-block; min-width: 8em;\">[RED]</span>Looking for class students.Nobody: </p>\n"), html);
        assertTrue(html.contains("<h1>OVERALL</h1>\n"), html);
        // A class that is not found, on its own, counts as 0% complete, which the summary marks
        // AMBER.
        assertTrue(html.endsWith("<li>Solution is incomplete. Keep working through the specification until you have completed it. [0%]</li>\n</ul>\n"), html);
        assertTrue(summary.startsWith("{\"mark\": \"AMBER\", \"feedback\": \"An attempt that needs work, with 1 areas"), summary);
        assertTrue(summary.endsWith(" (1) Solution is incomplete. Keep working through the specification until you have completed it. [0%]\"}"), summary);
        // The summary must be a single line, so no newline may appear anywhere in it.
        assertEquals(-1, summary.indexOf('\n'), summary);
    }
}
