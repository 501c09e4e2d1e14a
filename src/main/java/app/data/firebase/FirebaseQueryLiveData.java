package app.data.firebase;

import androidx.lifecycle.LiveData;

import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.o_2;
import com.google.firebase.database.s;

public class FirebaseQueryLiveData extends LiveData<b> {

    private final o_2 query;

    /**
     * onActive and onInactive must pass the same listener instance, which is why it is kept in a
     * field.
     */
    private s listener = new s() {
        @Override
        public void b(b dataSnapshot) {
            setValue(dataSnapshot);
        }

        @Override
        public void a(c databaseError) {
            // On error the value becomes null, so observers must treat null as a failed read.
            setValue(null);
        }
    };

    public FirebaseQueryLiveData(o_2 query) {
        this.query = query;
    }

    @Override
    protected void onActive() {
        super.onActive();
        query.c(listener);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        query.o(listener);
    }
}
