/*
 * Builds a descriptor of the BankAccount class with two fields, a constructor, two getters and
 * withdraw. It attaches behaviour tests to the constructor and to withdraw, then hands the
 * descriptor, together with a second one named Bank that has nothing added, to FeedbackGenerator,
 * which prints the report in the chosen output type.
 */
import feedback.FeedbackGenerator;
import feedback.descriptors.ClassDescriptor;
import feedback.descriptors.ConstructorDescriptor;
import feedback.descriptors.FieldDescriptor;
import feedback.descriptors.MemberDescriptor;
import feedback.descriptors.MethodDescriptor;
import feedback.descriptors.ParameterDescriptor;
import feedback.descriptors.Test;
import feedback.output.OutputType;

/**
 * A tutor's checker for the BankAccount exercise. The first argument names the output type
 * (PLAIN_TEXT, HTML or SUMMARY); plain text when there is none.
 */
public class BankAccountChecker {
    public static void main(String[] args) {
        ClassDescriptor account = new ClassDescriptor("BankAccount");

        FieldDescriptor owner = new FieldDescriptor("the owner's name", "owner", String.class);
        FieldDescriptor balance = new FieldDescriptor("the balance", "balance", double.class);
        account.addField(owner);
        account.addField(balance);

        // Parameters are described in another order than the student's; matching and invoke
        // take care of it.
        ConstructorDescriptor create = new ConstructorDescriptor("open an account", MemberDescriptor.PUBLIC,
                new ParameterDescriptor("balance", double.class), new ParameterDescriptor("owner", String.class));
        account.addConstructor(create);

        // Each getter descriptor derives its expected method name and return type from the field,
        // as JobsTest shows with name giving getName and a boolean active giving isActive.
        account.addMethod(owner.getterDescriptor());
        account.addMethod(balance.getterDescriptor());
        MethodDescriptor withdraw = new MethodDescriptor("take money out", "withdraw", boolean.class,
                new ParameterDescriptor("amount", double.class));
        account.addMethod(withdraw);

        // Arguments go in descriptor order, balance then owner, and construct reorders them for
        // the student's constructor; each test builds a fresh account, so one withdrawal cannot
        // change the balance another test sees.
        create.addTest("Opening an account with 50.0", feedback ->
                Test.assertFieldEquals(balance, account.construct(50.0, "Ann"), 50.0, feedback));
        withdraw.addTest("Withdrawing 5.0 from 50.0", feedback ->
                Test.assertMethodEquals(feedback, withdraw, true, account.construct(50.0, "Ann"), 5.0));
        withdraw.addTest("Withdrawing 80.0 from 50.0 is refused", feedback ->
                Test.assertMethodEquals(feedback, withdraw, false, account.construct(50.0, "Ann"), 80.0));

        ClassDescriptor bank = new ClassDescriptor("Bank");

        // OutputType.valueOf needs the exact constant name and throws IllegalArgumentException for
        // any other argument.
        OutputType type = args.length > 0 ? OutputType.valueOf(args[0]) : OutputType.PLAIN_TEXT;
        new FeedbackGenerator(account, bank).checkClasses(type);
    }
}
