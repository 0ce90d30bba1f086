/*
 * Tallies every message from all checks into counts per feedback type and status, then turns them
 * into one graded verdict. collate may be called any number of times before print. print lists one
 * improvement item for each type that had problems and takes the lowest pass percentage among
 * types that compute one. It then maps that percentage and the item count to a wording and a
 * status.
 */
package feedback;

import feedback.output.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackSummary {
    private Map<FeedbackType, Map<FeedbackStatus, Integer>> collated = new HashMap<>();

    /**
     * Pre-fills a zero for every type and status pair, so collate can increment without missing
     * keys.
     */
    public FeedbackSummary() {
        for (FeedbackType type : FeedbackType.values()) {
            collated.put(type, new HashMap<>());
            for (FeedbackStatus status : FeedbackStatus.values()) {
                collated.get(type).put(status, 0);
            }
        }
    }

    public void collate(Feedback feedback) {
        for (FeedbackMessage msg : feedback.getMessages()) {
            Map<FeedbackStatus, Integer> c = collated.get(msg.getType());
            c.put(msg.getStatus(), c.get(msg.getStatus()) + 1);
        }
    }

    public void print() {
        int items = 0;
        int percent = 100;
        List<String> msgs = new ArrayList<>();
        // Enum compareTo sorts by declaration order, so items print in the order FeedbackType
        // lists its constants.
        for (FeedbackType type : collated.keySet().stream().sorted((t1, t2) -> t1.compareTo(t2)).toArray(FeedbackType[]::new)) {
            int counts_bad = collated.get(type).get(FeedbackStatus.RED) + collated.get(type).get(FeedbackStatus.AMBER);
            int counts_none = collated.get(type).get(FeedbackStatus.NONE);
            int counts_good = collated.get(type).get(FeedbackStatus.GREEN);

            // Gives the share of good results among good and bad ones, truncated: 3 GREEN and 1
            // RED gives 100 - 25 = 75. The zero check keeps the division away from an empty
            // denominator.
            int p = counts_bad == 0 ? 100
                    : (int) (100 - (100.0 * counts_bad / (counts_bad + counts_good)));
            if (counts_bad > 0 && type.calculatePercent) {
                msgs.add(String.format("%s [%s%%]", type.bad_message, p));
                items++;
                percent = Math.min(percent, p);
            } else if (counts_bad > 0 && !type.calculatePercent) {
                msgs.add(type.bad_message);
                items++;
            } else if (counts_none > 0) {
                msgs.add(type.bad_message);
                items++;
                percent = Math.min(percent, p);
            }
        }

        String message = "";
        FeedbackStatus status = FeedbackStatus.NONE;
        // For example, percent 92 with 1 item fails the first two tiers and gets 'A very good
        // attempt' with AMBER. With more than two items, each tier needs a percent 5 points
        // higher. RED is given only with more than two items and a percent below 40.
        if (percent >= 100 && items == 0) {
            message = msg("Perfect", items);
            status = FeedbackStatus.GREEN;
        }
        else if (percent >= 95 && items <= 2) {
            message = msg("An excellent attempt", items);
            status = FeedbackStatus.GREEN;
        } else if ((percent >= 90 && items <= 2) || (percent >= 95 && items > 2)) {
            message = msg("A very good attempt", items);
            status = FeedbackStatus.AMBER;
        } else if ((percent >= 85 && items <= 2) || (percent >= 90 && items > 2)) {
            message = msg("A good attempt", items);
            status = FeedbackStatus.AMBER;
        } else if ((percent >= 80 && items <= 2) || (percent >= 85 && items > 2)) {
            message = msg("A competent attempt", items);
            status = FeedbackStatus.AMBER;
        } else if ((percent >= 70 && items <= 2) || (percent >= 75 && items > 2)) {
            message = msg("A reasonable attempt", items);
            status = FeedbackStatus.AMBER;
        } else if (items > 2 && percent < 40) {
            message = msg("An attempt that needs work", items);
            status = FeedbackStatus.RED;
        } else {
            message = msg("An attempt that needs work", items);
            status = FeedbackStatus.AMBER;
        }
        Out.output.section("OVERALL");
        Out.output.summaryStart(status.toString(), message);
        for (String i : msgs) {
            Out.output.summaryItem(i);
        }
        Out.output.summaryEnd();

    }

    /**
     * With zero items it returns a short congratulation; otherwise the count is placed in the
     * advice text.
     */
    private String msg(String prefix, int items) {
        if (items == 0) {
            return String.format("%s. Well done!", prefix);
        } else {
            return String.format("%s, with %s areas that could be improved. Review the lecture notes and don't hesitate to reach out to your tutor or lecturer to discuss.", prefix, items);
        }
    }
}
