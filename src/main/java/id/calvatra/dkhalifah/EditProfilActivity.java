/*
 * Shows the activity_edit_profil layout and adds no behaviour of its own.
 */
package id.calvatra.dkhalifah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EditProfilActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profil);
    }
}
