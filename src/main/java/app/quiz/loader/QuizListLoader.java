/*
 * Loads quiz questions by parsing JSON text from QuizJsonReader. The top-level object must hold a
 * category string and a quizes array, and each array element becomes a Question tagged with that
 * category, in array order. An empty array gives an empty list.
 */
package app.quiz.loader;

import app.quiz.data.Question;
import app.quiz.json.QuizJsonReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizListLoader implements QuizSource {

    @Override
    public List<Question> loadQuizzes() {
        try {
            String json = QuizJsonReader.readJson();
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String>titleMap = new HashMap<>();
            String category = jsonObject.getString("category");
            List<Question> quizItemList = new ArrayList<Question>();    // This is the list of quizes
            JSONArray jsonArray = jsonObject.getJSONArray("quizes");
            for (int i = 0; i < jsonArray.length() ; i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                Question quizItem = new Question(obj, category);
                quizItemList.add(quizItem);
            }
            return quizItemList;
        } catch (JSONException e){
            e.printStackTrace();
            return null;
        }


    }
}
