/*
 * Drives the whole app through RunningApp, which acts as the server. It sends JSON messages of
 * types PERFORMANCE, POLL, CAPTION and INACTIVE, and receives the app's CONNECT, LANGUAGE and
 * POLLANSWERS. The container's children are 0 the start screen, 1 the performance's language
 * choice, 2 the poll, 3 the captions and 4 the error, and most assertions compare
 * getDisplayedChild with these. advance moves the clock by the given milliseconds so that timers
 * and animations run, and await waits until a condition holds. Several tests read or write the
 * app's private files, named after model classes, which decide the screen after a restart or an
 * INACTIVE message.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.view.View;

import ee.no99.sophokles.android.model.Caption;
import ee.no99.sophokles.android.model.Language;
import ee.no99.sophokles.android.model.Performance;
import ee.no99.sophokles.android.model.PollStatus;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One test for each thing the app does, and the rules of the screen that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Performance 7 with language 1 labelled EST and language 2 labelled ENG. Caption messages key
     * their texts by these ids.
     */
    private static final String PERFORMANCE = "{\"type\":\"PERFORMANCE\",\"data\":{\"id\":7,\"languages\":["
            + "{\"id\":1,\"language_button\":\"EST\"},{\"id\":2,\"language_button\":\"ENG\"}]}}";
    /**
     * Two questions with two answers each, so progress reads 50 on the first question and 100 on
     * the second.
     */
    private static final String POLL = "{\"type\":\"POLL\",\"data\":{\"questions\":["
            + "{\"id\":1,\"text\":\"First?\",\"answers\":[{\"id\":11,\"text\":\"Yes\"},{\"id\":12,\"text\":\"No\"}]},"
            + "{\"id\":2,\"text\":\"Second?\",\"answers\":[{\"id\":21,\"text\":\"Good\"},{\"id\":22,\"text\":\"Bad\"}]}]}}";
    /**
     * A single one-answer question lets toCaptions finish the poll with one tap.
     */
    private static final String ONE_QUESTION_POLL = "{\"type\":\"POLL\",\"data\":{\"questions\":["
            + "{\"id\":1,\"text\":\"First?\",\"answers\":[{\"id\":11,\"text\":\"Yes\"}]}]}}";
    /**
     * Carries no data. The app then picks its screen from the saved files, as
     * screenFollowsTheSavedFiles shows.
     */
    private static final String INACTIVE = "{\"type\":\"INACTIVE\"}";

    /**
     * Puts the Estonian text under language 1 and the English text under language 2. The texts are
     * inserted raw, so they must not contain quotes.
     */
    private static String caption(String estonian, String english) {
        return "{\"type\":\"CAPTION\",\"data\":[{\"lang\":1,\"text\":\"" + estonian + "\"},"
                + "{\"lang\":2,\"text\":\"" + english + "\"}]}";
    }

    private static PollView poll(RunningApp app) {
        return (PollView) app.container.getChildAt(2);
    }

    private static CaptionView captions(RunningApp app) {
        return (CaptionView) app.container.getChildAt(3);
    }

    /**
     * Chooses EST, answers a one-question poll and shows the first caption.
     */
    private static void toCaptions(RunningApp app) throws Exception {
        // Seven seconds take the start screen past its timed logo steps, which
        // startsConnectsAndWaits shows ending by six seconds.
        app.advance(7000);
        app.send(PERFORMANCE);
        app.await(() -> app.container.getDisplayedChild() == 1);
        app.click("EST");
        app.send(ONE_QUESTION_POLL);
        app.await(() -> app.container.getDisplayedChild() == 2);
        // 150 ms lets the question appear before the tap. The second advance lets the poll move on
        // after the answer.
        app.advance(150);
        app.click("Yes");
        app.advance(1000);
        // With its only question answered, the poll completes and sends POLLANSWERS before any
        // caption arrives.
        app.receive("POLLANSWERS");
        app.send(caption("Tere", "Hello"));
        // EST was chosen, so the Estonian text of the caption is shown.
        app.await(() -> "Tere".equals(captions(app).textView.getText().toString()));
        assertEquals(3, app.container.getDisplayedChild());
    }

    @Test
    public void startsConnectsAndWaits() throws Exception {
        try (RunningApp app = new RunningApp()) {
            // The first message the app sends is CONNECT with the device id, and the start screen
            // stays shown.
            assertTrue(app.receive("CONNECT").contains("\"deviceId\":\"device-1\""));
            assertEquals(0, app.container.getDisplayedChild());
            InactiveView inactive = (InactiveView) app.container.getChildAt(0);
            // Timeline from the start: the text shows and the logos are hidden; at 1 s the text
            // hides; at 2 s both logos show; at 6 s both are hidden again.
            assertEquals(View.VISIBLE, inactive.inactiveText.getVisibility());
            assertEquals(View.INVISIBLE, inactive.logoLeft.getVisibility());
            app.advance(1000);
            assertEquals(View.INVISIBLE, inactive.inactiveText.getVisibility());
            app.advance(1000);
            assertEquals(View.VISIBLE, inactive.logoLeft.getVisibility());
            assertEquals(View.VISIBLE, inactive.logoRight.getVisibility());
            app.advance(4000);
            assertEquals(View.INVISIBLE, inactive.logoLeft.getVisibility());
            assertEquals(View.INVISIBLE, inactive.logoRight.getVisibility());
        }
    }

    @Test
    public void choosesALanguage() throws Exception {
        try (RunningApp app = new RunningApp()) {
            app.send(PERFORMANCE);
            PerformanceView performance = (PerformanceView) app.container.getChildAt(1);
            // Both language buttons are built. Five seconds later the screen is still 1, so the
            // choice has no timeout.
            app.await(() -> performance.languageView.getChildCount() == 2);
            app.advance(5000);
            assertEquals(1, app.container.getDisplayedChild());
            app.reattach();
            app.click("ENG");
            String language = app.receive("LANGUAGE");
            // The message carries the device id, the chosen language as data and performance id 7.
            assertTrue(language, language.contains("\"deviceId\":\"device-1\",\"data\":{\"id\":2,\"language_button\":\"ENG\"},\"performanceId\":7"));
            // The choice is also saved in a private file named after the Language class.
            assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath(Language.class.getName()).exists());
        }
    }

    @Test
    public void answersThePoll() throws Exception {
        try (RunningApp app = new RunningApp()) {
            app.advance(7000);
            app.send(PERFORMANCE);
            app.await(() -> app.container.getDisplayedChild() == 1);
            app.click("EST");
            app.send(POLL);
            PollView poll = poll(app);
            app.await(() -> app.container.getDisplayedChild() == 2);
            app.reattach();
            app.advance(150);
            assertEquals("First?", poll.questionView.textView.getText().toString());
            // First of two questions gives 50.
            assertEquals(50, poll.progressView.getProgress());

            app.click("Yes");
            app.advance(20);
            // 20 ms after the tap the answer shows as activated. About a second later the poll
            // moves to the next question on its own.
            assertTrue(answer(poll, "Yes").isActivated());
            app.advance(1000);
            assertEquals("Second?", poll.questionView.textView.getText().toString());
            assertEquals(100, poll.progressView.getProgress());
            // Next does not move past the unanswered second question.
            poll.nextButtonView.performClick();
            app.advance(20);
            assertEquals("Second?", poll.questionView.textView.getText().toString());

            // Back returns to the first question with its earlier answer still marked and the
            // other answer not marked.
            app.click("Back");
            app.advance(20);
            assertEquals("First?", poll.questionView.textView.getText().toString());
            assertTrue(answer(poll, "Yes").isActivated());
            assertFalse(answer(poll, "No").isActivated());

            // Changing the first answer to No and then answering Good completes the poll, which
            // shows the poll container's child 2. The results hold 12 for question 1, so the
            // changed answer replaced Yes.
            app.click("No");
            app.advance(1000);
            app.click("Good");
            app.advance(1000);
            assertEquals(2, poll.containerView.getDisplayedChild());
            String answers = app.receive("POLLANSWERS");
            assertTrue(answers, answers.contains("\"results\":{\"1\":12,\"2\":21}"));
            assertTrue(answers, answers.contains("\"performanceId\":7"));
        }
    }

    /**
     * Finds the answer's text view among the RecyclerView's current children through their view
     * holders. An answer that has no child view makes it throw.
     */
    private static View answer(PollView poll, String text) {
        for (int i = 0; i < poll.questionView.answersView.getChildCount(); i++) {
            PollQuestionView.AnswerAdapter.AnswerViewHolder holder = (PollQuestionView.AnswerAdapter.AnswerViewHolder)
                    poll.questionView.answersView.getChildViewHolder(poll.questionView.answersView.getChildAt(i));
            if (holder.text.getText().toString().equals(text)) return holder.text;
        }
        throw new AssertionError("no answer " + text);
    }

    @Test
    public void readsCaptionsAndDimsOnEmptyOnes() throws Exception {
        try (RunningApp app = new RunningApp()) {
            toCaptions(app);
            CaptionView captions = captions(app);
            // Brightness before any dimming, for comparison once captions come back.
            float brightness = app.controller.get().getWindow().getAttributes().screenBrightness;
            app.send(caption("Teine", "Second"));
            app.await(() -> "Teine".equals(captions.textView.getText().toString()));
            // An empty caption dims the screen to brightness 0.
            app.send(caption("", ""));
            app.await(() -> app.controller.get().getWindow().getAttributes().screenBrightness == 0f);
            // A second empty caption, followed by text, must still bring back the brightness from
            // before the dimming, not 0.
            app.send(caption("", ""));
            app.send(caption("Kolmas", "Third"));
            app.await(() -> "Kolmas".equals(captions.textView.getText().toString()));
            assertEquals(brightness, app.controller.get().getWindow().getAttributes().screenBrightness, 0f);
        }
    }

    @Test
    public void changesTheCaptionTextSize() throws Exception {
        try (RunningApp app = new RunningApp()) {
            toCaptions(app);
            CaptionView captions = captions(app);
            // Starts at 50. Larger adds 10 to give 60, the slider at 20 sets the size to 20, and
            // Smaller then takes 10 to give 10.
            assertEquals(50f, captions.textView.getTextSize(), 0f);
            app.click("Larger");
            assertEquals(60f, captions.textView.getTextSize(), 0f);
            captions.textSizeView.sliderView.setProgress(20);
            assertEquals(20f, captions.textView.getTextSize(), 0f);
            app.click("Smaller");
            assertEquals(10f, captions.textView.getTextSize(), 0f);
        }
    }

    @Test
    public void switchesLanguageDuringCaptions() throws Exception {
        try (RunningApp app = new RunningApp()) {
            toCaptions(app);
            CaptionView captions = captions(app);
            // The toolbar button shows the current language. Tapping it opens the caption language
            // list.
            assertEquals("EST", captions.showLanguages.getText().toString());
            app.click("EST");
            assertEquals(View.VISIBLE, captions.captionLanguageView.getVisibility());
            // Choosing ENG sends LANGUAGE. After 300 ms the list is gone, the last caption shows
            // in English and the toolbar reads ENG.
            app.click("ENG");
            assertTrue(app.receive("LANGUAGE").contains("\"language_button\":\"ENG\""));
            app.advance(300);
            assertEquals(View.GONE, captions.captionLanguageView.getVisibility());
            assertEquals("Hello", captions.textView.getText().toString());
            assertEquals("ENG", captions.showLanguages.getText().toString());
        }
    }

    @Test
    public void showsTheErrorAfterTheSplashAndReconnects() throws Exception {
        try (RunningApp app = new RunningApp()) {
            // The first drop comes before any performance. The error is recorded as the last type
            // shown, but the start screen stays.
            app.receive("CONNECT");
            app.drop();
            app.await(() -> "ERROR".equals(ContainerView.lastDisplayedType));
            assertEquals(0, app.container.getDisplayedChild());
            app.acceptConnection();
            // After the server takes a new connection the app sends CONNECT again.
            app.await(() -> app.socket != null);
            app.receive("CONNECT");
            app.advance(7000);
            app.send(PERFORMANCE);
            app.await(() -> app.container.getDisplayedChild() == 1);
            app.click("EST");

            // Once a language is chosen, a drop shows the error screen with its text. Reconnecting
            // returns to the performance screen.
            app.drop();
            app.await(() -> app.container.getDisplayedChild() == 4);
            assertEquals(View.VISIBLE, app.container.unfortunatelyText.getVisibility());
            app.acceptConnection();
            app.await(() -> app.container.getDisplayedChild() == 1);
            app.receive("CONNECT");
            // The replayed PERFORMANCE keeps the chosen language.
            assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath(Language.class.getName()).exists());
        }
    }

    @Test
    public void resumesFromTheSavedFiles() throws Exception {
        try (RunningApp app = new RunningApp()) {
            toCaptions(app);
            // After a restart, the language buttons, the chosen language and the completed poll
            // all come back from the saved files before any message arrives.
            app.restart();
            assertEquals(2, ((PerformanceView) app.container.getChildAt(1)).languageView.getChildCount());
            app.await(() -> "EST".equals(captions(app).showLanguages.getText().toString()));
            assertEquals(2, poll(app).containerView.getDisplayedChild());
            // INACTIVE keeps the captions screen, because a caption has been saved.
            app.send(INACTIVE);
            app.await(() -> app.container.getDisplayedChild() == 3);

            // A new performance id discards the files of the old one, leaving only the Performance
            // file, and goes back to language choice.
            app.send(PERFORMANCE.replace("\"id\":7", "\"id\":8"));
            app.await(() -> app.container.getDisplayedChild() == 1);
            assertEquals(Arrays.asList(Performance.class.getName()),
                    Arrays.asList(RuntimeEnvironment.getApplication().fileList()));
        }
    }

    @Test
    public void screenFollowsTheSavedFiles() throws Exception {
        try (RunningApp app = new RunningApp()) {
            app.advance(7000);
            // With only a performance saved, INACTIVE shows language choice.
            save(Performance.class, "{\"id\":7,\"languages\":[{\"id\":1,\"language_button\":\"EST\"}]}");
            expectScreen(app, 1);
            save(Language.class, "{\"id\":1,\"language_button\":\"EST\"}");
            // A language and a started, unfinished poll move INACTIVE to the poll screen.
            save(PollStatus.class, "{\"poll\":{\"questions\":[]},\"started\":true,\"completed\":false,\"results\":{}}");
            expectScreen(app, 2);
            // A truncated file reads as a step not yet reached.
            save(PollStatus.class, "{\"poll\":");
            expectScreen(app, 1);
            // A completed poll plus a saved caption give the captions screen. Removing the caption
            // falls back to the poll, and removing the performance gives the start screen whatever
            // else is saved.
            save(PollStatus.class, "{\"poll\":{\"questions\":[]},\"started\":true,\"completed\":true,\"results\":{}}");
            save(Caption.class, "[{\"lang\":1,\"text\":\"Tere\"}]");
            expectScreen(app, 3);
            RuntimeEnvironment.getApplication().deleteFile(Caption.class.getName());
            expectScreen(app, 2);
            RuntimeEnvironment.getApplication().deleteFile(Performance.class.getName());
            expectScreen(app, 0);
        }
    }

    /**
     * Writes under the class name, the same file names that the file list in
     * resumesFromTheSavedFiles shows the app using.
     */
    private static void save(Class<?> type, String json) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(type.getName(), Context.MODE_PRIVATE)) {
            out.write(json.getBytes());
        }
    }

    private static void expectScreen(RunningApp app, int screen) throws Exception {
        // Each INACTIVE makes the app choose its screen again from the files as they are now.
        app.send(INACTIVE);
        app.await(() -> app.container.getDisplayedChild() == screen);
    }
}
