/*
 * Lets a seller edit an existing ad passed in through the intent extra "IKLAN", prefilling the
 * form, listing its photos, uploading newly cropped images to Firebase Storage and writing the
 * updated ad back to the Realtime Database. Startup runs onCreate, then ambilJenis to load
 * category choices, then initComponent to fill the views and photo grid. The photo list listFoto
 * is shared by the grid adapter, uploadImage and simpanIklan, and ends in the sentinel "1" while
 * fewer than eight items exist. Saving goes tambahIklan for validation, then simpanIklan for the
 * write and the return to MainActivity. A map dialog and location-permission helpers let the user
 * pick an address for the location button.
 */
package id.calvatra.dkhalifah;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import id.calvatra.dkhalifah.konfigurasi.KonstantaKategori;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Jenis;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.utils.ImagePickerActivity;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every exception in the startup, save and upload paths is caught and only logged under the tag
 * "Edit Iklan", so a failure leaves the screen as it was without a message to the user.
 */
public class EditIklanActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_judul)
    EditText edtNama;
    @BindView(R.id.edt_deskripsi)
    EditText edtDeskripsi;
    @BindView(R.id.edt_harga)
    EditText edtHarga;
    @BindView(R.id.edt_kategori)
    Button edtKategori;
    @BindView(R.id.edt_kondisi)
    Button edtKondisi;
    @BindView(R.id.edt_lokasi)
    Button edtLokasi;
    @BindView(R.id.btn_iklan)
    Button btnIklan;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtKoin)
    TextView txtKoin;
    /**
     * Empty strings mean "not chosen"; tambahIklan refuses to save while either is empty, and the
     * dialogs or the loaded ad set them.
     */
    private String kategori = "", kondisi = "";
    String[] kondisiArr;
    private final int PICK_IMAGE_REQUEST = 71;
    private StorageReference mStorageRef;
    private Uri filePath;
    private final int PICK_CAMERA_REQUEST = 72;
    private SharedPref sharedPref;
    private DatabaseReference databaseReference, dbKey;
    private FirebaseDatabase database;
    private TimeUtil timeUtil;
    String foto = "", judul = "", harga = "", deskripsi = "", tanggalUpdate = "";
    /**
     * Overwritten with the download URL of each successful upload before that URL is added to
     * listFoto.
     */
    String fotoAwal = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/image_2.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private IklanFotoAdapter adapter;
    public static final int REQUEST_IMAGE = 100;
    private Iklan iklan;
    String paket = "3Biasa";
    /**
     * Photo URLs of the ad, plus a trailing "1" entry for the add-photo cell while there is room;
     * it holds at most eight entries.
     */
    private ArrayList<String> listFoto;
    /**
     * jenisArr holds the category choices shown by dialogKategori and stays null until the first
     * JenisBarang snapshot arrives.
     */
    String[] kategoriArr, jenisArr;
    private ArrayList<String> daftarJenis;
    ArrayList<String> kategoriList;
    private User pengguna;
    private Merchant merchant;

    private GoogleMap map = null;
    String address = "", city, state, country, postalCode, knownName;
    Geocoder geocoder;
    List<Address> addresses;
    private Boolean mLocationPermissionsGranted = false;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * mDefaultLocation is where the map dialog centres its camera; a map tap replaces it, so the
     * next dialog opens at the last tapped point.
     */
    private LatLng latLng, mDefaultLocation = new LatLng(5.553991, 95.317409);
    private static final int DEFAULT_ZOOM = 15;
    private static final String TAG = "MAPLOCATION";
    String wa = "";
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * intPaket holds the coin cost of the chosen package; onCreate sets it to intBiasa, the same 5
     * as the "Biasa" line in the package info text.
     */
    int intPaket = 5, intBiasa = 5, intGold = 10, intPlatinum = 20;
    private static int IMG_RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_iklan);
        ButterKnife.bind(this);
        // Keeps the keyboard closed when the screen opens even though the title field is
        // prefilled.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // Throws NullPointerException or ClassCastException if the extra is absent or not an
            // Iklan; the catch below then skips all remaining setup, leaving the form empty.
            iklan = (Iklan) getIntent().getExtras().getSerializable("IKLAN");

            judul = iklan.getNamaBarang();
            harga = iklan.getHargaBarang();
            deskripsi = iklan.getDeskripsiBarang();
            kondisi = iklan.getKondisiBarang();
            kategori = iklan.getKategori();
            tanggalUpdate = iklan.getTanggalPerbarui();

            daftarJenis = new ArrayList<>();
            kategoriList = new ArrayList<>();
            // Replaces the list created on the line above with the shared KonstantaKategori list.
            kategoriList = KonstantaKategori.kategori;
            kategoriArr = KonstantaKategori.kategoriArr;
            kondisiArr = new String[]{"Baru", "Bekas"};

            geocoder = new Geocoder(this, new Locale("in-ID"));

            mStorageRef = FirebaseStorage.getInstance().getReference();
            sharedPref = new SharedPref(this);
            pengguna = sharedPref.getList();
            timeUtil = new TimeUtil();
            database = FirebaseDatabase.getInstance();
            listFoto = new ArrayList<>();
            txtKoin.setText("Edit Iklan");

            // Asks for fine location permission right away so the map dialog can show the device
            // position later.
            checkLocationPermission();

            paket = "3Biasa";
            intPaket = intBiasa;
            progressBar.setVisibility(View.GONE);
            // ambilJenis must run before the category dialog is used, because that dialog reads
            // jenisArr.
            ambilJenis();
            initComponent();
        } catch (Exception e) {
            Log.e("Edit Iklan", "" + e.getMessage());
        }
    }

    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Reads the same values onCreate already copied, so initComponent also works when called
        // on its own.
        judul = iklan.getNamaBarang();
        harga = iklan.getHargaBarang();
        deskripsi = iklan.getDeskripsiBarang();
        kondisi = iklan.getKondisiBarang();
        kategori = iklan.getKategori();
        tanggalUpdate = iklan.getTanggalPerbarui();

        // "1" marks the trailing "add photo" slot
        listFoto = iklan.getFotoBarang();
        if (listFoto.size() < 8) {
            listFoto.add("1");
        }

        edtNama.setText(judul);
        edtDeskripsi.setText(deskripsi);
        edtHarga.setText(harga);
        edtKategori.setTextColor(Color.BLACK);
        edtKategori.setText(kategori);
        edtKondisi.setTextColor(Color.BLACK);
        edtKondisi.setText(kondisi);

        // A four-column staggered grid, so eight entries fill two rows.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setHasFixedSize(true);

        // Points at Barang/<seller id>/<ad id>; uploadImage uses its key as a folder name in
        // Storage.
        dbKey = database.getReference().child("Barang").child(iklan.getIdPenjual()).child(iklan.getId());

        tampilRV();
    }

    private void ambilJenis() {
        progressBar.setVisibility(View.VISIBLE);
        // A persistent listener, so every change under JenisBarang rebuilds jenisArr and changes
        // the choices the category dialog offers.
        database.getReference().child("JenisBarang").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                daftarJenis = new ArrayList<>();
                daftarJenis.clear();
                Jenis jenis = dataSnapshot.getValue(Jenis.class);
                // Throws if the node is empty or has no list, because getValue then yields null
                // and the exception is not caught here.
                daftarJenis = jenis.getJenis();
                jenisArr = daftarJenis.toArray(new String[daftarJenis.size()]);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void tampilRV() {
        // A new adapter is built on every refresh so the grid shows the current listFoto contents.
        adapter = new IklanFotoAdapter(this, listFoto, this);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers camera or gallery; each choice opens ImagePickerActivity with request code
     * REQUEST_IMAGE.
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


    private void launchCameraIntent() {
        Intent intent = new Intent(EditIklanActivity.this, ImagePickerActivity.class);
        // Option 0 asks the picker for the camera and 1 asks it for the gallery; the rest of the
        // extras are identical in both launchers.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 5);
        intent.putExtra("aspect_ratio_Y", 3);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(EditIklanActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 5);
        intent.putExtra("aspect_ratio_Y", 3);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Starts the crop screen with no source URI and guidelines shown; its result is handled by the
     * 203 branch of onActivityResult.
     */
    public void showPictureDialog() {
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 203 are handled; results for REQUEST_IMAGE reach no
        // branch here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The decoded bitmap is discarded; the call only throws IOException if the
                    // cropped file can't be read, which skips the upload.
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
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
        try {
            if (filePath != null) {
                // Stores under barang/<seller id>/<ad id>/<last path segment of the local file>.
                final StorageReference ref = mStorageRef.child("barang/" + iklan.getIdPenjual() + "/" + dbKey.getKey() + "/" + filePath.getLastPathSegment());
                ref.putFile(filePath);

                ref.putFile(filePath)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // The list changes only after both the upload and the download-URL
                                // lookup succeed; a failure in either step adds nothing and shows
                                // no message.
                                ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        fotoAwal = uri.toString();
                                        // Below eight entries the last one is the sentinel, so the
                                        // new URL goes just before it: [a, b, "1"] becomes [a, b,
                                        // new, "1"]. At eight, [7 photos, "1"] loses the sentinel
                                        // and becomes 8 photos.
                                        if (listFoto.size() < 8) {
                                            listFoto.add(listFoto.size() - 1, fotoAwal);
                                        } else {
                                            // With eight entries and no sentinel, the last photo
                                            // is dropped and the new one is appended, so the count
                                            // stays at eight.
                                            listFoto.remove(listFoto.size() - 1);
                                            listFoto.add(fotoAwal);
                                        }

                                        tampilRV();
                                    }
                                });
                            }
                        });
            }
        } catch (Exception e) {
            Log.e("Edit Iklan", "" + e.getMessage());
        }
    }

    @OnClick(R.id.edt_kategori)
    public void pilihKategori() {
        dialogKategori();
    }

    @OnClick(R.id.edt_kondisi)
    public void pilihKondisi() {
        dialogKondisi();
    }

    @OnClick(R.id.btn_iklan)
    public void tambahIklan() {
        try {
            // The save always targets the node the ad was loaded from, so the ad is overwritten in
            // place rather than copied to a new key.
            databaseReference = database.getReference().child("Barang").child(iklan.getIdPenjual()).child(iklan.getId());

            judul = edtNama.getText().toString();
            harga = edtHarga.getText().toString();
            deskripsi = edtDeskripsi.getText().toString();

            // Title, price and description come from the text fields; category and condition come
            // from the dialogs or the loaded ad. All five must be non-empty.
            if (judul.equals("") || kategori.equals("") || harga.equals("") || deskripsi.equals("") || kondisi.equals("")) {
                Toast.makeText(this, "Silahkan Isi Semua Field !", Toast.LENGTH_SHORT).show();
            } else {
                wa = "";
                progressBar.setVisibility(View.VISIBLE);
                simpanIklan();
            }
        } catch (Exception e) {
            Log.e("Edit Iklan", "" + e.getMessage());
        }
    }

    private void simpanIklan() {
        try {
            // Drops the add-photo sentinel so "1" is not saved as a photo URL; if the list is
            // empty, get throws and the catch stops the save.
            if (listFoto.get(listFoto.size() - 1).equals("1")) {
                listFoto.remove(listFoto.size() - 1);
            }

            iklan.setNamaBarang(judul);
            iklan.setHargaBarang(harga);
            iklan.setDeskripsiBarang(deskripsi);
            iklan.setKondisiBarang(kondisi);
            iklan.setKategori(kategori);
            // The update date is set to today's value from TimeUtil each time the ad is saved.
            iklan.setTanggalPerbarui(timeUtil.hariIni());

            // The write is not awaited; its success or failure is never checked before leaving the
            // screen.
            databaseReference.setValue(iklan);

            // After a fixed 1000 ms the spinner hides, the picker cache is cleared and
            // MainActivity opens, whatever state the database write is in.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    ImagePickerActivity.clearCache(EditIklanActivity.this);
                    Intent intent = new Intent(EditIklanActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        } catch (Exception e) {
            Log.e("Edit Iklan", "" + e.getMessage());
        }
    }

    private void dialogKategori() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // The dialog preselects the first item, but kategori changes only when the user taps an
        // entry.
        builder.setSingleChoiceItems(jenisArr, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                edtKategori.setTextColor(Color.BLACK);
                edtKategori.setText(jenisArr[i]);
                kategori = jenisArr[i];
            }
        });
        builder.show();
    }

    private void dialogKondisi() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // The choices are "Baru" and "Bekas"; as with the category, the field changes only on a
        // tap.
        builder.setSingleChoiceItems(kondisiArr, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                edtKondisi.setTextColor(Color.BLACK);
                edtKondisi.setText(kondisiArr[i]);
                kondisi = kondisiArr[i];
            }
        });
        builder.show();
    }

    /**
     * Shows package prices and placement as fixed text; the context argument is not used.
     */
    private void showInfoPaketDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Info Paket").setMessage("-Biasa - 5EV, iklan anda akan ditampilkan secara acak\n" +
                " -Gold - 10EV, iklan anda akan diprioritaskan dibaris atas\n" +
                " -Platinum - 20EV, iklan anda akan ditampilkan dipaling atas dan akan ditampilkan ulang pada beberapa baris selanjutnya.")
                .setNegativeButton("Tutup", null)
                .create().show();
    }

    /**
     * Tells the user their coin balance is too low for the chosen package.
     */
    private void showEVLow(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("EV Tidak Cukup").setMessage("EV Anda Tidak Cukup Untuk Memilih Paket Ini. Silahkan Lakukan Penambahan Melalui Akun Dinar Khalfah Anda.")
                .setNegativeButton("Tutup", null)
                .create().show();
    }

    /**
     * Opens a full-screen map dialog in which a tap geocodes the point and Set Posisi copies the
     * resulting address into the location button.
     */
    public void getMap() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_DialogWhenLarge);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the dim flag leaves the activity behind the dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_map);

        Button btnClose = dialog.findViewById(R.id.btn_close);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);
        LinearLayout llPesan = dialog.findViewById(R.id.ll_pesan);
        TextView txtAlamat = dialog.findViewById(R.id.txt_alamat);
        TextView txtBiaya = dialog.findViewById(R.id.txt_biaya);
        TextView txtJarak = dialog.findViewById(R.id.txt_jarak);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar3);
        MapView mapView = dialog.findViewById(R.id.mapView);

        btnSubmit.setText("Set Posisi");
        btnClose.setText("Close");
        // The message panel of the shared dialog_map layout is hidden because this screen only
        // sets a position.
        llPesan.setVisibility(View.GONE);

        MapsInitializer.initialize(getApplicationContext());
        // A MapView inside a dialog gets no lifecycle calls of its own, so onCreate and onResume
        // are called by hand before requesting the map.
        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.onResume();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                googleMap.clear();
                googleMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                checkLocationPermission();
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        MarkerOptions makerOptions = new MarkerOptions();
                        makerOptions.position(latLng);

                        // Remembered so that the next map dialog opens centred on this point.
                        mDefaultLocation = latLng;

                        try {
                            // Asks for one result; if geocoding fails or returns none, the
                            // exception is logged and address keeps its previous value.
                            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                            address = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            postalCode = addresses.get(0).getPostalCode();
                            knownName = addresses.get(0).getFeatureName();
                        } catch (Exception e) {
                            Log.e("MAP", e.getMessage());
                        }

                        googleMap.clear();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                        // Scales the marker drawable to 75 by 75 pixels and redraws, so only one
                        // marker is shown at a time.
                        makerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources()
                                .getDrawable(R.drawable.marker)).getBitmap(), 75, 75, false)));
                        googleMap.addMarker(makerOptions);
                    }
                });

                // Turns on the my-location layer only when fine or coarse location is granted;
                // otherwise permission is requested again.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission
                        .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // address starts as "", so submitting without tapping the map writes an empty
                // label.
                if (address != null) {
                    edtLokasi.setTextColor(Color.BLACK);
                    edtLokasi.setText(address);
                }

            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * When the permission is missing, a rationale dialog appears if Android says one should be
     * shown, else the request goes out at once; in both cases the answer arrives with code
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new android.app.AlertDialog.Builder(EditIklanActivity.this)
                        .setTitle("Atur Akses Lokasi")
                        .setMessage("OK untuk atur lokasi")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(EditIklanActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(EditIklanActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // The flag is set before checkIzinLokasi runs, so that call returns at once and the
            // two methods don't call each other in a loop.
            mLocationPermissionsGranted = true;
            checkIzinLokasi();
        }
    }

    /**
     * Does nothing once permission is marked granted, or while neither fine nor coarse location is
     * granted; only in the remaining case does it re-run checkLocationPermission.
     */
    public void checkIzinLokasi() {
        if (mLocationPermissionsGranted) {
            return;
        } else {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission
                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission
                    .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            checkLocationPermission();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through onBackPressed, so both routes behave the same.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh MainActivity and finishes this screen, discarding unsaved
        // edits rather than returning to the previous screen in the stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
