/*
 * Shows the activity_kuis_login layout and nothing else; it holds no state, listeners or data
 * loading.
 */
package id.calvatra.dkhalifah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class KuisLoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuis_login);
    }
}
