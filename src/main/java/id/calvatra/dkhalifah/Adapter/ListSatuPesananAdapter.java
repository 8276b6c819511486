/*
 * Lists the items of one order, one row per item, showing its name, its quantity and the line
 * price (quantity times unit price) in Rupiah. Items and quantities arrive as two parallel lists
 * matched by position.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Iklan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListSatuPesananAdapter extends RecyclerView.Adapter<ListSatuPesananAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<Iklan> listBarang;
    private ArrayList<String> jumlahBarang;

    /**
     * The quantity list must be at least as long as the item list, because rows are counted from
     * items and each row indexes into both lists.
     */
    public ListSatuPesananAdapter(Activity activity, ArrayList<Iklan> model, ArrayList<String> jml) {
        this.activity = activity;
        this.listBarang = model;
        this.jumlahBarang = jml;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_kata, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String nama = listBarang.get(position).getNamaBarang();
        String jumlah = jumlahBarang.get(position);
        // Both values are strings parsed to int. A unit price of "5000" with quantity "3" gives
        // 15000, which is then formatted as Rupiah.
        int hasil = Integer.parseInt(listBarang.get(position).getHargaBarang()) * Integer.parseInt(jumlah);
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("in","ID"));

        holder.txtHarga.setText(nf.format(hasil));
        holder.txtJumlah.setText(jumlah + " Item");
        holder.txtNama.setText(nama);
    }

    @Override
    public int getItemCount() {
        // The row count follows the item list alone; null or empty gives zero rows.
        if (listBarang != null && !listBarang.isEmpty()) {
            return listBarang.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama, txtJumlah, txtHarga;
        public ViewHolder(View v) {
            super(v);
            txtNama = v.findViewById(R.id.txt_nama);
            txtJumlah = v.findViewById(R.id.txt_jumlah);
            txtHarga = v.findViewById(R.id.txt_harga);
        }
    }
}
