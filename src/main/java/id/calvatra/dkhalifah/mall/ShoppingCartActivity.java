/*
 * Runs a checkout screen for a cart kept in SharedPref: it lists the cart items with their total,
 * shows payment account data read from Firebase, and sends the order to the Realtime Database.
 * onCreate wires the views and then calls tampilData and ambilRek. Tapping the payment image opens
 * dialogFoto, whose gallery or camera result reaches onActivityResult, which sets filePath and
 * calls uploadImage. A successful upload stores the download URL in fotoAwal and sets isFoto. The
 * pay button only proceeds to simpanData once isFoto is true and an address has been typed;
 * simpanData then pushes the order and returns to MallActivity.
 */
package id.calvatra.dkhalifah.mall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import id.calvatra.dkhalifah.Adapter.ListKeranjangAdapter;
import id.calvatra.dkhalifah.Adapter.RekPembayaranAdapter;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.model.Rekening;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class ShoppingCartActivity extends AppCompatActivity {

    private RecyclerView rvList;
    private RecyclerView rvRek;
    private ListKeranjangAdapter adapter;
    private RekPembayaranAdapter rekAdapter;
    private ProgressBar progressBar;
    private EditText edtAlamat;
    private TextView txtTotal;
    private Button btnBayar;
    private Button btnCancel;
    private SharedPref sharedPref;
    private ListKeranjang listKeranjang;
    private Rekening rekening;
    private ImageView imgPembayaran;
    private Toolbar toolbar;
    private FirebaseDatabase firebaseDatabase;
    private RelativeLayout rlLayout;
    private LinearLayout llTotal;
    private NestedScrollView nestedScrollView;
    private StorageReference mStorageRef;
    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result; they
     * only need to differ from each other.
     */
    private final int PICK_IMAGE_REQUEST = 71;
    private final int PICK_CAMERA_REQUEST = 72;
    /**
     * Set in onActivityResult and read by uploadImage; stays null until an image has been chosen
     * or captured.
     */
    private Uri filePath;
    /**
     * Becomes true only after the upload and the download URL lookup both succeed. It gates the
     * pay button and stops the photo dialog from opening again.
     */
    private Boolean isFoto = false;
    /**
     * Holds the Storage download URL of the payment photo; simpanData copies it into the order.
     */
    private String fotoAwal = "";
    private TimeUtil timeUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        txtTotal = findViewById(R.id.txt_total);
        edtAlamat = findViewById(R.id.edt_alamat);
        rvList = findViewById(R.id.rv_list);
        rvRek = findViewById(R.id.rv_rek);
        imgPembayaran = findViewById(R.id.img_pembayaran);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        rlLayout = findViewById(R.id.rl_layout);
        llTotal = findViewById(R.id.ll_total);
        toolbar = findViewById(R.id.toolbar);
        btnBayar = findViewById(R.id.btn_pesan);
        btnCancel = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progresBar);
        mStorageRef = FirebaseStorage.getInstance().getReference();
        timeUtil = new TimeUtil();
        sharedPref = new SharedPref(this);
        firebaseDatabase = FirebaseDatabase.getInstance();

        // Hidden until the user submits payment.
        progressBar.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // tampilData reads the cart synchronously, while ambilRek only registers a listener whose
        // data arrives later.
        tampilData();
        ambilRek();

        imgPembayaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a payment photo has been uploaded, tapping the image no longer offers a way
                // to replace it.
                if (!isFoto) {
                    dialogFoto();
                }
            }
        });

        btnBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFoto) {
                    // Both a payment photo and a non-empty address are required. There is no trim,
                    // so an address made only of spaces still passes.
                    if (edtAlamat.getText().toString().equals("") || edtAlamat.getText().toString().isEmpty()) {
                        Toast.makeText(ShoppingCartActivity.this, "Silahkan Masukkan Alamat Antar Anda!", Toast.LENGTH_SHORT).show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        // Disabling the button stops a second push while simpanData's delayed
                        // navigation is pending. It is never re-enabled because the activity
                        // finishes.
                        btnBayar.setEnabled(false);
                        simpanData();
                    }
                } else {
                    Toast.makeText(ShoppingCartActivity.this, "Silahkan Upload Foto Pembayaran Anda!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogHapus();
            }
        });
    }

    private void showDialogHapus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Anda Yakin Menghapus Keranjang ?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the stored cart, then tampilData re-reads it so the screen reflects the
                // cleared state.
                sharedPref.hapusKeranjang();
                tampilData();
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void dialogFoto() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file);

        Button btnFile = dialog.findViewById(R.id.btn_file);
        Button btnKamera = dialog.findViewById(R.id.btn_kamera);

        dialog.show();

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                getImage.setType("image/*");

                Intent pickImage = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImage.setType("image/*");

                // The chooser offers the generic content picker as the main target and the gallery
                // picker as an extra option. Both report back under PICK_IMAGE_REQUEST.
                Intent chooserIntent = Intent.createChooser(getImage, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickImage});
                startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST);
            }
        });

        btnKamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in
                // the "data" extra, which onActivityResult reads.
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, PICK_CAMERA_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a gallery result, the returned content URI itself is what gets uploaded.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera thumbnail is written to MediaStore through getImageUri, so that it gets a
            // content URI that putFile can read.
            Bitmap image = (Bitmap) data.getExtras().get("data");
            getImageUri(getApplicationContext(), image);
            filePath = getImageUri(getApplicationContext(), image);
        } else {
            Toast.makeText(this, "Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including the cancelled one. uploadImage does nothing while
        // filePath is still null.
        uploadImage();
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage saves the bitmap as a new MediaStore entry titled "Title" and returns its
        // URI as a string, which is parsed here.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private void uploadImage() {
        if (filePath != null) {
            final StorageReference ref = mStorageRef.child("pembayaran/" + sharedPref.getAuth() + "/" + filePath.getLastPathSegment());
            ref.putFile(filePath);

            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The download URL is requested only after the upload succeeds. If
                            // either step fails, no listener reacts, isFoto stays false and paying
                            // stays blocked.
                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    fotoAwal = uri.toString();
                                    Glide.with(ShoppingCartActivity.this).load(fotoAwal).into(imgPembayaran);
                                    isFoto = true;
                                }
                            });
                        }
                    });
        }
    }

    private void ambilRek() {
        // addValueEventListener fires once with the current "Rekening" node and again on every
        // change. The whole node is mapped to a single Rekening and the list is rebuilt each time.
        firebaseDatabase.getReference().child("Rekening").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                rekening = snapshot.getValue(Rekening.class);
                tampilRek();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void tampilRek() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvRek.setLayoutManager(layoutManager);
        // A new adapter is built on each data change rather than updating the existing one.
        rekAdapter = new RekPembayaranAdapter(this, rekening);
        rvRek.setAdapter(rekAdapter);
        rekAdapter.notifyDataSetChanged();

    }

    private void tampilData() {
        listKeranjang = sharedPref.getKeranjang();
        // A cart that is present hides the empty-state layout and fills the item list.
        if (!(listKeranjang == null || listKeranjang.equals(""))) {
            rlLayout.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvList.setLayoutManager(layoutManager);
            adapter = new ListKeranjangAdapter(this, listKeranjang);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            int total = 0;

            // The two lists are parallel: getJumlah().get(i) is the quantity of
            // getIklans().get(i). For example, price "15000" × qty "2" = 30000, plus "5000" × "1"
            // gives a total of 35000. A non-numeric string throws NumberFormatException, and sums
            // above the int range wrap around.
            for (int i = 0; i < listKeranjang.getIklans().size(); i++) {
                String price = listKeranjang.getIklans().get(i).getHargaBarang();
                String qty = listKeranjang.getJumlah().get(i);
                int subtotal = Integer.parseInt(price) * Integer.parseInt(qty);
                total = total + subtotal;
            }

            // Formats the total as rupiah with Indonesian digit grouping; "in" is Java's language
            // code for Indonesian.
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
            txtTotal.setText(formatter.format(total));

        } else {
            // With no cart, only the empty-state layout shows; the total bar and the scrollable
            // content are hidden.
            rlLayout.setVisibility(View.VISIBLE);
            llTotal.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    private void simpanData() {
        // The order carries a status, today's date from TimeUtil, the uploaded photo URL and the
        // typed address before it is written.
        listKeranjang.setStatus("1");
        listKeranjang.setTanggalMasuk(timeUtil.hariIni());
        listKeranjang.setFotoPembayaran(fotoAwal);
        listKeranjang.setAlamatAntar(edtAlamat.getText().toString());

        // push() creates a new unique child key under "Belanja", so each checkout becomes a
        // separate order entry. The write's result is not awaited.
        firebaseDatabase.getReference().child("Belanja").push().setValue(listKeranjang);

        // After a fixed one-second delay, the stored cart is cleared and the user returns to
        // MallActivity, whatever the outcome of the write.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                sharedPref.hapusKeranjang();
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(ShoppingCartActivity.this, MallActivity.class);
                startActivity(intent);
                finish();
            }
        };
        handler.postDelayed(r, 1000);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ShoppingCartActivity.this, MallActivity.class);
        startActivity(intent);
        finish();
    }
}
