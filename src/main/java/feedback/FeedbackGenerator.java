/*
 * Runs one check pass. It first sets the shared Out.output sink to the chosen format, since every
 * later print goes through it. Then, for each class descriptor in the given order, it runs
 * structure checks before behaviour checks, and all results count into one summary that is printed
 * last.
 */
package feedback;

import feedback.descriptors.ClassDescriptor;
import feedback.output.Html;
import feedback.output.Out;
import feedback.output.OutputType;
import feedback.output.PlainText;
import feedback.output.Summary;

import java.util.Arrays;
import java.util.List;

public class FeedbackGenerator {
	private List<ClassDescriptor> classDescriptors;
	private FeedbackSummary summary;

	public FeedbackGenerator(ClassDescriptor ... classInfos) {
		this.classDescriptors = Arrays.asList(classInfos);
		summary = new FeedbackSummary();
	}

	public void checkClasses(OutputType outType) {
		if (outType.equals(OutputType.HTML)){
			Out.output = new Html();
		} else if (outType.equals(OutputType.SUMMARY)) {
			Out.output = new Summary();
		} else {
			Out.output = new PlainText();
		}

		// Structure comes first because checkBehaviour does nothing unless the class lookup done
		// in checkStructure found the class.
		for (ClassDescriptor c: classDescriptors) {
			c.checkStructure(summary);
			c.checkBehaviour(summary);
		}

		summary.print();
	}
	
	public void checkClasses() {
		checkClasses(OutputType.PLAIN_TEXT);
	}
}
