/*
 * Shows the activity_kategori layout with no further behaviour.
 */
package id.calvatra.dkhalifah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class KategoriActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);
    }
}
