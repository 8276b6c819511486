/*
 * Reads every record under the User node once and, when the button is tapped, rewrites each one so
 * its password is stored hashed. ambilData fills list from that single read and only then calls
 * tampilData to attach the click handler, so a tap before the read finishes does nothing. ubah
 * then walks the list and writes each user back.
 */
package id.calvatra.dkhalifah.baru;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.List;

public class CobaActivity extends AppCompatActivity {
    Button btnCode;
    FirebaseDatabase database;
    DatabaseReference dbRef;
    User us;

    List<User> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coba);

        btnCode = findViewById(R.id.btn_code);
        database = FirebaseDatabase.getInstance();
        dbRef = database.getReference().child("User");

        ambilData();
    }

    private void ambilData() {
        // This is a single read, so list reflects the User node only as it was at that moment;
        // later changes are not picked up before ubah writes.
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list = new ArrayList<>();
                list.clear();

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    User user = ds.getValue(User.class);
                    // The key is kept so ubah can write each user back to the same child path.
                    user.setKey(ds.getKey());
                    list.add(user);
                }
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void tampilData() {
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ubah();
            }
        });
    }

    // Replaces every stored plain password with its hashed form; a SHA-256 hex string is already hashed
    private void ubah() {
        for (int i=0; i < list.size(); i++){
            us = list.get(i);
            // matches needs the whole string to fit, so uppercase hex or any length other than 64
            // counts as plain and gets hashed.
            if (!us.getPassword().matches("[0-9a-f]{64}"))
                us.setPassword(HashPassword.generatePassword(us.getPassword()));
            // setValue replaces the whole user node with this object, and every user is written
            // back whether or not its password changed.
            database.getReference().child("User").child(us.getKey()).setValue(us);
        }
        Toast.makeText(this, "Selesai", Toast.LENGTH_SHORT).show();
    }
}
