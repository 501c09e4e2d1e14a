/*
 * Immutable holder for one boolean, set at construction and read through getCorrect.
 */
package app.quiz.model;

public class CorrectFlag {
    private final boolean correct;
    public CorrectFlag(final boolean correct) {
        this.correct = correct;
    }

    public boolean getCorrect() {
        return correct;
    }
}
