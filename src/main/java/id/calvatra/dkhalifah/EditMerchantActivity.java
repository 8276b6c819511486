/*
 * Edits the Merchant passed in the "MERCHANT" extra. onCreate copies its business types, photo
 * URLs, address and coordinates into working fields, then fills the form from them. Edits collect
 * in those fields: JenisAdapter gets the current type list, a cropped photo is uploaded to
 * Firebase Storage and replaces urlFoto, and taps in the map dialog set merchLocation and address
 * through the Geocoder. tambahIklan checks the required fields, then simpanMerchant copies every
 * working field back onto the merchant, writes it to Merchant/<key> and SharedPref, and opens
 * MainActivity. Location permission is checked at start and again each time the map becomes ready.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.calvatra.dkhalifah.Adapter.JenisAdapter;
import id.calvatra.dkhalifah.konfigurasi.KonstantaKategori;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Completes or edits the merchant started with "MERCHANT": name, phone, WhatsApp, business types,
 * location and photo. Saving writes Merchant/<key>, marks the registration done and opens
 * MainActivity.
 */
public class EditMerchantActivity extends AppCompatActivity {
    /**
     * The views below are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_nama)
    EditText edtNama;
    /**
     * A Button showing the chosen address; tapping it opens the map dialog through pilihLokasi.
     */
    @BindView(R.id.edt_lokasi)
    Button edtLokasi;
    @BindView(R.id.edt_hp)
    EditText edtHp;
    /**
     * When checked, the saved WhatsApp number equals the phone number; when unchecked, "-" is
     * saved.
     */
    @BindView(R.id.ck_wa)
    CheckBox ckWa;
    @BindView(R.id.btn_iklan)
    Button btnIklan;
    /**
     * Reused as the screen title, set to "Edit Merchant" in onCreate.
     */
    @BindView(R.id.txtKoin)
    TextView txtKoin;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_foto)
    ImageView imgFoto;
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
    /**
     * Lists the categories from KonstantaKategori through JenisAdapter.
     */
    @BindView(R.id.rv_jenis)
    RecyclerView rvJenis;

    private Merchant merchant;
    private SharedPref sharedPref;
    private TimeUtil timeUtil;
    private FirebaseDatabase database;
    private StorageReference mStorageRef;
    /**
     * Uri of the cropped image from the cropper, uploaded by uploadImage.
     */
    private Uri filePath;
    private JenisAdapter adapter;
    private ArrayList<String> daftarJenis;
    /**
     * Working copies of the merchant's lists; they are written back onto the merchant only in
     * simpanMerchant.
     */
    private ArrayList<String> jenisUsaha, urlFoto;
    /**
     * Filled from the form in tambahIklan just before saving.
     */
    String nama = "", hp = "", wa = "";

    /**
     * Request code sent with each location permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private GoogleMap map = null;
    /**
     * Set to true only by checkLocationPermission once fine location is granted.
     */
    private Boolean mLocationPermissionsGranted = false;
    /**
     * Where the map camera starts. Each map tap moves it to the tapped point, so reopening the
     * dialog centres on the last tap.
     */
    private LatLng mDefaultLocation = new LatLng(5.553991, 95.317409);
    /**
     * The coordinates that simpanMerchant saves. They start at the merchant's stored lat/lang and
     * change on each map tap.
     */
    private LatLng merchLocation;
    Geocoder geocoder;
    /**
     * Holds at most one Geocoder result, since getFromLocation is asked for 1.
     */
    List<Address> addresses;
    String address = "";
    String city;
    String state;
    String country;
    String postalCode;
    String knownName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_merchant);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The extras bundle and a Merchant under "MERCHANT" are required; the code that follows
        // dereferences merchant straight away.
        merchant = (Merchant) getIntent().getExtras().getSerializable("MERCHANT");

        geocoder = new Geocoder(this, new Locale("in-ID"));
        mStorageRef = FirebaseStorage.getInstance().getReference();
        database = FirebaseDatabase.getInstance();
        sharedPref = new SharedPref(this);
        timeUtil = new TimeUtil();
        // Points at the shared category list from KonstantaKategori rather than a copy.
        daftarJenis = KonstantaKategori.kategori;
        jenisUsaha = new ArrayList<>();
        // Null lists from the merchant become empty lists here, so later isEmpty checks are safe.
        if (merchant.getJenisUsaha() != null) {
            jenisUsaha.addAll(merchant.getJenisUsaha());
        }
        urlFoto = new ArrayList<>();
        if (merchant.getUrlFoto() != null) {
            urlFoto.addAll(merchant.getUrlFoto());
        }
        // The form starts with the stored address and coordinates, so saving without opening the
        // map keeps them.
        address = merchant.getAlamat();
        merchLocation = new LatLng(merchant.getLat(), merchant.getLang());

        progressBar.setVisibility(View.GONE);
        txtKoin.setText("Edit Merchant");
        // Runs before the UI is built, so the permission prompt can appear as the screen opens.
        checkLocationPermission();
        // An exception while filling the form is reported with a toast and a log entry; the screen
        // stays open, partly filled.
        try {
            initComponent();
        } catch (Exception e) {
            Toast.makeText(this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Edit Merchant", "" + e.getMessage());
        }
    }

    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        edtNama.setText(merchant.getNamaMerchant());
        edtHp.setText(merchant.getHp());
        // Checked when a WhatsApp number is stored and it is not the "-" placeholder.
        ckWa.setChecked(merchant.getWa() != null && !merchant.getWa().equals("-"));
        edtLokasi.setTextColor(Color.BLACK);
        edtLokasi.setText(address);
        tampilFoto();

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });

        rvJenis.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the category list and jenisUsaha, the current selection.
        adapter = new JenisAdapter(this, daftarJenis, this, jenisUsaha);
        rvJenis.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void tampilFoto() {
        // Only the first URL is shown, and an empty list leaves the image as it is.
        if (!urlFoto.isEmpty()) {
            Glide.with(this).load(urlFoto.get(0)).into(imgFoto);
        }
    }

    public void listJenisMerchant(ArrayList<String> daftarJenis) {
        // Replaces the working list by reference; tambahIklan's empty check and simpanMerchant
        // both use whatever list was last passed in here.
        jenisUsaha = daftarJenis;
    }

    public void showPictureDialog() {
        // Opens the cropper with guidelines shown; its result comes back to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and a crop cancelled with neither RESULT_OK nor the
        // error code does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                filePath = result.getUri();
                uploadImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void uploadImage() {
        if (filePath != null) {
            // The file goes to merchant/<merchant key>/<last path segment of the cropped file>.
            final StorageReference ref = mStorageRef.child("merchant/" + merchant.getKey() + "/" + filePath.getLastPathSegment());
            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The download URL is only available after the upload succeeds, so it
                            // is fetched in this second callback.
                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // The photo list becomes this single new URL. Only success is
                                    // handled, so a failed upload leaves urlFoto as it was. A save
                                    // made before this runs keeps the old list.
                                    urlFoto = new ArrayList<>();
                                    urlFoto.add(uri.toString());
                                    tampilFoto();
                                }
                            });
                        }
                    });
        }
    }

    @OnClick(R.id.btn_iklan)
    public void tambahIklan() {
        nama = edtNama.getText().toString();
        hp = edtHp.getText().toString();
        // Name, phone and at least one business type are required; the address is not checked.
        if (nama.equals("") || hp.equals("") || jenisUsaha.isEmpty()) {
            Toast.makeText(this, "Silahkan Isi Semua Field !", Toast.LENGTH_SHORT).show();
        } else {
            if (ckWa.isChecked()) {
                // WhatsApp is assumed to use the same number as the phone.
                wa = hp;
            } else {
                wa = "-";
            }
            // simpanMerchant hides the progress bar again synchronously, so it shows only briefly.
            progressBar.setVisibility(View.VISIBLE);
            simpanMerchant();
        }
    }

    private void simpanMerchant() {
        merchant.setNamaMerchant(nama);
        merchant.setHp(hp);
        merchant.setWa(wa);
        merchant.setAlamat(address);
        merchant.setLat(merchLocation.latitude);
        merchant.setLang(merchLocation.longitude);
        merchant.setJenisUsaha(jenisUsaha);
        merchant.setUrlFoto(urlFoto);
        // The update date is today's date as given by TimeUtil.hariIni.
        merchant.setTanggalUpdate(timeUtil.hariIni());

        // The whole Merchant/<key> node is replaced with this object.
        DatabaseReference merchantRef = database.getReference().child("Merchant").child(merchant.getKey());
        // setValue is asynchronous. The toast and the navigation below do not wait for it, so the
        // success message does not mean the write has finished.
        merchantRef.setValue(merchant);
        sharedPref.setMerchant(merchant);
        // Also keeps a local copy of the merchant and marks the registration as done.
        sharedPref.setRegister(true);

        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "Berhasil Disimpan !", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(EditMerchantActivity.this, MainActivity.class));
        // finish removes this screen, so back from MainActivity does not return here.
        finish();
    }

    @OnClick(R.id.edt_kategori)
    public void pilihKategori() {
        dialogKategori();
    }

    @OnClick(R.id.edt_lokasi)
    public void pilihLokasi() {
        getMap();
    }

    public void getMap() {
        // A new dialog and a new MapView are built on each tap of the location button.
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
        // The MapView needs its lifecycle calls forwarded before it draws, so onCreate and
        // onResume are called right away. It receives the dialog's saved-state bundle.
        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.onResume();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Keeps the latest map instance in a field.
                map = googleMap;
                googleMap.clear();
                // Zoom level 15 on mDefaultLocation, which is the last tapped point after the
                // first tap.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, 15));
                checkLocationPermission();

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(point);
                        // Both location fields change on every tap, even when the geocoding below
                        // fails.
                        mDefaultLocation = point;
                        merchLocation = point;

                        try {
                            // getFromLocation can throw (for example, with no network) or return
                            // an empty list, which makes get(0) throw. Both cases are caught, and
                            // address then keeps its previous value.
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

                        // Removes the previous marker, so only the latest tap is marked.
                        googleMap.clear();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));

                        // The marker drawable is scaled to 75 by 75 pixels, without filtering.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources()
                                .getDrawable(R.drawable.marker)).getBitmap(), 75, 75, false)));
                        googleMap.addMarker(markerOptions);
                    }
                });

                // The my-location layer needs either location permission. Without one, it requests
                // fine location and returns, and tapping still works.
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
                // Shows the last address the Geocoder gave. If a tap failed to geocode, that is
                // the earlier address.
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

    private void checkLocationPermission() {
        // Not yet granted: if the system says a rationale is due, it shows an explanation dialog
        // first, otherwise it requests fine location directly.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle("Atur Akses Lokasi").setMessage("OK untuk atur lokasi").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ActivityCompat.requestPermissions(EditMerchantActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // Already granted: sets the flag, so checkIzinLokasi returns without doing anything.
            mLocationPermissionsGranted = true;
            checkIzinLokasi();
        }
    }

    public void checkIzinLokasi() {
        // Runs the check again only while the flag is false and at least one of fine or coarse
        // location is granted. With coarse only, checkLocationPermission asks for fine location
        // again.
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
        // The up arrow runs the same path as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen; unsaved edits are dropped.
        startActivity(new Intent(EditMerchantActivity.this, MainActivity.class));
        finish();
    }

    private void dialogKategori() {
    }
}
