/*
 * Keeps one shared quiz session: the question list, the current position, the first question's
 * label and the start time. Callers load questions with setQuestions, walk them with
 * getCurrentQuestion and next, and read the score from getCorrectCount and getScorePercent. reset
 * empties the list and restarts the clock. Most methods take the private lock object, so the list
 * and the index change together.
 */
package app.quiz.session;

import app.quiz.data.Question;

import java.util.ArrayList;
import java.util.List;

public class QuizManager {
    private static QuizManager instance = null;
    private Object lock = new Object();

    private List<Question> questions;
    private int index;
    private String firstLabel;
    private long startTime;

    protected QuizManager() {
        initialize();
    }

    /**
     * Created on the first call and reused for the rest of the process.
     */
    public static QuizManager getInstance() {
        if (instance == null) {
            instance = new QuizManager();
        }
        return instance;
    }

    private void initialize() {
        synchronized (lock) {
            questions = new ArrayList<>();
            firstLabel = null;
            index = 0;
            startTime = System.currentTimeMillis();
        }
    }

    public String getFirstLabel() {
        return this.firstLabel;
    }

    public Question getCurrentQuestion() {
        synchronized (lock) {
            if (questions == null || questions.isEmpty()) return null;
            // index starts at 0 and next keeps it below the list size, so this returns the
            // question at the current position.
            return questions.get(index);
        }
    }

    public int getIndex() {
        return this.index;
    }

    public double getScorePercent() {
        // For example, 3 answered out of 4 gives 3 / 4.0 * 100 = 75.0; with no questions, 0 / 0.0
        // gives NaN.
        return getCorrectCount() / (double) getQuestionCount() * 100;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCorrectCount() {
        synchronized (lock) {
            int count = 0;
            for (Question question : questions) {
                if (question.isAnswered())
                    ++count;
            }
            return count;
        }
    }

    public int getQuestionCount() {
        return questions.size();
    }


    public boolean hasNext() {
        synchronized (lock) {
            // True only while a later question exists: with 3 questions, index 0 or 1 returns true
            // and index 2 returns false.
            return questions != null && !questions.isEmpty() && (this.index < this.questions.size() - 1);
        }
    }

    public boolean isEmpty() {
        synchronized (lock) {
            return questions == null || questions.isEmpty();
        }
    }

    public boolean next() {
        synchronized (lock) {
            // hasNext takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            if (hasNext()) {
                ++this.index;
                return true;
            }
            return false;
        }
    }

    public void reset() {
        synchronized (lock) {
            if (questions != null)
                questions.clear();
            else questions = new ArrayList<>();
            index = 0;
            startTime = System.currentTimeMillis();
        }
    }


    public void setQuestions(final List<Question> value) {
        synchronized (lock) {
            if (value != null && !value.isEmpty()) {
                // The label comes from the first question's Note; an empty list keeps the previous
                // label.
                firstLabel = value.get(0).getExplanation().getLabel();
            }
            // The list is copied, so later changes to the caller's list do not reach the session;
            // index and start time stay as they were.
            questions = new ArrayList<>(value);
        }
    }
}
