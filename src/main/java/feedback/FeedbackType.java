/*
 * Names the categories a check message can fall under. Each carries the advice text shown in the
 * overall summary and a flag saying whether its results feed the percentage score. FeedbackSummary
 * keeps one counter per constant and lists advice in declaration order, so reordering constants
 * reorders the summary. Only MISSING and MATCH have the flag off; their problems add an item
 * without lowering the percentage.
 */
package feedback;

public enum FeedbackType {

    /**
     * With the flag off, RED or AMBER counts here add this advice as an item but leave the overall
     * percent unchanged.
     */
    MISSING("Some required elements are missing. Keep working through the specification and try to add them. Make sure you use meaningful names and sensible types to allow the checker to find recognise them.", false),
    DATA_TYPE("Field types could be improved. Read the specification carefully and consider the size, range of values, and intended use of fields.", true),
    RETURN_TYPE("Return types could be improved. Read the specification carefully and consider the purpose of the method. What data does it need to return to its caller? What is the size and range of values it could produce?", true),
    PARAMETER_TYPES("Parameter types could be improved. Read the specification carefully and consider what information the method or constructor needs to complete its task. What is the the size and range of values, for each parameter? What information can a method already access (e.g. from the fields)?", true),
    NAMING("Naming style could be improved. An identifier should be straightforward, clear and meaningful, optimizing readability of code. Use simple, common words and avoid using acronyms or shortening words.", true),
    VISIBILITY("Access modifiers could be improved. It is best practice to use private fields, with public method to access them. Some methods might be private if they exist solely to help other method(s) in the same class.", true),
    STATIC("Use of 'static' could be improved. Think about whether each object needs to store their own value for a field or if you want to store only one value for whole class. For example, each person needs to store their own name (non-static), but if you want to count the number of people that have been created by the program you need just one value (static). Methods that access non-static fields must not be static.", true),
    FINAL("Use of 'final' (for mutability) could be improved. Think carefully about whether the value of a field or variable should be permitted to change, or whether a method can be overridden or class extended (relating to inheritance).", true),
    METHOD_BODY("Behaviour of constructors and/or methods could be improved. Try work out what has gone wrong in them. Is there a problem with the logic or calculations in the method body? Are the parameter, fields and variables used correctly in the method body? Is the right value being returned?", true),
    /**
     * ClassDescriptor reports unmatched members with status NONE, so this advice reaches the
     * summary through the NONE branch of FeedbackSummary.print.
     */
    MATCH("There are unmatched members. Make sure they are required. Would local variables be better?", false),
    /**
     * ClassDescriptor records under this type whether the named class could be loaded at all.
     */
    EXISTS("Solution is incomplete. Keep working through the specification until you have completed it.", true)
    ;

    /**
     * These fields are package-private, so FeedbackSummary in the same package reads them
     * directly.
     */
    final String bad_message;
    final boolean calculatePercent;

    FeedbackType(String bad_message, boolean calculatePercent) {
        this.bad_message = bad_message;
        this.calculatePercent = calculatePercent;
    }
}
