/*
 * Groups a question's wording (a Note), its answer choices and the choice the user picked, and
 * parcels the group. The JSON constructor builds the Note from the "question" field and one
 * Answer2 per element of "choices". isAnswered is true only when a choice was picked and that
 * choice carries its selected flag; QuizManager counts these answers.
 */
package app.quiz.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question implements Parcelable {
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
    private List<Answer2> choices = null;
    private Answer2 selectedChoice = null;
    private Note explanation = null;

    /**
     * Field order here must match writeToParcel: explanation, typed choice list, then the picked
     * choice.
     */
    protected Question(Parcel in) {
        this.explanation = in.readParcelable(Note.class.getClassLoader());
        this.choices = in.createTypedArrayList(Answer2.CREATOR);
        this.selectedChoice = in.readParcelable(Answer2.class.getClassLoader());
    }

    public Question(List<Answer2> choices, Answer2 selectedChoice, Note explanation) {
        this.choices = choices;
        this.selectedChoice = selectedChoice;
        this.explanation = explanation;
    }

    /**
     * The title becomes the Note's label and the "question" string its text; a missing key gives
     * an empty string.
     */
    public Question(final JSONObject json, final String title) {
        JSONArray jsonArray = null;

        explanation = new Note(
                title,
                json.optString("question"),
                null, // hint
                new Date(),
                -1 // order
        );


        choices = new ArrayList<>();

        jsonArray = json.optJSONArray("choices");

        // A missing or non-array "choices" value leaves the list empty rather than null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject choice = jsonArray.optJSONObject(i);
            choices.add(new Answer2(choice));
        }

    }

    public List<Answer2> getChoices() {
        return choices;
    }

    public Answer2 getSelectedChoice() {
        return selectedChoice;
    }

    public Note getExplanation() {
        return explanation;
    }

    public boolean isAnswered() {
        // For example, picking a choice parsed from {"B": true} makes this true; a choice with
        // false, or no pick at all, gives false.
        return selectedChoice != null && selectedChoice.isSelected();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.explanation, flags);
        dest.writeTypedList(choices);
        dest.writeParcelable(this.selectedChoice, flags);
    }

    public void setSelectedChoice(Answer2 answer2) {
        this.selectedChoice = answer2;
    }
}
