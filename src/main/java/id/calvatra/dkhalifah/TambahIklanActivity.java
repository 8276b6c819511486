/*
 * Lets a merchant create a new item listing with a title, price, description, a category from the
 * JenisBarang database node, a condition and up to eight photos, then writes it under
 * Barang/<merchant key> and updates the merchant record. Photos go through the image cropper and
 * are uploaded to Firebase Storage. Their download URLs are added to listFoto, which the photo
 * grid adapter draws with a trailing "1" entry as the add slot. The launching intent must carry
 * the merchant as a Serializable extra named "MERCHANT", because nearly every database and storage
 * path is built from its key. A map dialog reverse-geocodes a tapped point and copies the address
 * onto the location button.
 */
package id.calvatra.dkhalifah;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TambahIklanActivity extends AppCompatActivity {
    private User pengguna;
    private Merchant merchant;
    private SharedPref sharedPref;
    private TimeUtil timeUtil;
    /**
     * Filled by the map tap handler, which reads only the first result.
     */
    List<Address> addresses;
    Geocoder geocoder;
    private FirebaseDatabase database;
    /**
     * dbKey is pushed once in initComponent and names the storage folder for uploaded photos.
     * databaseReference is pushed again on each tap of the submit button and is where the listing
     * is written.
     */
    DatabaseReference databaseReference,dbKey;
    /**
     * Set from the first geocoder result on each map tap; of these lookups, only address reaches
     * the UI.
     */
    String city,state,postalCode,country,knownName;
    private StorageReference mStorageRef;
    private Uri filePath;
    /**
     * Photo URLs shown in the grid, ending in the literal "1" while there are fewer than eight
     * photos. That entry is the slot for adding another photo and is removed before saving.
     */
    private ArrayList<String> listFoto;
    /**
     * Stays empty until a category is tapped in dialogKategori; tambahIklan will not save while it
     * is empty.
     */
    private String kategori = "";
    private static int IMG_RESULT = 1;
    public static final int REQUEST_IMAGE = 100;
    String[] kategoriArr,kondisiArr,jenisArr;
    /**
     * Stays empty until a condition is tapped in dialogKondisi; tambahIklan will not save while it
     * is empty.
     */
    private String kondisi = "";
    ArrayList<String> kategoriList;
    private ArrayList<String> daftarJenis;
    private final int PICK_IMAGE_REQUEST = 71,
            PICK_CAMERA_REQUEST = 72;
    /**
     * fotoAwal is overwritten with each uploaded photo's download URL just before that URL goes
     * into listFoto.
     */
    String foto = "",judul = "",harga = "",deskripsi = "",fotoAwal="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/banner.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",paket = "3Biasa";

    @BindView(R.id.btn_iklan)
    Button btnIklan;
    @BindView(R.id.edt_harga)
    EditText edtHarga;
    @BindView(R.id.edt_deskripsi)
    EditText edtDeskripsi;
    @BindView(R.id.edt_kategori)
    Button edtKategori;
    @BindView(R.id.edt_lokasi)
    Button edtLokasi;
    @BindView(R.id.edt_judul)
    EditText edtNama;
    @BindView(R.id.edt_kondisi)
    Button edtKondisi;
    @BindView(R.id.txtKoin)
    TextView txtKoin;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private IklanFotoAdapter adapter;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private GoogleMap map = null;
    /**
     * Set to true by checkLocationPermission once fine location is granted; checkIzinLokasi only
     * checks again while it is false.
     */
    private Boolean mLocationPermissionsGranted = false;
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Initial map centre. Each map tap replaces it, so reopening the map dialog centres on the
     * last tapped point.
     */
    private LatLng mDefaultLocation = new LatLng(5.553991, 95.317409);
    /**
     * Reverse-geocoded address of the last map tap. It starts empty and keeps its old value if
     * geocoding throws.
     */
    String address = "";
    String wa = "";
    private static final String TAG = "MAPLOCATION";
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private LatLng latLng;

    int intPaket = 5;
    int intBiasa = 5;
    int intGold = 10;
    int intPlatinum = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_iklan);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        kategoriList = new ArrayList<>();
        // The new list from the line above is replaced, so kategoriList points at the shared
        // KonstantaKategori list.
        kategoriList = KonstantaKategori.kategori;
        kategoriArr = KonstantaKategori.kategoriArr;
        // The choices offered by dialogKondisi; the chosen string is stored unchanged in the
        // listing.
        kondisiArr = new String[]{"Baru","Bekas"};
        geocoder = new Geocoder(this, new Locale("in-ID"));

        mStorageRef = FirebaseStorage.getInstance().getReference();
        sharedPref = new SharedPref(this);
        pengguna = sharedPref.getList();
        timeUtil = new TimeUtil();
        database  = FirebaseDatabase.getInstance();

        // The grid starts with only the add slot, so a new listing shows one empty tile.
        listFoto = new ArrayList<>();
        listFoto.add("1");

        // Empty until the JenisBarang listener delivers data, so the category dialog has no items
        // before then.
        jenisArr = new String[]{};
        daftarJenis = new ArrayList<>();

        // Precondition: the launching intent must carry the merchant under "MERCHANT", since every
        // later database and storage path uses merchant.getKey().
        merchant = (Merchant) getIntent().getExtras().getSerializable("MERCHANT");

        txtKoin.setText("Tambah Item");

        // Requests fine location at the start so the map dialog can show the my-location layer
        // later.
        checkLocationPermission();

        paket = "3Biasa";
        intPaket = intBiasa;
        progressBar.setVisibility(View.GONE);
        // ambilJenis only registers a listener, so errors inside its callback are not caught here.
        // The catch covers synchronous setup such as the toolbar and the push key.
        try {
            ambilJenis();
            initComponent();
        }catch (Exception e){
            Toast.makeText(TambahIklanActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Tambah Iklan",""+e.getMessage());
        }

    }

    /**
     * Sets up the toolbar with an up arrow, reserves the photo folder key and draws the first
     * grid.
     */
    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // push() creates a key on the device without writing anything; this key is used only as
        // the storage folder for this screen's photo uploads.
        dbKey = database.getReference().child("Barang").child(merchant.getKey()).push();
        tampilRV();
    }

    /**
     * Keeps a persistent listener on JenisBarang, so any later change to that node replaces
     * jenisArr while the screen is open. The progress bar shown here is hidden when the first data
     * arrives.
     */
    private void ambilJenis() {
        progressBar.setVisibility(View.VISIBLE);
        database.getReference().child("JenisBarang").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                daftarJenis = new ArrayList<>();
                daftarJenis.clear();
                // The whole node is read as one Jenis object, and its list becomes the category
                // choices.
                Jenis jenis = dataSnapshot.getValue(Jenis.class);
                daftarJenis = jenis.getJenis();
                jenisArr = daftarJenis.toArray(new String[daftarJenis.size()]);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Builds a new two-column vertical staggered layout and a new adapter over the same listFoto
     * on every call; this is how the grid shows a newly uploaded photo.
     */
    private void tampilRV() {
        StaggeredGridLayoutManager manager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        adapter = new IklanFotoAdapter(this,listFoto,this);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Shows ImagePickerActivity's camera-or-gallery chooser and sends each choice to the matching
     * launcher.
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
     * Both launchers start ImagePickerActivity for REQUEST_IMAGE with the same extras and differ
     * only in image_picker_option: 0 here and 1 for the gallery.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", false);
        // A 5:3 ratio is passed, but lock_aspect_ratio is false, so the ratio is not enforced.
        intent.putExtra("aspect_ratio_x", 5);
        intent.putExtra("aspect_ratio_Y", 3);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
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
     * Opens the cropper's own source picker with guidelines. Its result comes back through
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE and starts the upload.
     */
    public void showPictureDialog() {
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cropper's and ImagePickerActivity's request codes are handled here; a cancelled
        // pick or crop does nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            filePath = data.getParcelableExtra(ImagePickerActivity.INTENT_PATH);
            uploadImage();
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Getting the cropped image Uri
                filePath = result.getUri();
                uploadImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads filePath, then asks for its download URL. Only after both succeed does it add the
     * URL to listFoto and redraw the grid.
     */
    private void uploadImage() {
        try {
            if(filePath != null)
            {
                // The file goes under barang/<merchant key>/<dbKey key>/ and is named after the
                // last path segment of the cropped image URI.
                final StorageReference ref = mStorageRef.child("barang/"+merchant.getKey()+"/"+dbKey.getKey()+"/" + filePath.getLastPathSegment());
                ref.putFile(filePath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                fotoAwal = uri.toString();
                                // replace the trailing "1" add-slot with the new photo; keep a slot while under 8
                                if (listFoto.size()<8) {
                                    // Example: a new list ["1"] has size 1, so it becomes [url,
                                    // "1"], which has size 2.
                                    listFoto.remove(listFoto.size() - 1);
                                    listFoto.add(fotoAwal);
                                    listFoto.add("1");
                                }else {
                                    // Example: seven photos plus the slot gives size 8, so the
                                    // slot is dropped and the eighth photo is added without a new
                                    // slot. The grid then has eight photos and no add tile.
                                    listFoto.remove(listFoto.size() - 1);
                                    listFoto.add(fotoAwal);
                                }
                                tampilRV();
                            }
                        });
                    }
                });
            }
        }catch (Exception e){
            Toast.makeText(TambahIklanActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("My Iklan",""+e.getMessage());
        }
    }
    @OnClick(R.id.edt_kategori)
    public void pilihKategori(){
        dialogKategori();
    }
    @OnClick(R.id.edt_kondisi)
    public void pilihKondisi(){
        dialogKondisi();
    }
    /**
     * Checks the form and the photo list before saving. Only the three text fields and the two
     * dialog choices are checked, so the location button's text is not required.
     */
    @OnClick(R.id.btn_iklan)
    public void tambahIklan(){
        try {
            // A new push key is made on every tap, but nothing is written unless validation
            // passes, so rejected taps leave no data.
            databaseReference = database.getReference().child("Barang").child(merchant.getKey()).push();
            judul = edtNama.getText().toString();
            harga = edtHarga.getText().toString();
            deskripsi = edtDeskripsi.getText().toString();
            // Input made only of spaces counts as filled, because the check is an exact match
            // against the empty string.
            if (judul.equals("") || kategori.equals("") || harga.equals("") || deskripsi.equals("") || kondisi.equals("")) {
                Toast.makeText(TambahIklanActivity.this, "Silahkan Isi Semua Field !", Toast.LENGTH_SHORT).show();
            } else {
                wa = "";
                // Element 0 is the add slot only when no photo has been uploaded yet, because
                // uploads always insert before the slot.
                if (listFoto.get(0).equals("1")) {
                    Toast.makeText(TambahIklanActivity.this, "Anda Harus Mengupload Minimal 1 Foto", Toast.LENGTH_SHORT).show();
                } else {
                    // The bar stays visible until simpanIklan's delayed step hides it; the button
                    // stays off so a second tap cannot save the listing twice.
                    progressBar.setVisibility(View.VISIBLE);
                    btnIklan.setEnabled(false);
                    simpanIklan();
                }
            }
        }catch (Exception e){
            Toast.makeText(TambahIklanActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("My Iklan",""+e.getMessage());
        }
    }
    /**
     * Writes the listing, marks the merchant active if needed and records the listing's first
     * photo on the merchant, then moves to MainActivity after one second. The database writes are
     * not awaited; the one-second delay is the only pause before the screen closes.
     */
    private void simpanIklan() {
        try {
            // Removes the trailing add slot so only real photo URLs are stored. With eight photos
            // there is no slot, and nothing is removed.
            if(listFoto.get(listFoto.size()-1).equals("1")){
                listFoto.remove(listFoto.size()-1);
            }
            Iklan iklan = new Iklan(merchant.getKey(),merchant.getKey(),merchant.getNamaMerchant(),merchant.getHp(),"wa",judul,deskripsi,harga,listFoto,"1",timeUtil.hariIni(),timeUtil.hariIni(),"Merk",kondisi,kategori,merchant.getAlamat(),0.0,0.0,"");
            databaseReference.setValue(iklan);

            // An inactive merchant ("0") becomes "1" with its first listing. The whole merchant
            // object is written again a few lines below, so that later write also carries the
            // flag.
            if(merchant.getIsAktif().equals("0")) {
                DatabaseReference merchantRef = database.getReference().child("Merchant").child(merchant.getKey());
                merchant.setIsAktif("1");
                merchantRef.setValue(merchant);
            }
            DatabaseReference merchantRef = database.getReference().child("Merchant").child(merchant.getKey());
            ArrayList<String> urlFotoBarang = new ArrayList<>();
            // Reuses the merchant's existing list when it has one, so the new cover photo is added
            // to earlier ones and does not replace them.
            if(merchant.getUrlFotoBarang()!=null && !merchant.getUrlFotoBarang().isEmpty()) {
                urlFotoBarang = merchant.getUrlFotoBarang();
            }
            // Only the listing's first photo, its cover, goes into the merchant's list.
            if(listFoto != null && !listFoto.isEmpty()){
                urlFotoBarang.add(listFoto.get(0));
            }
            merchant.setUrlFotoBarang(urlFotoBarang);
            // The same updated merchant object is saved in SharedPref and in the database, which
            // keeps both copies in step.
            sharedPref.setMerchant(merchant);
            merchantRef.setValue(merchant);

            final Handler handler = new Handler();
            // After 1000 ms it hides the bar, clears ImagePickerActivity's cache and starts
            // MainActivity while finishing this screen, so Back does not return to the form.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    ImagePickerActivity.clearCache(TambahIklanActivity.this);

                    Intent i = new Intent(TambahIklanActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 1000);
        }catch (Exception e){
            Toast.makeText(TambahIklanActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("My Iklan",""+e.getMessage());
        }
    }
    /**
     * Lists jenisArr, the names loaded by ambilJenis, with nothing preselected (-1). A tap stores
     * the name in kategori and shows it on the button in black.
     */
    private void dialogKategori() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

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
    /**
     * Index 0 is shown as checked, but kondisi stays empty until the user taps an item. Closing
     * the dialog without a tap still leaves the form check failing.
     */
    private void dialogKondisi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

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
     * Shows a fixed text that describes the three packages and their EV costs, with only a close
     * button.
     */
    private void showInfoPaketDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Info Paket")
                .setMessage("-Biasa - 5EV, iklan anda akan ditampilkan secara acak\n -Gold - 10EV, iklan anda akan diprioritaskan dibaris atas\n -Platinum - 20EV, iklan anda akan ditampilkan dipaling atas dan akan ditampilkan ulang pada beberapa baris selanjutnya.")
                .setNegativeButton("Tutup", null)
                .create();
        alertDialog.show();
    }
    /**
     * Shows a fixed notice that the EV balance is too low for the chosen package, with only a
     * close button.
     */
    private void showEVLow(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("EV Tidak Cukup")
                .setMessage("EV Anda Tidak Cukup Untuk Memilih Paket Ini. Silahkan Lakukan Penambahan Melalui Akun Dinar Khalfah Anda.")
                .setNegativeButton("Tutup", null)
                .create();
        alertDialog.show();
    }
    /**
     * Opens a full map dialog. Tapping the map places a resized marker and reverse-geocodes the
     * point, and Set Posisi copies the resulting address onto the location button.
     */
    public void getMap() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_DialogWhenLarge);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_map);

        Button btn_close = dialog.findViewById(R.id.btn_close);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        LinearLayout ll_pesan = dialog.findViewById(R.id.ll_pesan);
        TextView txt_alamat = dialog.findViewById(R.id.txt_alamat);
        TextView txt_biaya = dialog.findViewById(R.id.txt_biaya);
        TextView txt_jarak = dialog.findViewById(R.id.txt_jarak);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar3);

        final MapView mapView = dialog.findViewById(R.id.mapView);

        // The marker drawable is scaled to 75x75 pixels. Both buttons recycle these bitmaps when
        // the dialog closes, and each new dialog makes its own.
        final Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
        final Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, 75, 75, false);

        btn_submit.setText("Set Posisi");
        btn_close.setText("Close");
        // The message area of the shared dialog layout is hidden here.
        ll_pesan.setVisibility(View.GONE);
        MapsInitializer.initialize(getApplicationContext());

        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.onResume();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                googleMap.clear();
                // Centres on mDefaultLocation at zoom 15, which is the last tapped point if the
                // map has been used before.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                checkLocationPermission();
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);

                        mDefaultLocation = latLng;

                        try {
                            // Only one result is requested. If the list is empty, get(0) throws
                            // and the error is logged, address keeps its previous value, and the
                            // marker is still placed below.
                            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                            address = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            state = addresses.get(0).getAdminArea();
                            country = addresses.get(0).getCountryName();
                            postalCode = addresses.get(0).getPostalCode();
                            knownName = addresses.get(0).getFeatureName();
                        }catch (Exception e){
                            Log.e("MAP",e.getMessage());
                        }
                        // Clearing the map first keeps exactly one marker on it.
                        googleMap.clear();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
                        googleMap.addMarker(markerOptions);
                    }
                });
                // The my-location layer is turned on only if fine or coarse location is granted;
                // otherwise the permission request runs again.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBitmap.recycle();
                resizedBitmap.recycle();
                dialog.dismiss();
                // address starts as an empty string, so submitting without any tap puts empty text
                // on the button; after a tap it shows the last geocoded address line.
                if(address!=null){
                    edtLokasi.setTextColor(Color.BLACK);
                    edtLokasi.setText(address);
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBitmap.recycle();
                resizedBitmap.recycle();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Asks only for fine location. If Android says a rationale should be shown, an explanation
     * dialog comes first and the request is made from its OK button; otherwise the request is made
     * at once under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(TambahIklanActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                new android.app.AlertDialog.Builder(TambahIklanActivity.this)
                        .setTitle("Atur Akses Lokasi")
                        .setMessage("OK untuk atur lokasi")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(TambahIklanActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(TambahIklanActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // The flag is set before checkIzinLokasi is called, so that method returns without
            // doing anything, and the two methods cannot call each other in a loop.
            mLocationPermissionsGranted = true;
            checkIzinLokasi();
        }
    }
    /**
     * Acts only while the flag is false. It stops if neither fine nor coarse location is granted;
     * otherwise it calls checkLocationPermission, which sets the flag if fine location is held or
     * asks for it if only coarse is.
     */
    public void checkIzinLokasi(){
        if (!mLocationPermissionsGranted) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            checkLocationPermission();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(TambahIklanActivity.this, MainActivity.class));
        finish();
    }
}
