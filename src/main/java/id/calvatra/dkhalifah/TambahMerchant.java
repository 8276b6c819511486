/*
 * Android activity for registering a merchant: it gathers a name, username, password, phone,
 * business types, a map-picked location and optional photos, then writes a User record and a
 * Merchant record to the Firebase Realtime Database under the same key. onCreate loads every User
 * into listUser through a live listener and picks the save key: a fresh push key for admins, or
 * the signed-in auth id otherwise. Cropped photos are uploaded to Firebase Storage, and their
 * download URLs are added to listFoto ahead of a trailing marker entry. On submit, the form is
 * validated, the username is checked against listUser, and createUser then simpanIklan save the
 * records. After a one-second delay it opens ListItemActivity with the saved Merchant.
 */
package id.calvatra.dkhalifah;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.calvatra.dkhalifah.Adapter.IklanFotoAdapter;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.KonstantaKategori;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.utils.ImagePickerActivity;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TambahMerchant extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtKoin)
    TextView txtKoin;
    @BindView(R.id.edt_nama)
    EditText edtNama;
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_lokasi)
    Button edtLokasi;
    @BindView(R.id.btn_iklan)
    Button btnIklan;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.chk_barang)
    CheckBox chkBarang;
    @BindView(R.id.chk_jasa)
    CheckBox chkJasa;
    @BindView(R.id.chk_kecantikan)
    CheckBox chkKecantikan;
    @BindView(R.id.chk_baby)
    CheckBox chkBaby;
    @BindView(R.id.chk_perlengkapan)
    CheckBox chkPerlengkapan;
    @BindView(R.id.chk_kuliner)
    CheckBox chkKuliner;
    @BindView(R.id.chk_pet)
    CheckBox chkPet;
    @BindView(R.id.chk_bangunan)
    CheckBox chkBangunan;
    @BindView(R.id.chk_fashion)
    CheckBox chkFashion;
    @BindView(R.id.chk_peternakan)
    CheckBox chkPeternakan;
    @BindView(R.id.chk_properti)
    CheckBox chkProperti;
    @BindView(R.id.edt_hp)
    EditText edtHp;
    @BindView(R.id.ck_wa)
    CheckBox ckWa;

    /**
     * Not read by any method in this activity; photo results come back under CropImage's request
     * code or REQUEST_IMAGE.
     */
    private static int IMG_RESULT = 1;
    /**
     * listFoto holds photo download URLs followed by one marker entry, "1" before any upload and
     * "2" after one. jenisUsaha collects the checked business types on each submit and is cleared
     * whenever a submit is rejected.
     */
    private ArrayList<String> listFoto, jenisUsaha;
    private FirebaseDatabase database;
    private Merchant merchant;
    private IklanFotoAdapter adapter;
    private Uri filePath;
    /**
     * Set to 1 by cekUsername when a matching username is found, and reset to 0 right after the
     * rejection, so each submit starts from 0.
     */
    private int hasUser;
    private final int PICK_IMAGE_REQUEST = 71;
    private final int PICK_CAMERA_REQUEST = 72;
    String[] kategoriArr;
    ArrayList<String> kategoriList;
    private FirebaseDatabase firebaseDatabase;
    private StorageReference mStorageRef;
    /**
     * dbKey supplies the Storage folder name for photos and is set once in initComponent.
     * databaseReference is chosen again on every submit and is where the Merchant and User records
     * are written. For admins each comes from its own push() call, so their keys differ.
     */
    DatabaseReference databaseReference, dbKey;
    private User pengguna;
    private SharedPref sharedPref;
    private TimeUtil timeUtil;
    private List<User> listUser;
    /**
     * Never reassigned in the shown code, so every Merchant is saved with "-" as its kategori.
     */
    private String kategori = "-";
    public static final int REQUEST_IMAGE = 100;
    /**
     * fotoAwal starts as a fixed banner URL and is replaced by the download URL of each uploaded
     * photo. Whichever value it holds when createUser runs becomes the new user's photo.
     */
    String foto = "", judul = "", deskripsi = "", fotoAwal = "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/banner.png?alt=media&token=YOUR_TOKEN", username = "", password = "", paket = "3Biasa";

    private static final String TAG = "MAPLOCATION";
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private GoogleMap map = null;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Boolean mLocationPermissionsGranted = false;
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Initial camera centre for the map dialog. Each map tap overwrites it, so reopening the
     * dialog centres on the last picked point.
     */
    private LatLng mDefaultLocation = new LatLng(5.553991, 95.317409);
    private LatLng latLng;
    Geocoder geocoder;
    List<Address> addresses;
    /**
     * Filled only by a successful reverse geocode of a map tap. tambahIklan rejects the form while
     * it is still "", so a location must be picked and resolved first.
     */
    String address = "";
    String city;
    String state;
    String country;
    String postalCode;
    String knownName;
    /**
     * Stays at (0, 0) until the user taps the map. Its latitude and longitude are copied into the
     * Merchant.
     */
    private LatLng merchLocation;
    /**
     * "-" unless the WhatsApp checkbox is ticked and the phone field is non-empty; it is
     * recomputed on each submit.
     */
    String wa = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_merchant);
        ButterKnife.bind(this);

        // Keeps the soft keyboard hidden when the form opens, even though the first widget is an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        kategoriList = new ArrayList<>();
        kategoriList = KonstantaKategori.kategori;
        kategoriArr = new String[]{
                "Makanan",
                "Barang",
                "Jasa",
        };
        geocoder = new Geocoder(this, new Locale("in-ID"));
        // Create a Cloud Storage reference from the app
        mStorageRef = FirebaseStorage.getInstance().getReference();
        // get FirebaseDatabase
        firebaseDatabase = FirebaseDatabase.getInstance();
        merchLocation = new LatLng(0, 0);
        sharedPref = new SharedPref(this);
        pengguna = sharedPref.getList();
        timeUtil = new TimeUtil();
        database = FirebaseDatabase.getInstance();
        listFoto = new ArrayList<>();
        // The "1" marker is the only entry until a photo upload finishes; simpanIklan strips it if
        // it is still last when saving.
        listFoto.add("1");
        jenisUsaha = new ArrayList<>();
        jenisUsaha.clear();
        deskripsi = "-";
        hasUser = 0;
        progressBar.setVisibility(View.GONE);
        txtKoin.setText("Tambah Merchant");
        // Asks for fine-location permission up front, so the my-location layer can be enabled when
        // the map dialog opens later.
        checkLocationPermission();
        // Exceptions from setting up the listener or the toolbar and list are caught here, so a
        // failure shows a toast and is logged instead of crashing onCreate.
        try {
            ambilUserFb();
            initComponent();
        } catch (Exception e) {
            Toast.makeText(this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Merchant", "" + e.getMessage());
        }
    }

    /**
     * Registers a persistent listener on the User node, so it fires once with the current data and
     * again after every change. Each call rebuilds listUser from scratch, so cekUsername always
     * compares against the latest snapshot. Until the first callback arrives, listUser stays null.
     */
    private void ambilUserFb() {
        firebaseDatabase.getReference().child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                listUser = new ArrayList<>();
                listUser.clear();
                for (DataSnapshot noteDataSnapshot : dataSnapshot.getChildren()) {
                    User user = noteDataSnapshot.getValue(User.class);
                    listUser.add(user);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * getSupportActionBar() is only non-null after setSupportActionBar, so the toolbar must be
     * installed before the home-button calls.
     */
    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Admins enter a phone number for the merchant they create. Other users get their stored
        // number, and below the field is locked against edits.
        if (sharedPref.getAdmin()) {
            edtHp.getText().clear();
        } else {
            edtHp.setText(sharedPref.getHp());
        }

        // Two-column vertical grid for the photo thumbnails shown by IklanFotoAdapter.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        // For non-admins the key is their auth id, so photos and the Merchant record for that user
        // always land under the same node.
        if (sharedPref.getAdmin()) {
            dbKey = database.getReference().child("Merchant").push();
            edtHp.setEnabled(true);
            edtHp.setClickable(true);
        } else {
            dbKey = database.getReference().child("Merchant").child(sharedPref.getAuth());
            edtHp.setEnabled(false);
            edtHp.setClickable(false);
        }
        tampilRV();
    }

    /**
     * Creates a new adapter over the same listFoto each time, so after an upload changes the list,
     * calling this again redraws every thumbnail.
     */
    private void tampilRV() {
        adapter = new IklanFotoAdapter(this, listFoto, this);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a camera/gallery chooser; each choice launches ImagePickerActivity with the matching
     * picker option.
     */
    public void dialogFoto() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Option 0 selects the camera. The crop ratio defaults to 5:3 but is left unlocked, and the
     * result bitmap is capped at 1000x1000 pixels.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 5); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 3);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Same settings as launchCameraIntent, except option 1 selects the gallery.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 5); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 3);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Opens the cropper with guidelines shown, with no source Uri given. The cropped image comes
     * back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void showPictureDialog() {
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    /**
     * Handles only the cropper's request code; results from other launches pass through without
     * effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                try {
                    // The decoded bitmap is discarded. The call reads the cropped Uri, and if it
                    // throws IOException, filePath is left unchanged and no upload starts.
                    MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    filePath = resultUri;
                    uploadImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void uploadImage() {
        if (filePath != null) {
            final StorageReference ref = mStorageRef.child("merchant/" + dbKey.getKey() + "/" + filePath.getLastPathSegment());
            ref.putFile(filePath);
            // Only once the upload succeeds is the download URL requested, and only when that
            // succeeds does the photo list change. A failure at either step leaves listFoto as it
            // was.
            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    fotoAwal = uri.toString();
                                    // Replaces the trailing marker with the new URL and appends
                                    // "2". For example, ["1"] becomes [url1, "2"], and a second
                                    // upload turns that into [url1, url2, "2"].
                                    listFoto.remove(listFoto.size() - 1);
                                    listFoto.add(fotoAwal);
                                    listFoto.add("2");
                                    tampilRV();
                                }
                            });
                        }
                    });

        }
    }

    /**
     * Builds jenisUsaha in the fixed checkbox order. A rejected submit clears the list, so a retry
     * does not add duplicates.
     */
    @OnClick(R.id.btn_iklan)
    public void tambahIklan() {
        if (chkBarang.isChecked()) {
            jenisUsaha.add("Barang");
        }
        if (chkJasa.isChecked()) {
            jenisUsaha.add("Jasa");
        }
        if (chkKecantikan.isChecked()) {
            jenisUsaha.add("Kecantikan");
        }
        if (chkBaby.isChecked()) {
            jenisUsaha.add("Baby");
        }
        if (chkPerlengkapan.isChecked()) {
            jenisUsaha.add("Perlengkapan");
        }
        if (chkKuliner.isChecked()) {
            jenisUsaha.add("Kuliner");
        }
        if (chkPet.isChecked()) {
            jenisUsaha.add("Pet Shop");
        }
        if (chkBangunan.isChecked()) {
            jenisUsaha.add("Bahan Bangunan");
        }
        if (chkFashion.isChecked()) {
            jenisUsaha.add("Fashion");
        }
        if (chkPeternakan.isChecked()) {
            jenisUsaha.add("Peternakan");
        }
        if (chkProperti.isChecked()) {
            jenisUsaha.add("Properti");
        }

        // Chosen again on each submit, so for an admin every submit that reaches the save step
        // writes to a new push key.
        if (sharedPref.getAdmin()) {
            databaseReference = database.getReference().child("Merchant").push();
        } else {
            databaseReference = database.getReference().child("Merchant").child(sharedPref.getAuth());
        }

        try {
            judul = edtNama.getText().toString();
            // Lower-cased here, and cekUsername lower-cases the stored names too, so the duplicate
            // check ignores case; for example, "Toko" matches an existing "toko".
            username = edtUsername.getText().toString().toLowerCase();
            password = edtPassword.getText().toString();

            // All five checks are required before anything is written: a name, a geocoded address,
            // at least one ticked type, a username and a password.
            if (judul.equals("")
                    || address.equals("")
                    || jenisUsaha.isEmpty()
                    || username.equals("")
                    || password.equals("")) {
                jenisUsaha.clear();
                Toast.makeText(this, "Silahkan Isi Semua Field !", Toast.LENGTH_SHORT).show();
            } else {
                if (ckWa.isChecked()) {
                    if (!edtHp.getText().toString().equals("")) {
                        wa = edtHp.getText().toString();
                    } else {
                        wa = "-";
                    }
                } else {
                    wa = "-";
                }

                // A username with any space is rejected before the duplicate check runs, and the
                // progress bar stays hidden.
                if (username.contains(" ")) {
                    progressBar.setVisibility(View.GONE);
                    jenisUsaha.clear();
                    Toast.makeText(TambahMerchant.this, "Username Tidak Boleh Ada Spasi !", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    cekUsername();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Merchant", "" + e.getMessage());
        }
    }

    /**
     * Scans every loaded user and sets hasUser on any match. When listUser is still null or empty,
     * nothing is compared and createUser runs directly.
     */
    private void cekUsername() {
        if (listUser != null && !listUser.isEmpty()) {
            for (int i = 0; i < listUser.size(); i++) {
                if (listUser.get(i).getUsername().toLowerCase().equals(username)) {
                    hasUser = 1;
                }
            }
        }

        if (hasUser > 0) {
            progressBar.setVisibility(View.GONE);
            jenisUsaha.clear();
            edtUsername.setError("Username Sudah Terpakai !");
            hasUser = 0;
        } else {
            createUser();
        }
    }

    /**
     * Writes the login record under User/<merchant key>, so the user and merchant share one key.
     * Only a hash from HashPassword.generatePassword is stored, never the plain password. setValue
     * is not awaited, and the merchant save follows immediately.
     */
    private void createUser() {
        DatabaseReference userRef = firebaseDatabase.getReference().child("User").child(databaseReference.getKey());
        User user = new User("-", username, "-", "-",
                "1", "-", "-", "-", judul,
                "-", "100", edtHp.getText().toString(),
                "-", fotoAwal, "-",
                timeUtil.hariIni(), "0", "1",
                "1", HashPassword.generatePassword(password));
        user.setPoint("0");
        user.setKey(userRef.getKey());
        // adding device info
        user.setModelHp(Build.MODEL);
        user.setMerkHp(Build.MANUFACTURER);
        userRef.setValue(user);

        progressBar.setVisibility(View.VISIBLE);
        simpanIklan();
    }

    private void simpanIklan() {
        try {
            // When no photo was uploaded, the lone "1" marker is dropped, so the merchant is saved
            // with an empty photo list.
            if (listFoto.get(listFoto.size() - 1).equals("1")) {
                listFoto.remove(listFoto.size() - 1);
            }
            // A blank phone field is stored as "-" instead of an empty string.
            String hp = edtHp.getText().toString().equals("") ? "-" : edtHp.getText().toString();

            // Both date fields are set to today's date from TimeUtil; location comes from
            // merchLocation and the record key matches the User record.
            final Merchant merchant = new Merchant(databaseReference.getKey(), judul, deskripsi, address, merchLocation.latitude, merchLocation.longitude, kategori, jenisUsaha, hp, wa, timeUtil.hariIni(), timeUtil.hariIni(), "1", listFoto);
            databaseReference.setValue(merchant);
            // The one-second delay runs on the main thread. The writes are not awaited, so the
            // next screen opens after that fixed wait whether or not they have finished.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // Clears ImagePickerActivity's cache before leaving, then passes the saved
                    // Merchant (as the "MERCHANT" extra) and STATUS "MAIN" to ListItemActivity,
                    // and finishes this form.
                    ImagePickerActivity.clearCache(TambahMerchant.this);
                    Intent intent = new Intent(TambahMerchant.this, ListItemActivity.class);
                    intent.putExtra("MERCHANT", merchant);
                    intent.putExtra("STATUS", "MAIN");
                    startActivity(intent);
                    finish();
                }
            }, 1000);

        } catch (Exception e) {
            Toast.makeText(TambahMerchant.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Merchant", "" + e.getMessage());
        }
    }

    @OnClick(R.id.edt_kategori)
    public void pilihKategori() {
        dialogKategori();
    }

    @OnClick(R.id.edt_lokasi)
    public void pilihLokasi() {
        getMap();
    }

    /**
     * Builds a full map dialog each time it is called. MapView lifecycle calls are made by hand
     * (onCreate then onResume), because the view lives in a Dialog and not in the activity layout.
     */
    public void getMap() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_DialogWhenLarge);
        // set content view to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_map);

        final Button btnClose = dialog.findViewById(R.id.btn_close);
        final Button btnSubmit = dialog.findViewById(R.id.btn_submit);
        final LinearLayout llPesan = dialog.findViewById(R.id.ll_pesan);
        TextView txtAlamat = dialog.findViewById(R.id.txt_alamat);
        TextView txtBiaya = dialog.findViewById(R.id.txt_biaya);
        TextView txtJarak = dialog.findViewById(R.id.txt_jarak);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar3);

        MapView mapView = dialog.findViewById(R.id.mapView);
        btnSubmit.setText("Set Posisi");
        btnClose.setText("Close");
        // The message panel and the distance and price views of the shared dialog layout are not
        // used here; only the map and the two buttons are.
        llPesan.setVisibility(View.GONE);


        MapsInitializer.initialize(getApplicationContext());
        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.onResume();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                map = googleMap;
                googleMap.clear();
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                // Checks permission again once the map exists; the my-location layer is set up
                // further down, only if fine or coarse access is granted.
                checkLocationPermission();

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(point);
                        // Each tap moves both the stored camera centre and the merchant location
                        // to the tapped point, before the geocode is attempted.
                        mDefaultLocation = point;
                        merchLocation = point;

                        try {
                            // Asks for at most one address. If none comes back, get(0) throws, the
                            // exception is logged, and address keeps its previous value.
                            addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                            address = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            postalCode = addresses.get(0).getPostalCode();
                            knownName = addresses.get(0).getFeatureName();
                        } catch (Exception e) {
                            Log.e("MAP", e.getMessage());
                        }

                        // Clearing first keeps exactly one marker on the map. The marker drawable
                        // is scaled to 75x75 pixels before use.
                        googleMap.clear();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));

                        // add marker
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources()
                                .getDrawable(R.drawable.marker)).getBitmap(), 75, 75, false)));
                        googleMap.addMarker(markerOptions);
                    }
                });


                // Returns early without the my-location layer when neither fine nor coarse
                // permission is held; setMyLocationEnabled needs one of them.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                    return;
                }
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Copies the last geocoded address onto the location button and closes the dialog.
                // With no successful tap, address is still "" and the button text becomes empty.
                if (address != null) {
                    edtLokasi.setTextColor(Color.BLACK);
                    edtLokasi.setText(address);
                }
            }
        });

        // hide and close
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks only fine location. If it is missing, the user sees an explanation dialog first when
     * Android asks for one, and otherwise the permission is requested directly. If granted, it
     * sets mLocationPermissionsGranted before calling checkIzinLokasi.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle("Atur Akses Lokasi").setMessage("OK untuk atur lokasi").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override // untuk ijin aplikasi
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //Prompt the user once explanation has been shown
                        ActivityCompat.requestPermissions(TambahMerchant.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                }).create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            mLocationPermissionsGranted = true;
            checkIzinLokasi();
        }
    }

    /**
     * Does nothing once mLocationPermissionsGranted is true. Otherwise, if either location
     * permission is held, it goes back to checkLocationPermission to set the flag.
     */
    public void checkIzinLokasi() {

        if (!mLocationPermissionsGranted) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                checkLocationPermission();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back always opens MainActivity and finishes this form, instead of returning to whatever
     * screen opened it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(TambahMerchant.this, MainActivity.class));
        finish();
    }

    private void dialogKategori() {
    }


}
