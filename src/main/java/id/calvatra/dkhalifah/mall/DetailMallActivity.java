/*
 * Shows one product listing passed in the launching intent, with a photo pager that advances by
 * itself, a rupiah-formatted price and a quantity stepper, and lets the user put the listing into
 * a shopping cart stored through SharedPref. On creation the stored cart is searched for the
 * listing's id; a match sets isInCart, records the slot in posisiIklan and shows the stored
 * quantity. The buy button either adds the listing with tambahKeranjang or, once it is in the
 * cart, opens ShoppingCartActivity, and ubahButton restyles the button to match. While the listing
 * is in the cart, each quantity step is saved at once through setJumlah, which depends on
 * posisiIklan pointing at this listing's slot.
 */
package id.calvatra.dkhalifah.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.FirebaseDatabase;

import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.ListKeranjang;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailMallActivity extends AppCompatActivity {

    /**
     * The listing being shown, read from the intent extras in onCreate; every displayed field and
     * the cart entry come from it.
     */
    Iklan iklan;

    private Runnable runnable = null;
    private Handler handler = new Handler();
    private ArrayList<String> listFoto;
    private boolean rotate = false;
    /**
     * Becomes true once the listing is found in or added to the cart; it decides what the buy
     * button does and whether quantity steps are saved.
     */
    private boolean isInCart = false;

    private AdapterImageSlider adapterImageSlider;
    private FirebaseDatabase firebaseDatabase;
    private ListKeranjang listKeranjang;
    private SharedPref sharedPref;

    /**
     * Index of this listing in both the cart's item list and its parallel quantity list; it only
     * has meaning while isInCart is true.
     */
    private int posisiIklan;

    private TextView txtJudul, txtHarga, txtTanggal, txtAlamat, txtDeskripsi, txtKondisi, txtJumlah, txtNama;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private Button btnBeli;
    private ImageView imagePenjual;
    FloatingActionButton fab_chat, fab_call, fabTambah, fabKurang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_mall);
        // The launching intent must carry a Serializable Iklan under the key "IKLAN"; every later
        // step reads from it.
        iklan = (Iklan) getIntent().getExtras().getSerializable("IKLAN");

        txtJudul = findViewById(R.id.txt_judul);
        txtHarga = findViewById(R.id.txt_harga);
        txtTanggal = findViewById(R.id.txt_tanggal);
        txtKondisi = findViewById(R.id.txt_kondisi);
        txtDeskripsi = findViewById(R.id.txt_deskripsi);
        txtAlamat = findViewById(R.id.txt_alamat);
        viewPager = findViewById(R.id.pager);
        toolbar = findViewById(R.id.toolbar);
        btnBeli = findViewById(R.id.btn_beli);
        fabTambah = findViewById(R.id.fab_tambah);
        fabKurang = findViewById(R.id.fab_kurang);
        txtJumlah = findViewById(R.id.txt_jumlah);

        sharedPref = new SharedPref(this);
        // The cart is loaded once here, and tambahKeranjang and setJumlah later change and save
        // this same object.
        listKeranjang = sharedPref.getKeranjang();

        firebaseDatabase = FirebaseDatabase.getInstance();
        listFoto = iklan.getFotoBarang();

        initComponent();
    }

    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (listKeranjang != null && !listKeranjang.equals("")) {
            String idIklan = iklan.getId();
            // Items and quantities are parallel lists sharing one index. For ids [A, B, C] and
            // this listing B, posisiIklan becomes 1 and the text shows jumlah.get(1). The loop
            // does not stop at a match, so if an id appears twice the last one wins.
            for (int i = 0; i < listKeranjang.getIklans().size(); i++) {
                if (listKeranjang.getIklans().get(i).getId().equals(idIklan)) {
                    isInCart = true;
                    posisiIklan = i;
                    txtJumlah.setText(listKeranjang.getJumlah().get(i));
                }
            }
        }

        String hargaStr = iklan.getHargaBarang();
        // The price is stored as text with dots as thousands separators. "150.000" becomes 150000
        // before parsing and is then formatted as Indonesian rupiah. Any other non-digit character
        // makes parseLong throw NumberFormatException.
        hargaStr = hargaStr.replaceAll("\\.", "");
        long hargaLong = Long.parseLong(hargaStr);
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        txtJudul.setText(iklan.getNamaBarang());
        txtHarga.setText(format.format(hargaLong));
        txtTanggal.setText(iklan.getTanggalPasang());
        txtKondisi.setText(iklan.getKondisiBarang());
        txtDeskripsi.setText(iklan.getDeskripsiBarang());
        txtAlamat.setText(iklan.getAlamat());

        adapterImageSlider = new AdapterImageSlider(this, new ArrayList<>());
        List<String> listUrlHead = new ArrayList<>();
        adapterImageSlider.setItems(listFoto);
        viewPager.setAdapter(adapterImageSlider);
        viewPager.setCurrentItem(0);
        // The count is read after setItems, so the slider wraps at the number of photos.
        int size = adapterImageSlider.getCount();
        startAutoSlider(size);

        fabKurang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity lives only in the text field. The two buttons keep it between 1 and
                // 10, because decrement runs only above 1 and increment only below 10.
                int jumlah = Integer.parseInt(txtJumlah.getText().toString());
                if (jumlah > 1) {
                    jumlah--;
                    txtJumlah.setText(jumlah + "");
                    // Outside the cart the value just waits in txtJumlah until tambahKeranjang
                    // reads it.
                    if (isInCart) {
                        setJumlah();
                    }
                }
            }
        });

        fabTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int jumlah = Integer.parseInt(txtJumlah.getText().toString());
                if (jumlah < 10) {
                    jumlah++;
                    txtJumlah.setText(jumlah + "");
                    if (isInCart) {
                        setJumlah();
                    }
                }
            }
        });


        btnBeli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the listing is in the cart the button opens the cart and closes this
                // screen. Otherwise it adds the listing.
                if (isInCart) {
                    Intent intent = new Intent(DetailMallActivity.this, ShoppingCartActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    tambahKeranjang();
                }
            }
        });
        // Called after the cart scan so the first label already matches isInCart.
        ubahButton();
    }

    /**
     * With no stored cart, a new cart is built holding only this listing at index 0, plus fixed
     * placeholder values for the other fields. With a stored cart, the listing and its quantity
     * are appended to the field's lists. Either way posisiIklan ends on the new entry; for a cart
     * of two items the append makes posisiIklan 2.
     */
    private void tambahKeranjang() {
        ArrayList<Iklan> iklans = new ArrayList<>();
        ArrayList<String> jumlah = new ArrayList<>();
        if (sharedPref.getKeranjang() == null || sharedPref.getKeranjang().equals("")) {
            iklans.add(iklan);
            jumlah.add(txtJumlah.getText().toString());
            ListKeranjang listKeranjang = new ListKeranjang(iklans, jumlah, "0", sharedPref.getNama(),
                    sharedPref.getAuth(), "alamat", "",
                    "-", "-", "-");
            sharedPref.setKeranjang(listKeranjang);
            // keep the new cart so later quantity changes have an entry to update
            this.listKeranjang = listKeranjang;
            posisiIklan = 0;
        } else {
            // Appends to the lists of the cart loaded in onCreate, then saves the whole cart back.
            iklans = listKeranjang.getIklans();
            jumlah = listKeranjang.getJumlah();
            iklans.add(iklan);
            jumlah.add(txtJumlah.getText().toString());
            listKeranjang.setJumlah(jumlah);
            listKeranjang.setIklans(iklans);
            sharedPref.setKeranjang(listKeranjang);
            posisiIklan = jumlah.size() - 1;
        }
        isInCart = true;
        Toast.makeText(DetailMallActivity.this, "Ditambahkan Ke Keranjang !", Toast.LENGTH_SHORT).show();
        ubahButton();
    }


    /**
     * Green "Lihat Keranjang" while the listing is in the cart, otherwise the custom-styled
     * "Tambah Ke Keranjang".
     */
    private void ubahButton() {
        if (isInCart) {
            btnBeli.setText("Lihat Keranjang");
            btnBeli.setBackground(getDrawable(R.drawable.btn_rounded_green));
        } else {
            btnBeli.setText("Tambah Ke Keranjang");
            btnBeli.setBackground(getDrawable(R.drawable.btn_rounded_custom));
        }
    }


    /**
     * Writes the shown quantity into this item's slot of the cart and saves the cart.
     */
    private void setJumlah() {
        String jumlahStr = txtJumlah.getText().toString();
        ArrayList<String> jumlah = new ArrayList<>();
        if (listKeranjang != null && !listKeranjang.equals("")) {
            jumlah = listKeranjang.getJumlah();
        }
        // Replaces the entry at the slot found in initComponent or assigned in tambahKeranjang; it
        // does not append.
        jumlah.set(posisiIklan, jumlahStr);
        listKeranjang.setJumlah(jumlah);
        sharedPref.setKeranjang(listKeranjang);
    }

    /**
     * Moves the pager forward every 3000 ms and wraps to 0 at count. The runnable posts itself
     * again each time, so it keeps running until the handler's callbacks are removed in onDestroy.
     */
    private void startAutoSlider(final int count) {
        runnable = new Runnable() {
            @Override
            public void run() {
                int pos = viewPager.getCurrentItem();
                pos = pos + 1;
                if (pos >= count) pos = 0;
                viewPager.setCurrentItem(pos);
                handler.postDelayed(runnable, 3000);
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back does not return to the previous screen. It starts MallActivity and closes this one, and
     * the toolbar's up arrow is routed here as well.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MallActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Pager adapter with one page per photo URL. Each page is inflated from item_slider_image and
     * filled by Glide. isViewFromObject and destroyItem cast the page object to RelativeLayout, so
     * that layout's root must be a RelativeLayout.
     */
    private static class AdapterImageSlider extends PagerAdapter {

        private Activity act;
        private List<String> items;
        /**
         * Optional; a page click is forwarded only when a listener has been set.
         */
        private OnItemClickListener onItemClickListener;

        private interface OnItemClickListener {
            void onItemClick(View view, String item);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        // constructor
        private AdapterImageSlider(Activity activity, List<String> lista) {
            this.act = activity;
            this.items = lista;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public String getItem(int i) {
            return items.get(i);
        }

        /**
         * Swaps the list reference and tells the pager to rebuild its pages.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final String item = items.get(position);
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_slider_image, container, false);
            ImageView image = v.findViewById(R.id.image);
            MaterialRippleLayout lyt_parent = v.findViewById(R.id.lyt_parent);
            // Glide loads the URL asynchronously into the page's image.
            Glide.with(act).load(item).into(image);
            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, item);
                    }
                }
            });

            ((ViewPager) container).addView(v);
            // The inflated view is both added to the pager and returned as the page's key object,
            // which is what isViewFromObject compares against.
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }

}
