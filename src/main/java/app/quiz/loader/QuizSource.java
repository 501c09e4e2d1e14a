/*
 * Abstracts where Question lists come from; QuizListLoader reads them from JSON.
 */
package app.quiz.loader;

import app.quiz.data.Question;

import java.util.List;

public interface QuizSource {

    public List<Question> loadQuizzes();
}
