package app.tickets.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The natal chart form (CategoryTicketsFragment opens it): hosts NewRendaLiaFragment, which sets
 * this activity's result to the new ticket and finishes it.
 */
public class NewRendaLiaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NewRendaLiaFragment())
                    .commit();
        }
    }
}
