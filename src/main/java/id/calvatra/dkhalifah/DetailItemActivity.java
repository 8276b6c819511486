/*
 * Shows one listing from the starting intent's "IKLAN" extra, with the seller taken from
 * "MERCHANT" when that extra is present. onCreate reads both extras and binds the views, then
 * initComponent formats the price, fills the text fields, copies the seller's phone and WhatsApp
 * numbers into hp and wa, and wires the photo pager and the two buttons. startAutoSlider posts a
 * Runnable on a Handler; the Runnable moves the pager forward every 3 seconds and wraps back to
 * the first photo. The buttons read hp and wa when clicked and pass them to callPenjual or
 * chatPenjual, which open the dialer or a WhatsApp link.
 */
package id.calvatra.dkhalifah;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Merchant;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Detail screen for one item: its photos, price, date, condition, description and address, and
 * the seller with buttons to call or message on WhatsApp. MERCHANT may be null, in which case the
 * seller comes from the item itself.
 */
public class DetailItemActivity extends AppCompatActivity {

    /**
     * Cast from the "IKLAN" extra; its getters feed every text view and the photo list.
     */
    Iklan iklan;
    /**
     * When null, the seller's name and numbers are read from the item instead.
     */
    Merchant merchant;

    /**
     * Kept in a field so that run() can post the same object again and keep the slide loop going.
     */
    private Runnable runnable = null;
    /**
     * A Handler built with no Looper uses the Looper of the thread that creates the activity, so
     * the slider's pager updates run on the main thread.
     */
    private Handler handler = new Handler();
    private ArrayList<String> listFoto;
    /**
     * Set once in initComponent; an empty value, null or "-" means the number is not available.
     */
    private String hp, wa;

    private AdapterImageSlider adapterImageSlider;

