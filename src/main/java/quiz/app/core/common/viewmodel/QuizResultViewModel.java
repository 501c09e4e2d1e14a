package quiz.app.core.common.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

/**
 * The state of the quiz result screen: kept by its retained fragment and saved in the instance
 * state as a Parcelable; release() is called when the fragment ends.
 */
public class QuizResultViewModel extends BaseObservable implements Parcelable {

    public QuizResultViewModel() {
    }

    protected QuizResultViewModel(Parcel in) {
    }

    /** Called when the screen ends: the view model holds no resources of its own to free. */
    public void release() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizResultViewModel> CREATOR = new Creator<QuizResultViewModel>() {
        @Override
        public QuizResultViewModel createFromParcel(Parcel in) {
            return new QuizResultViewModel(in);
        }

        @Override
        public QuizResultViewModel[] newArray(int size) {
            return new QuizResultViewModel[size];
        }
    };
}
