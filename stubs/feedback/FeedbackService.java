// Stand-in for the outside feedback service behind AliFeedBackActivity: it takes a user's text and answers.
package feedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackService {

    public interface Callback {
        void onAnswer(String message);
    }

    private static final List<String> received = new ArrayList<String>();

    public static synchronized void send(String text, Callback callback) {
        received.add(text);
        callback.onAnswer("感谢您的反馈（第" + received.size() + "条）");
    }
}