    private TextView txtJudul, txtHarga, txtTanggal, txtAlamat, txtDeskripsi, txtKondisi, txtNama;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ImageView imagePenjual;
    FloatingActionButton fab_chat, fab_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_item);
        // getExtras() must not be null, and each extra must be of the type it is cast to.
        iklan = (Iklan) getIntent().getExtras().getSerializable("IKLAN");
        merchant = (Merchant) getIntent().getExtras().getSerializable("MERCHANT");

        txtJudul = findViewById(R.id.txt_judul);
        txtHarga = findViewById(R.id.txt_harga);
        txtTanggal = findViewById(R.id.txt_tanggal);
        txtKondisi = findViewById(R.id.txt_kondisi);
        txtDeskripsi = findViewById(R.id.txt_deskripsi);
        txtAlamat = findViewById(R.id.txt_alamat);
        txtNama = findViewById(R.id.txt_nama);
        imagePenjual = findViewById(R.id.img_penjual);
        viewPager = findViewById(R.id.pager);
        toolbar = findViewById(R.id.toolbar);
        fab_chat = findViewById(R.id.fab_chat);
        fab_call = findViewById(R.id.fab_call);

        // Passed to the adapter as its backing list, so the number of pager pages equals its size.
        listFoto = iklan.getFotoBarang();

        initComponent();
    }

    private void initComponent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String hargaStr = iklan.getHargaBarang();
        // The stored price uses dots as thousand separators; they are stripped before parsing. For
        // example, "1.500.000" becomes "1500000", which parses to 1500000L. Any other non-digit,
        // or an empty string, makes Long.parseLong throw NumberFormatException.
        hargaStr = hargaStr.replaceAll("\\.", "");
        long hargaLong = Long.parseLong(hargaStr);
        // Indonesian locale, so the formatted price gets that locale's currency symbol and digit
        // grouping.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        txtJudul.setText(iklan.getNamaBarang());
        txtHarga.setText(format.format(hargaLong));
        txtTanggal.setText(iklan.getTanggalPasang());
        txtKondisi.setText(iklan.getKondisiBarang());
        txtDeskripsi.setText(iklan.getDeskripsiBarang());
        txtAlamat.setText(iklan.getAlamat());

        // The seller is the merchant when it was found, otherwise the seller fields of the item.
        if (merchant != null) {
            txtNama.setText(merchant.getNamaMerchant());
            hp = merchant.getHp();
            wa = merchant.getWa();
            // Only the first merchant photo is shown. The empty check keeps get(0) from going out
            // of range.
            if (merchant.getUrlFoto() != null && !merchant.getUrlFoto().isEmpty()) {
                Glide.with(this).load(merchant.getUrlFoto().get(0)).into(imagePenjual);
            }
        } else {
            txtNama.setText(iklan.getNamaPenjual());
            hp = iklan.getHpPenjual();
            wa = iklan.getWaPenjual();
        }

        // Built with an empty list, then setItems swaps in the photos and notifies the pager.
        adapterImageSlider = new AdapterImageSlider(this, new ArrayList<>());
        adapterImageSlider.setItems(listFoto);
        viewPager.setAdapter(adapterImageSlider);
        viewPager.setCurrentItem(0);
        // The page count is read once here; the slider wraps at this value even if the list
        // changes later.
        int size = adapterImageSlider.getCount();
        // With 3 photos, the positions run 0, 1, 2, 0 and so on. With 0 photos, every tick sets
        // position 0.
        startAutoSlider(size);

        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-" is treated as no number, because the merchant editor stores "-" when
                // WhatsApp is unchecked.
                if (hp != null && !hp.isEmpty() && !hp.equals("-")) {
                    callPenjual(hp);
                } else {
                    Toast.makeText(DetailItemActivity.this, "Nomor Hp Tidak Tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fab_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wa != null && !wa.isEmpty() && !wa.equals("-")) {
                    chatPenjual(wa);
                } else {
                    Toast.makeText(DetailItemActivity.this, "Nomor WhatsApp Tidak Tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void callPenjual(String hp) {
        try {
            // ACTION_DIAL only fills in the dialer and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + hp));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // A device with no dialer only gets a log entry; the user sees nothing.
            Log.e("Calling a Phone Number", "Call failed", ex);
        }
    }

    /**
     * WhatsApp wants the number in international form, so a leading 0 becomes the Indonesian 62.
     */
    public void chatPenjual(String wa) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The regex is anchored at the start, so only a first-character 0 is changed. For
            // example, "0812345" becomes "62812345", while "62812345" and "+62812345" stay as they
            // are.
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + wa.replaceFirst("^0", "62")));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("WhatsApp", "Chat failed", ex);
        }
    }

    private void startAutoSlider(final int count) {
        runnable = new Runnable() {
            @Override
            public void run() {
                int pos = viewPager.getCurrentItem();
                pos = pos + 1;
                // Wraps past the last page back to the first.
                if (pos >= count) pos = 0;
                viewPager.setCurrentItem(pos);
                // Posts itself again, so the loop continues every 3 seconds until its callbacks
                // are removed from the handler.
                handler.postDelayed(runnable, 3000);
            }
        };
        // The first advance happens 3 seconds after the screen is set up.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Pager adapter for the photo URLs; each page's root view is a RelativeLayout from
     * item_slider_image.
     */
    private static class AdapterImageSlider extends PagerAdapter {

        private Activity act;
        /**
         * Replaced by reference in setItems, not copied, so it is the activity's listFoto itself.
         */
        private List<String> items;

        private AdapterImageSlider(Activity activity, List<String> lista) {
            this.act = activity;
            this.items = lista;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public void setItems(List<String> items) {
            this.items = items;
            // Tells the ViewPager to recount pages and rebuild them from the new list.
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the inflated RelativeLayout itself, returned by
            // instantiateItem.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page position maps to the photo URL at the same index.
            final String item = items.get(position);
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the view is added to the pager by hand two lines
            // below.
            View v = inflater.inflate(R.layout.item_slider_image, container, false);
            ImageView image = v.findViewById(R.id.image);
            // Glide loads the URL asynchronously, bound to the activity's lifecycle.
            Glide.with(act).load(item).into(image);

            ((ViewPager) container).addView(v);
            // The returned view is also the key that isViewFromObject and destroyItem receive.
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }

}
