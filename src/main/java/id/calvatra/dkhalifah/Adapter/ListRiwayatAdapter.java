/*
 * Shows past orders, one card per order, each with a nested list of its items built by
 * ListSatuPesananAdapter. Binding a card sums the order's total price and item count from its
 * parallel quantity and item lists. It also picks the date and buttons to show from the order's
 * status code. An arrow button on each card expands or collapses its detail section, then scrolls
 * it into view once open. Finishing an order in status "2" goes back to RiwayatPesananActivity
 * through dialogSelesai.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.mall.RiwayatPesananActivity;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListRiwayatAdapter extends RecyclerView.Adapter<ListRiwayatAdapter.ViewHolder> {

    private Activity activity;
    private List<ListKeranjang> list;
    private ListSatuPesananAdapter adapter;
    private ArrayList<String> jumlahBarang;
    private ArrayList<Iklan> listBarang;
    private RiwayatPesananActivity riwayatPesananActivity;
    /**
     * Reassigned each time a card is inflated, so it refers to the most recently created card's
     * inner list, not to any particular one.
     */
    RecyclerView rvList;

    public ListRiwayatAdapter(Activity activity, List<ListKeranjang> list, RiwayatPesananActivity riwayatPesananActivity) {
        this.activity = activity;
        this.list = list;
        this.riwayatPesananActivity = riwayatPesananActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.satu_pesanan, parent, false);
        // The inner list gets its vertical layout manager once, when the card is inflated; binding
        // only swaps its adapter.
        rvList = v.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListKeranjang data = list.get(position);
        int totalHarga = 0;
        int jumlahItem = 0;

        // Total is the sum of quantity times unit price per item, both parsed from strings and
        // matched by index. For quantities "2","1" and prices "5000","10000" this gives 2*5000 +
        // 1*10000 = 20000.
        for (int i=0; i<data.getIklans().size(); i++) {
            totalHarga = totalHarga + (Integer.parseInt(data.getJumlah().get(i)) * Integer.parseInt(data.getIklans().get(i).getHargaBarang()));
        }

        // Counts units rather than entries, so the same order reads "3 Item".
        for (int i=0; i<data.getJumlah().size(); i++) {
            jumlahItem = jumlahItem + Integer.parseInt(data.getJumlah().get(i));
        }

        // The Indonesian locale formats the integer as Rupiah.
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        holder.txtAlamat.setVisibility(View.GONE);
        holder.txtTotal.setText(nf.format(totalHarga));
        holder.txtNama.setText(jumlahItem + " Item");
        // A fresh inner adapter on each bind, since a recycled card may have shown a different
        // order.
        adapter = new ListSatuPesananAdapter(activity, data.getIklans(), data.getJumlah());
        holder.rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        holder.imgHide.setOnClickListener(view ->
                toggleSectionText(view, holder.lytExpand, holder.nestedScrollView));

        // Status "1" shows the entry date, "2" and "3" the processing date, and "4" the completion
        // date; only "2" shows an action button.
        if(data.getStatus().equals("1")){
            holder.txtTanggal.setText(data.getTanggalMasuk());
            holder.btnKanan.setVisibility(View.GONE);
            holder.btnKiri.setVisibility(View.GONE);
        } else if (data.getStatus().equals("2")){
            holder.txtTanggal.setText(data.getTanggalProses());
            holder.btnKanan.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the left button's space, so the right button stays
            // in place.
            holder.btnKiri.setVisibility(View.INVISIBLE);
            holder.btnKanan.setText("Selesaikan");
            // The listener captures this bind's order, so a recycled card finishes the order it
            // currently shows.
            holder.btnKanan.setOnClickListener(view -> {
                riwayatPesananActivity.dialogSelesai(data);
            });
        } else if (data.getStatus().equals("3")){
            holder.txtTanggal.setText(data.getTanggalProses());
            holder.btnKanan.setVisibility(View.GONE);
            holder.btnKiri.setVisibility(View.GONE);
        } else if (data.getStatus().equals("4")){
            holder.txtTanggal.setText(data.getTanggalSelesai());
            holder.btnKanan.setVisibility(View.GONE);
            holder.btnKiri.setVisibility(View.GONE);
        }
    }

    /**
     * The arrow's new rotation decides the direction; when expanding, scrolling waits until the
     * animation ends and the section has its full height.
     */
    private void toggleSectionText(View v, View lyt, NestedScrollView nestedScrollView) {
        boolean show = toggleArrow(v);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScrollView, lyt);
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Rotation 0 means collapsed. It animates to 180 over 200 ms and reports show; otherwise it
     * animates back to 0 and reports hide.
     */
    public boolean toggleArrow(View v) {
        if (v.getRotation() == 0) {
            v.animate().setDuration(200).rotation(180);
            return true; // show
        } else {
            v.animate().setDuration(200).rotation(0);
            return false; // hide
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero cards.
        if (list != null && !list.isEmpty()) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTanggal, txtAlamat, txtTotal, txtNama;
        RecyclerView rvList;
        ImageButton imgHide;
        View lytExpand;
        NestedScrollView nestedScrollView;
        Button btnKiri, btnKanan;

        public ViewHolder(View v) {
            super(v);
            txtNama = v.findViewById(R.id.txt_nama);
            txtTanggal = v.findViewById(R.id.txt_tanggal);
            txtAlamat = v.findViewById(R.id.txt_alamat);
            txtTotal = v.findViewById(R.id.txt_total);
            rvList = v.findViewById(R.id.rv_list);
            imgHide = v.findViewById(R.id.btn_hide);
            lytExpand = v.findViewById(R.id.lyt_expand_text);
            nestedScrollView = v.findViewById(R.id.nested_scroll_view);
            btnKanan = v.findViewById(R.id.btn_kanan);
            btnKiri = v.findViewById(R.id.btn_kiri);
        }
    }
}
