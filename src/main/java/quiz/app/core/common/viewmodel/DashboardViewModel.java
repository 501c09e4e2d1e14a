package quiz.app.core.common.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

/**
 * The state of the quiz dashboard screen: kept across a configuration change by its fragment
 * (retained) and saved in the instance state as a Parcelable.
 */
public class DashboardViewModel extends BaseObservable implements Parcelable {

    public DashboardViewModel() {
    }

    protected DashboardViewModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DashboardViewModel> CREATOR = new Creator<DashboardViewModel>() {
        @Override
        public DashboardViewModel createFromParcel(Parcel in) {
            return new DashboardViewModel(in);
        }

        @Override
        public DashboardViewModel[] newArray(int size) {
            return new DashboardViewModel[size];
        }
    };
}
