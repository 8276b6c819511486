/*
 * Lists incoming orders (ListKeranjang). Each row shows a buyer name, a delivery address, and a
 * total formatted as Indonesian currency. Each row also holds a nested list of the order's items,
 * drawn by its own ListSatuPesananAdapter. The order's status picks which date is shown and which
 * action button opens a PesananMasukActivity dialog. An arrow button rotates and expands or
 * collapses a section of the row with an animation, then scrolls that section into view.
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
import id.calvatra.dkhalifah.mall.PesananMasukActivity;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListPesananAdapter extends RecyclerView.Adapter<ListPesananAdapter.ViewHolder> {
    private Activity activity;
    private List<ListKeranjang> list;
    private PesananMasukActivity pesananMasukActivity;
    private ListSatuPesananAdapter adapter;
    private ArrayList<Iklan> listBarang;
    private ArrayList<String> jumlahBarang;
    /**
     * Overwritten on each inflation, so it holds the nested list of the most recently created row.
     */
    RecyclerView rvList;

    public ListPesananAdapter(Activity activity, List<ListKeranjang> list, PesananMasukActivity pesananMasukActivity) {
        this.activity = activity;
        this.list = list;
        this.pesananMasukActivity = pesananMasukActivity;
        listBarang = new ArrayList<>();
        jumlahBarang = new ArrayList<>();
        adapter = new ListSatuPesananAdapter(activity, listBarang, jumlahBarang);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.satu_pesanan, parent, false);
        // The layout manager is attached once per inflated row here; binding only swaps the nested
        // adapter.
        rvList = v.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        return new ListPesananAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ListKeranjang listKeranjang = list.get(position);
        // The total sums price times quantity. For example, prices "15000" and "2000" with
        // quantities 2 and 3 give 30000 + 6000 = 36000. Prices and quantities must parse as int or
        // NumberFormatException is thrown, and getJumlah needs at least as many entries as
        // getIklans.
        int total = 0;
        for (int i = 0; i < listKeranjang.getIklans().size(); i++) {
            int itemHarga = Integer.parseInt(listKeranjang.getIklans().get(i).getHargaBarang());
            int itemJumlah = Integer.parseInt(String.valueOf(listKeranjang.getJumlah().get(i)));
            total = total + (itemJumlah * itemHarga);
        }
        NumberFormat formatNilai = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        holder.txtTotal.setText(formatNilai.format(total));
        holder.txtNama.setText(listKeranjang.getNama());
        holder.txtAlamat.setText("Alamat Antar : " + listKeranjang.getAlamatAntar());

        // A fresh adapter over this order's own lists is built on every bind, so a recycled row
        // never shows the previous order's items.
        adapter = new ListSatuPesananAdapter(activity, listKeranjang.getIklans(), listKeranjang.getJumlah());
        holder.rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Status "1" shows the entry date and "Lihat Resi" opens dialogResi. "2" shows the process
        // date and "Selesaikan" opens dialogSelesai. "3" and "4" hide both buttons and show the
        // process or finish date. Any other status leaves these views as they were.
        if (listKeranjang.getStatus().equals("1")) {
            holder.txtTanggal.setText(listKeranjang.getTanggalMasuk());
            holder.btnKanan.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the left button's space in the layout, whereas GONE in the later
            // statuses removes it.
            holder.btnKiri.setVisibility(View.INVISIBLE);
            holder.btnKanan.setText("Lihat Resi");
            holder.btnKanan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pesananMasukActivity.dialogResi(listKeranjang);
                }
            });
        } else if (listKeranjang.getStatus().equals("2")) {
            holder.txtTanggal.setText(listKeranjang.getTanggalProses());
            holder.btnKanan.setVisibility(View.VISIBLE);
            holder.btnKanan.setText("Selesaikan");
            holder.btnKiri.setVisibility(View.INVISIBLE);
            holder.btnKanan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pesananMasukActivity.dialogSelesai(listKeranjang);
                }
            });

        } else if (listKeranjang.getStatus().equals("3")) {
            holder.txtTanggal.setText(listKeranjang.getTanggalProses());
            holder.btnKanan.setVisibility(View.GONE);
            holder.btnKiri.setVisibility(View.GONE);
        } else if (listKeranjang.getStatus().equals("4")) {
            holder.txtTanggal.setText(listKeranjang.getTanggalSelesai());
            holder.btnKiri.setVisibility(View.GONE);
            holder.btnKanan.setVisibility(View.GONE);
        }

        holder.imgHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionText(view, holder.lytExpand, holder.nestedScrollView);
            }
        });
    }

    /**
     * Expanding scrolls the nested scroll view to the section only after the expand animation
     * finishes; collapsing does not scroll.
     */
    private void toggleSectionText(View view, View lyt, NestedScrollView nestedScrollView) {
        boolean show = toggleArrow(view);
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
     * Only a rotation of exactly 0 counts as closed. A tap during the opening animation therefore
     * sees a non-zero angle and turns the arrow back, returning false. Each tap starts a 200 ms
     * rotation.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    @Override
    public int getItemCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNama, txtTanggal, txtAlamat, txtTotal;
        RecyclerView rvList;
        ImageButton imgHide;
        View lytExpand;
        NestedScrollView nestedScrollView;
        Button btnKanan, btnKiri;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtTanggal = itemView.findViewById(R.id.txt_tanggal);
            txtAlamat = itemView.findViewById(R.id.txt_alamat);
            txtTotal = itemView.findViewById(R.id.txt_total);
            rvList = itemView.findViewById(R.id.rv_list);
            imgHide = itemView.findViewById(R.id.btn_hide);
            lytExpand = itemView.findViewById(R.id.lyt_expand_text);
            nestedScrollView = itemView.findViewById(R.id.nested_scroll_view);
            btnKanan = itemView.findViewById(R.id.btn_kanan);
            btnKiri = itemView.findViewById(R.id.btn_kiri);
        }
    }
}
