package id.calvatra.dkhalifah.dka;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import id.calvatra.dkhalifah.LoginActivity;
import id.calvatra.dkhalifah.R;

/**
 * Shown from the main screen's Mall tab when nobody is signed in: introduces the member section
 * and leads to the DMall login. Back returns to the app's top-level MainActivity.
 */
public class DkIntroActivity extends AppCompatActivity {
    private Button btnMasuk;

    @Override
    public void onBackPressed() {
        Intent a = new Intent(this, id.calvatra.dkhalifah.MainActivity.class);
        startActivity(a);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_intro);

        btnMasuk = findViewById(R.id.btn_masuk);
        btnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DkIntroActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
