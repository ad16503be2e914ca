/*
 * Tests PollStatus on a three-question poll whose ids, 5, 9 and 3, are out of order, so moving
 * must follow list position and not id. The tests check that answers are recorded only between
 * start() and complete(), and that each question keeps its own answer when the user moves away and
 * back.
 */
package ee.no99.sophokles.android.model;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PollStatusTest {
    private final PollStatus status = new PollStatus(new Gson().fromJson("{\"questions\":["
            + "{\"id\":5,\"text\":\"A\",\"answers\":[]},{\"id\":9,\"text\":\"B\",\"answers\":[]},"
            + "{\"id\":3,\"text\":\"C\",\"answers\":[]}]}", Poll.class));

    @Test
    public void answersOnlyWhileStartedAndNotCompleted() {
        // Before start there is no current question, and the answer set next is dropped, as the -1
        // after start shows.
        assertNull(status.getCurrentQuestion());
        status.setCurrentAnswerId(51);
        status.start();
        assertEquals(-1, status.getCurrentAnswerId());
        status.setCurrentAnswerId(51);
        assertEquals(51, status.getCurrentAnswerId());
        // After complete, the current question is gone again and the answer reads as -1.
        status.complete();
        assertNull(status.getCurrentQuestion());
        assertEquals(-1, status.getCurrentAnswerId());
    }

    @Test
    public void movesWithinTheQuestionsAndKeepsEachAnswer() {
        status.start();
        // Going back from the first question stays on it.
        status.previousQuestion();
        assertTrue(status.isFirstQuestion());
        // Progress is position over count as a rounded percent: 1 of 3 gives 33, 2 of 3 gives 67,
        // 3 of 3 gives 100.
        assertEquals(33, status.getProgress());
        status.setCurrentAnswerId(51);
        status.nextQuestion();
        assertEquals(9, status.getCurrentQuestion().id);
        assertEquals(67, status.getProgress());
        // The second question starts unanswered, while 51 stays stored for the first.
        assertEquals(-1, status.getCurrentAnswerId());
        status.nextQuestion();
        // The second of these two moves asks to pass the last question and stays on it.
        status.nextQuestion();
        assertTrue(status.isLastQuestion());
        assertFalse(status.isFirstQuestion());
        assertEquals(3, status.getCurrentQuestion().id);
        assertEquals(100, status.getProgress());
        status.previousQuestion();
        status.previousQuestion();
        // Two steps back from the third question reach the first, whose answer 51 was kept.
        assertEquals(51, status.getCurrentAnswerId());
    }
}
