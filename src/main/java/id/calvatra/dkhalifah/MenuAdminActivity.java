/*
 * Opens a screen that only inflates activity_menu_admin; the activity adds no behaviour of its
 * own.
 */
package id.calvatra.dkhalifah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MenuAdminActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_admin);
    }
}
