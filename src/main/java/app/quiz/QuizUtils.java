/*
 * Static helpers over lesson quiz state: two scans over a lesson list report whether every quiz
 * lesson was passed or attempted. A bundle builder packs a lesson's identifiers. A scorer turns a
 * QuizManager's counts and start time into a QuizScore. Quiz lessons are recognised only by a
 * thumbnail equal to "quiz", ignoring case.
 */
package app.quiz;

import android.os.Bundle;

import app.common.util.LogUtils;
import app.quiz.session.QuizManager;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.QuizScore;

import java.util.List;

public class QuizUtils {

    private static final String TAG = "SOSQuizUtils";

    /**
     * An empty list, or one with no quiz lessons, returns true. Each lesson's thumbnail must be
     * non-null, because equalsIgnoreCase is called on it. The scan stops at the first quiz lesson
     * that is not passed.
     */
    public static boolean allQuizzesPassed(List<LessonEntity> lessons) {
        boolean quizzesPassed = true;
        for (LessonEntity lesson : lessons) {
            boolean isQuiz = lesson.thumbnail.equalsIgnoreCase("quiz");
            if (isQuiz && quizzesPassed) {
                QuizScore score = lesson.quizScore;
                // A missing score counts as not passed.
                boolean isQuizPassed = score != null && score.quizPassed;
                quizzesPassed = isQuizPassed;
            } else if (isQuiz) {
                quizzesPassed = false;
            }
            if (!quizzesPassed) {
                break;
            }
        }
        return quizzesPassed;
    }

    public static boolean allQuizzesAttempted(List<LessonEntity> lessons) {
        boolean quizzesAttempted = true;
        for (LessonEntity lesson : lessons) {
            boolean isQuiz = lesson.thumbnail.equalsIgnoreCase("quiz");
            if (isQuiz && quizzesAttempted) {
                QuizScore score = lesson.quizScore;
                // Attempted means a score exists with a count above zero; the scan stops at the
                // first quiz lesson that fails this.
                boolean isQuizAttempted = score != null && score.count > 0;
                quizzesAttempted = isQuizAttempted;
            } else if (isQuiz) {
                quizzesAttempted = false;
            }
            if (!quizzesAttempted) {
                break;
            }
        }
        return quizzesAttempted;
    }

    public static Bundle createLessonBundle(LessonEntity lesson) {
        Bundle bundle = new Bundle();
        // A null lesson yields an empty Bundle. Otherwise "id_curso" holds lesson.number and
        // "id_leccion" holds lesson.id.
        if (lesson != null) {
            bundle.putInt("id_curso", lesson.number);
            bundle.putInt("id_leccion", lesson.id);
            bundle.putString("nombre_leccion", lesson.title);
        }
        return bundle;
    }

    public static QuizScore computeQuizScore(QuizManager quizManager) {
        int totalQuestions = quizManager.getQuestionCount();
        int totalCorrect = quizManager.getCorrectCount();
        // Elapsed milliseconds since the quiz started, measured on the wall clock.
        long time = System.currentTimeMillis() - quizManager.getStartTime();
        LogUtils.logInfo(TAG,
                "getQuizScore(" +
                        "totalQuestions: " + totalQuestions + ", " +
                        "totalCorrect: " + totalCorrect + ", " +
                        "time: " + time + ")"
        );
        double quizScorePercentage = 0;
        double quizScore = 0;
        // Zero questions leaves both values at 0, which fails. With 8 of 10 correct the score is
        // 8.0 and the percentage is 80, which passes; 3 of 4 gives exactly 75 and also passes,
        // while 7 of 10 gives 70 and fails.
        if (totalQuestions > 0) {
            double correctFraction = (double) totalCorrect / (double) totalQuestions;
            quizScore = correctFraction * 10;
            quizScorePercentage = correctFraction * 100;
        }
        boolean quizPassed = quizScorePercentage >= 75;
        // Integer division truncates to whole seconds: 65400 ms becomes 65.
        int quizTime = (int) (time / 1000);
        LogUtils.logInfo(TAG,
                "getQuizScore(" +
                        "quizScorePercentage: " + quizScorePercentage + ", " +
                        "quizScore: " + quizScore + ", " +
                        "quizPassed: " + quizPassed + ", " +
                        "quizTime: " + quizTime + ")"
        );
        // Only quizScore, quizPassed and quizTime are set; other QuizScore fields are not set
        // here.
        QuizScore result = new QuizScore();
        result.quizScore = quizScore;
        result.quizPassed = quizPassed;
        result.quizTime = quizTime;
        return result;
    }
}
