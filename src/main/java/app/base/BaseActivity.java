/*
 * Template activity: onCreate inflates the subclass's layout, then runs the optional initViews and
 * initData hooks in that order, so views exist before data setup touches them.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected abstract int getLayoutId();
    protected void initViews(){
    }
    protected void initData(){
    }
}
