/*
 * Manages one Rekening object stored at the "Rekening" node, which holds three parallel lists:
 * bank, account number and name, where one index describes one account. ambilData listens for
 * changes, reloads rekening and calls tampilData, which binds it to a ListRekeningAdapter or shows
 * the empty layout when the node has no data. tambahRekening, editRekening and hapusRekening
 * change the lists in memory and write the whole object back with setValue. Because the listener
 * stays attached, each write triggers onDataChange and redraws the list. The listener is removed
 * in onDestroy.
 */
package id.calvatra.dkhalifah.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListRekeningAdapter;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Rekening;

import java.util.ArrayList;

public class SettingRekeningActivity extends AppCompatActivity {
    private Toolbar toolbar;
    RecyclerView rvList;
    RelativeLayout rlLayout;
    private FirebaseDatabase firebaseDatabase;
    private ListRekeningAdapter adapter;
    /**
     * Working lists for tambahRekening. They start empty and are replaced by rekening's own lists
     * when it exists, so additions go straight into rekening.
     */
    ArrayList<String> namaBank = new ArrayList<>(), rekBank = new ArrayList<>(), pemilikRek = new ArrayList<>();
    private FloatingActionButton fab;
    /**
     * The most recently opened add or edit dialog; both dialogs' buttons dismiss through this
     * shared field.
     */
    private AlertDialog dialog;
    /**
     * The latest value of the "Rekening" node, or null when the node holds no data.
     */
    private Rekening rekening;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_rekening);

        rlLayout = findViewById(R.id.rl_layout);
        rvList = findViewById(R.id.recyclerView);
        fab = findViewById(R.id.floatingActionButton);
        toolbar = findViewById(R.id.toolbar);

        firebaseDatabase = FirebaseDatabase.getInstance();
        ambilData();
        initComponent();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tambahRekening();
            }
        });

    }

    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void ambilData() {
        listener = firebaseDatabase.getReference().child("Rekening").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The whole node is deserialized into one object; getValue yields null for an
                // absent node, which tampilData turns into the empty state.
                rekening = snapshot.getValue(Rekening.class);
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void tampilData() {
        // The layout manager is reset on every call, including every data change.
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (rekening != null) {
            rlLayout.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            adapter = new ListRekeningAdapter(this, rekening, this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rlLayout.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }
    }

    /**
     * Removes index pos from all three lists so they stay aligned, then writes the whole object
     * back. pos must be valid in each list; for example, removing pos 1 from three entries leaves
     * two in each list.
     */
    public void hapusRekening(int pos) {
        rekening.getRekening().remove(pos);
        rekening.getNama().remove(pos);
        rekening.getBank().remove(pos);

        firebaseDatabase.getReference().child("Rekening").setValue(rekening);
    }

    /**
     * Prefills the dialog from entry pos. Empty fields show a toast and keep the dialog open.
     */
    public void editRekening(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rekening, null, false);
        builder.setView(view);
        final EditText edtBank = view.findViewById(R.id.edt_bank);
        final EditText edtRek = view.findViewById(R.id.edt_rek);
        final EditText edtNama = view.findViewById(R.id.edt_nama);
        Button btnTambah = view.findViewById(R.id.btn_tambah);
        Button btnClose = view.findViewById(R.id.btn_close);

        edtBank.setText(rekening.getBank().get(pos));
        edtRek.setText(rekening.getRekening().get(pos));
        edtNama.setText(rekening.getNama().get(pos));

        dialog = builder.create();
        dialog.show();

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtBank.getText().toString().equals("") || edtNama.getText().toString().equals("") ||
                        edtRek.getText().toString().equals("")) {
                    Toast.makeText(SettingRekeningActivity.this, "Semua Data Harus Diisi!", Toast.LENGTH_SHORT).show();
                } else {
                    // Saving removes entry pos and appends the edited values at the end, so the
                    // edited account moves to the last position. For example, entries A,B,C edited
                    // at pos 0 become B,C,A'.
                    rekening.getRekening().remove(pos);
                    rekening.getNama().remove(pos);
                    rekening.getBank().remove(pos);

                    rekening.getBank().add(edtBank.getText().toString());
                    rekening.getNama().add(edtNama.getText().toString());
                    rekening.getRekening().add(edtRek.getText().toString());

                    firebaseDatabase.getReference().child("Rekening").setValue(rekening);

                    dialog.dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void tambahRekening() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rekening, null, false);
        builder.setView(view);
        final EditText edtBank = view.findViewById(R.id.edt_bank);
        final EditText edtRek = view.findViewById(R.id.edt_rek);
        final EditText edtNama = view.findViewById(R.id.edt_nama);
        Button btnTambah = view.findViewById(R.id.btn_tambah);
        Button btnClose = view.findViewById(R.id.btn_close);

        // These assignments alias rekening's lists, so the adds below change rekening directly and
        // the set calls store the same lists again.
        if (rekening != null) {
            namaBank = rekening.getBank();
            rekBank = rekening.getRekening();
            pemilikRek = rekening.getNama();

        }

        dialog = builder.create();
        dialog.show();

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtBank.getText().toString().equals("") || edtNama.getText().toString().equals("") ||
                        edtRek.getText().toString().equals("")) {
                    Toast.makeText(SettingRekeningActivity.this, "Semua Data Harus Diisi!", Toast.LENGTH_SHORT).show();
                } else {
                    // All three values are appended together so each new account sits at the same
                    // index in every list.
                    namaBank.add(edtBank.getText().toString());
                    pemilikRek.add(edtNama.getText().toString());
                    rekBank.add(edtRek.getText().toString());


                    if (rekening != null) {
                        rekening.setBank(namaBank);
                        rekening.setNama(pemilikRek);
                        rekening.setRekening(rekBank);
                    } else {
                        // With no stored data yet, the fresh lists become a new Rekening in the
                        // constructor order bank, name, account number.
                        rekening = new Rekening(namaBank, pemilikRek, rekBank);
                    }

                    // The whole object replaces the node; the active listener then reloads it and
                    // rebuilds the list.
                    firebaseDatabase.getReference().child("Rekening").setValue(rekening);

                    dialog.dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so data callbacks no longer reach this destroyed activity.
        firebaseDatabase.getReference().child("Rekening").removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back and up both open MallActivity and finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent main = new Intent(this, MallActivity.class);
        startActivity(main);
        finish();
    }
}
