/*
 * Builds a mall item from the form and saves it to Firebase. onCreate loads the category list from
 * JenisBarang, asks for location permission and reserves a Mall push key that only names the photo
 * folder. Each photo goes through the cropper, onActivityResult, then uploadImage, which uploads
 * to Storage and puts the download URL into listFoto before redrawing the grid. The map dialog
 * sets the address and coordinates when the user taps the map. tambahIklan checks the fields and
 * the first photo, then simpanIklan writes one Iklan under a new Mall key and opens MallActivity
 * after a one-second delay.
 */
package id.calvatra.dkhalifah.mall;

import android.Manifest;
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
import android.os.Bundle;
import android.os.Handler;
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
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Jenis;
import id.calvatra.dkhalifah.utils.ImagePickerActivity;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds a mall item: title, price, description, a category from JenisBarang, a condition, the
 * seller's phone (and WhatsApp when ticked), a location from the map dialog and up to eight photos
 * through the cropper and Firebase Storage. The item is saved under Mall/<push> with statusIklan
 * "0", which is what MallActivity lists.
 */
public class TambahItemActivity extends AppCompatActivity {
    private SharedPref sharedPref;
    private TimeUtil timeUtil;
    /**
     * Last geocoder result; filled on each map tap and read only for its first entry.
     */
    List<Address> addresses;
    Geocoder geocoder;
    private FirebaseDatabase database;
    /**
     * databaseReference is a fresh Mall key made on each save tap; dbKey is made once in
     * initComponent and only names the Storage folder.
     */
    DatabaseReference databaseReference, dbKey;
    /**
     * Filled from the geocoded address on each map tap; only address goes into the saved item.
     */
    String city, state, postalCode, country, knownName;
    private StorageReference mStorageRef;
    /**
     * The cropped image from the last successful crop; uploadImage sends it.
     */
    private Uri filePath;
    /**
     * Photo URLs shown in the grid, ending in the literal "1" add slot while there are fewer than
     * eight photos; the slot is removed before saving.
     */
    private ArrayList<String> listFoto;
    /**
     * Stay empty until a row is picked in the matching dialog, which keeps the save blocked by the
     * empty-field check.
     */
    private String kategori = "";
    private String kondisi = "";
    /**
     * kondisiArr is fixed in onCreate; jenisArr starts empty and is refilled whenever JenisBarang
     * changes.
     */
    String[] kondisiArr, jenisArr;
    private ArrayList<String> daftarJenis;
    /**
     * Form values copied from the views at save time; fotoAwal holds the most recent upload URL.
     */
    String judul = "", harga = "", deskripsi = "", hp = "", wa = "", fotoAwal = "";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.edt_judul)
    EditText edtNama;
    @BindView(R.id.edt_lokasi)
    Button edtLokasi;
    @BindView(R.id.edt_kategori)
    Button edtKategori;
    @BindView(R.id.edt_hp)
    EditText edtHp;
    @BindView(R.id.ck_wa)
    CheckBox ckWa;
    @BindView(R.id.edt_harga)
    EditText edtHarga;
    @BindView(R.id.edt_deskripsi)
    EditText edtDeskripsi;
    @BindView(R.id.edt_kondisi)
    Button edtKondisi;
    @BindView(R.id.btn_iklan)
    Button btnIklan;
    @BindView(R.id.txtKoin)
    TextView txtKoin;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private IklanFotoAdapter adapter;

    /**
     * Set from the map dialog's onMapReady; the latest dialog's map replaces any earlier one.
     */
    private GoogleMap map = null;
    private Boolean mLocationPermissionsGranted = false;
    /**
     * Starting camera centre for the map dialog; each tap replaces it, so the next opening of the
     * dialog centres on the last picked point.
     */
    private LatLng mDefaultLocation = new LatLng(5.553991, 95.317409);
    /**
     * Starts at (0, 0) and is saved as the item's latitude and longitude, so an item saved without
     * a map tap carries 0, 0.
     */
    private LatLng merchLocation;
    String address = "";
    /**
     * Request code passed with each location permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_item);
        ButterKnife.bind(this);
        // Keeps the keyboard closed when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        kondisiArr = new String[]{"Baru", "Bekas"};
        geocoder = new Geocoder(this, new Locale("in-ID"));

        mStorageRef = FirebaseStorage.getInstance().getReference();
        sharedPref = new SharedPref(this);
        timeUtil = new TimeUtil();
        database = FirebaseDatabase.getInstance();
        // Placeholder until the user taps the map.
        merchLocation = new LatLng(0, 0);

        listFoto = new ArrayList<>();
        // The grid starts with just the add slot, meaning no photos yet; tambahIklan checks index
        // 0 for this.
        listFoto.add("1");

        jenisArr = new String[]{};
        daftarJenis = new ArrayList<>();

        txtKoin.setText("Tambah Item Mall");

        // Asks at start so the map's my-location layer can be turned on when the dialog opens.
        checkLocationPermission();

        progressBar.setVisibility(View.GONE);
        try {
            // Both calls share this try; a failure in ambilJenis before initComponent runs leaves
            // the toolbar and grid unset.
            ambilJenis();
            initComponent();
        } catch (Exception e) {
            Toast.makeText(TambahItemActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Item", "" + e.getMessage());
        }
    }

    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Prefills the seller phone from the stored session, or "" when none is stored.
        edtHp.setText(sharedPref.getHp());
        // Only names the storage folder for this screen's photo uploads.
        dbKey = database.getReference().child("Mall").push();
        // Draws the grid with the single add slot.
        tampilRV();
    }

    private void ambilJenis() {
        progressBar.setVisibility(View.VISIBLE);
        // addValueEventListener stays attached, so every later change to JenisBarang replaces the
        // category list again.
        database.getReference().child("JenisBarang").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                daftarJenis = new ArrayList<>();
                daftarJenis.clear();
                Jenis jenis = dataSnapshot.getValue(Jenis.class);
                // The node is read as one Jenis object; its list becomes the array that the
                // category dialog shows.
                daftarJenis = jenis.getJenis();
                // Until this first runs, jenisArr is empty and the category dialog opens with no
                // rows.
                jenisArr = daftarJenis.toArray(new String[daftarJenis.size()]);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void tampilRV() {
        // Two columns of photos; a new adapter is built on each call so it picks up the current
        // listFoto.
        StaggeredGridLayoutManager manager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        adapter = new IklanFotoAdapter(this, listFoto, this);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showPictureDialog() {
        // Its result comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Only a successful crop uploads; a cancelled crop does neither the upload nor the
                // error toast.
                filePath = result.getUri();
                uploadImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Shows the cropper's error text when cropping itself failed.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void uploadImage() {
        try {
            if (filePath != null) {
                final StorageReference ref = mStorageRef.child("mall/" + dbKey.getKey() + "/" + filePath.getLastPathSegment());
                ref.putFile(filePath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The grid needs a download URL, so a second request follows the upload
                        // before listFoto changes.
                        ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                fotoAwal = uri.toString();
                                // replace the trailing "1" add-slot with the new photo; keep a slot while under 8
                                if (listFoto.size() < 8) {
                                    listFoto.remove(listFoto.size() - 1);
                                    listFoto.add(fotoAwal);
                                    listFoto.add("1");
                                } else {
                                    // At 8 entries the list is seven photos plus the slot; the
                                    // slot is dropped for the eighth photo, e.g. [u1..u7, "1"]
                                    // becomes [u1..u8] and no slot stays to add more.
                                    listFoto.remove(listFoto.size() - 1);
                                    listFoto.add(fotoAwal);
                                }
                                // Redraws the grid with the new list.
                                tampilRV();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(TambahItemActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Item", "" + e.getMessage());
        }
    }

    @OnClick(R.id.edt_lokasi)
    public void pilihLokasi() {
        getMap();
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
            // A new push key is created on every tap of the save button, even when validation then
            // fails.
            databaseReference = database.getReference().child("Mall").push();
            judul = edtNama.getText().toString();
            harga = edtHarga.getText().toString();
            deskripsi = edtDeskripsi.getText().toString();
            hp = edtHp.getText().toString();
            // All five must be non-empty; the phone is not checked here, and an empty phone sets
            // the WhatsApp value to "-".
            if (judul.equals("") || kategori.equals("") || harga.equals("") || deskripsi.equals("") || kondisi.equals("")) {
                Toast.makeText(TambahItemActivity.this, "Silahkan Isi Semua Field !", Toast.LENGTH_SHORT).show();
            } else {
                // The phone doubles as the WhatsApp number only when the box is ticked and the
                // phone is filled.
                if (ckWa.isChecked() && !hp.equals("")) {
                    wa = hp;
                } else {
                    wa = "-";
                }
                // The add slot at index 0 means no photo has finished uploading yet.
                if (listFoto.get(0).equals("1")) {
                    Toast.makeText(TambahItemActivity.this, "Anda Harus Mengupload Minimal 1 Foto", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    simpanIklan();
                }
            }
        } catch (Exception e) {
            Toast.makeText(TambahItemActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Item", "" + e.getMessage());
        }
    }

    private void simpanIklan() {
        try {
            // Drops the trailing add slot so only photo URLs are saved; with eight photos there is
            // no slot to drop.
            if (listFoto.get(listFoto.size() - 1).equals("1")) {
                listFoto.remove(listFoto.size() - 1);
            }
            // Both date arguments get today's value; "0" is the status the overview's MallActivity
            // lists; the last argument is passed as "".
            Iklan iklan = new Iklan(databaseReference.getKey(), sharedPref.getAuth(), sharedPref.getNama(), hp, wa, judul, deskripsi, harga, listFoto, "0",
                    timeUtil.hariIni(), timeUtil.hariIni(), "Merk", kondisi, kategori, address, merchLocation.latitude, merchLocation.longitude, "");
            // No completion listener is attached, so the screen moves on whatever the outcome of
            // the write.
            databaseReference.setValue(iklan);

            final Handler handler = new Handler();
            // After a fixed 1000 ms the bar is hidden, the image picker cache is cleared and
            // MallActivity replaces this screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    ImagePickerActivity.clearCache(TambahItemActivity.this);

                    Intent i = new Intent(TambahItemActivity.this, MallActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 1000);
        } catch (Exception e) {
            Toast.makeText(TambahItemActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Item", "" + e.getMessage());
        }
    }

    private void dialogKategori() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        // No row is preselected; a tap stores the picked name as the category and closes the
        // dialog.
        builder.setSingleChoiceItems(jenisArr, -1, new DialogInterface.OnClickListener() {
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        // Row 0 shows as checked, but kondisi stays empty until a row is actually tapped, so the
        // save check still needs that tap.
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

    public void getMap() {
        // The dialog is rebuilt with a new MapView each time the location button is tapped.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_DialogWhenLarge);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_map);

        final Button btnClose = dialog.findViewById(R.id.btn_close);
        final Button btnSubmit = dialog.findViewById(R.id.btn_submit);
        final LinearLayout llPesan = dialog.findViewById(R.id.ll_pesan);

        MapView mapView = dialog.findViewById(R.id.mapView);
        btnSubmit.setText("Set Posisi");
        btnClose.setText("Close");
        llPesan.setVisibility(View.GONE);

        MapsInitializer.initialize(getApplicationContext());
        // MapView needs its lifecycle calls before getMapAsync can deliver a map.
        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.onResume();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                map = googleMap;
                googleMap.clear();
                // Zoom level 15 centred on mDefaultLocation, i.e. the last tapped point if there
                // was one.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, 15));
                checkLocationPermission();

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(point);
                        // Updating both here means the point is kept even if the dialog is then
                        // closed instead of submitted.
                        mDefaultLocation = point;
                        merchLocation = point;

                        try {
                            // Asks for at most one result; an empty list makes get(0) throw, the
                            // catch logs it, and address keeps its previous value.
                            addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                            address = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            postalCode = addresses.get(0).getPostalCode();
                            knownName = addresses.get(0).getFeatureName();
                        } catch (Exception e) {
                            Log.e("MAP", "" + e.getMessage());
                        }

                        // Clearing first keeps a single marker on the map.
                        googleMap.clear();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));

                        // The marker drawable is scaled to 75 by 75 pixels.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources()
                                .getDrawable(R.drawable.marker)).getBitmap(), 75, 75, false)));
                        googleMap.addMarker(markerOptions);
                    }
                });

                // Without fine or coarse location permission, the my-location layer is skipped and
                // permission is asked for again.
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
                // Writes the last geocoded address into the location button; with no tap yet it
                // keeps the initial "".
                if (address != null) {
                    edtLokasi.setTextColor(Color.BLACK);
                    edtLokasi.setText(address);
                }
            }
        });

        // Closing keeps any tapped point, since merchLocation was already set by the tap.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // When Android says a rationale should be shown, a dialog explains first and asks only
            // on Ok; otherwise the request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle("Atur Akses Lokasi").setMessage("OK untuk atur lokasi").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ActivityCompat.requestPermissions(TambahItemActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // With fine location granted, the flag is set and checkIzinLokasi then returns at once
            // because the flag is true.
            mLocationPermissionsGranted = true;
            checkIzinLokasi();
        }
    }

    public void checkIzinLokasi() {
        // Calls back into checkLocationPermission only while the flag is false and a location
        // permission is held, which sets the flag and ends the loop.
        if (!mLocationPermissionsGranted) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            checkLocationPermission();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes the same way as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MallActivity and closes this form; unsaved input and uploaded photo
        // URLs are not kept.
        startActivity(new Intent(TambahItemActivity.this, MallActivity.class));
        finish();
    }
}
