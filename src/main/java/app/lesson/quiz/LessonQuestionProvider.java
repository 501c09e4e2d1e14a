/*
 * Turns a lesson's stored questions into quiz Question objects, each with a Note built from the
 * lesson title, question text and feedback. True/false questions get two fixed answers and
 * single-choice questions get one answer per stored option. The stored correctIndex string decides
 * which answer is marked correct. Questions of an unknown type, or that produce no answers, are
 * left out.
 */
package app.lesson.quiz;

import app.common.util.LogUtils;
import app.quiz.data.Answer2;
import app.quiz.data.Note;
import app.quiz.data.Question;
import app.quiz.loader.QuizSource;
import app.quiz.res.QuizDrawables;
import app.quiz.res.QuizStrings;
import app.quiz.util.QuizJsonReader;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.LessonQuestion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessonQuestionProvider implements QuizSource {

    private static final String TAG = "f.c.a.c.b.a";

    private LessonEntity lesson;

    public LessonQuestionProvider(LessonEntity lesson) {
        this.lesson = lesson;
    }

    /**
     * The returned list can be shorter than lesson.questions, because skipped questions add
     * nothing.
     */
    @Override
    public List<Question> loadQuizzes() {
        List<Question> list = new ArrayList<>(lesson.questions.size());

        String trueString = QuizJsonReader.getString(QuizStrings.quiz_response_true);
        String falseString = QuizJsonReader.getString(QuizStrings.quiz_response_false);
        int trueId = QuizDrawables.button_quiz_choice_correct;
        int falseId = QuizDrawables.button_quiz_choice_wrong;

        for (LessonQuestion q : lesson.questions) {
            Note note = new Note(lesson.title, q.question, q.question_feedback, new Date(), -1);
            List<Answer2> answers = new ArrayList<>();
            LessonQuestion.QuestionType type;
            try {
                type = q.getQuestionType();
            } catch (IllegalArgumentException e) {
                LogUtils.logExceptionMessage(TAG, e);
                continue;
            }
            if (type == LessonQuestion.QuestionType.Truefalse) {
                int answerIndex;
                try {
                    // "1" marks the true answer correct and "0" the false one; a parse failure
                    // falls back to 0, so false is correct. Another number such as "2" marks
                    // neither answer correct.
                    answerIndex = Integer.parseInt(q.correctIndex);
                } catch (Exception e) {
                    answerIndex = 0;
                    LogUtils.logExceptionMessage(TAG, e);
                }
                answers.add(new Answer2(trueString, new Date(), -1, answerIndex == 1));
                answers.add(new Answer2(falseString, new Date(), -1, answerIndex == 0));
            } else if (type == LessonQuestion.QuestionType.Single) {
                int answerIndex;
                try {
                    // correctIndex is 1-based here: "3" gives index 2, the third option. A parse
                    // failure gives 0, marking the first option correct.
                    answerIndex = Integer.parseInt(q.correctIndex) - 1;
                } catch (Exception e) {
                    answerIndex = 0;
                    LogUtils.logExceptionMessage(TAG, e);
                }
                // With null options no answers are added, so the check below drops the question.
                if (q.answers != null) {
                    for (int a = 0; a < q.answers.size(); ++a) {
                        String answerString = q.answers.get(a);
                        answers.add(new Answer2(answerString, new Date(), -1, a == answerIndex));
                    }
                }
            }
            // Question types other than Truefalse and Single also leave this list empty and are
            // dropped.
            if (!answers.isEmpty()) {
                Question question = new Question(answers, null, note);
                list.add(question);
            }
        }
        return list;
    }
}
