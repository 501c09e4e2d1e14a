package app.data.firebase;

import androidx.lifecycle.LiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Same listener pattern as FirebaseQueryLiveData, but each snapshot is mapped to T through the
 * type indicator before it is set.
 */
public class FirebaseLiveData<T> extends LiveData<T> {

    private final Query query;
    private final GenericTypeIndicator<T> typeIndicator;

    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            setValue(dataSnapshot.getValue(typeIndicator));
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // On error the value becomes null, as in FirebaseQueryLiveData.
            setValue(null);
        }
    };

    public FirebaseLiveData(Query query, GenericTypeIndicator<T> typeIndicator) {
        this.query = query;
        this.typeIndicator = typeIndicator;
    }

    @Override
    protected void onActive() {
        super.onActive();
        query.addValueEventListener(listener);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        query.removeEventListener(listener);
    }
}
