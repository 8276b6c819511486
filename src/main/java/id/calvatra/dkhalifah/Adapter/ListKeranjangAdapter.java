/*
 * Lists cart entries for checkout, with each row showing a product's name, first photo, quantity
 * and line total. ListKeranjang supplies two parallel lists, getIklans() and getJumlah(), read at
 * the same position, so they must share length and order.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.ListKeranjang;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ListKeranjangAdapter extends RecyclerView.Adapter<ListKeranjangAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The cart is kept by reference, and each bind reads the current contents of both of its
     * lists.
     */
    private ListKeranjang listKeranjang;

    public ListKeranjangAdapter(Activity activity, ListKeranjang listKeranjang) {
        this.activity = activity;
        this.listKeranjang = listKeranjang;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgFoto;
        private TextView txtNama;
        private TextView txtJumlah;
        private TextView txtHarga;

        public ViewHolder(View itemView) {
            super(itemView);

            imgFoto = itemView.findViewById(R.id.img_foto);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtJumlah = itemView.findViewById(R.id.txt_jumlah);
            txtHarga = itemView.findViewById(R.id.txt_harga);
        }
    }

    @NonNull
    @Override
    public ListKeranjangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates satu_checkout.
        View v = LayoutInflater.from(activity).inflate(R.layout.satu_checkout, parent, false);
        return new ListKeranjangAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ListKeranjangAdapter.ViewHolder holder, int position) {

        String nama = listKeranjang.getIklans().get(position).getNamaBarang();
        // Only the first photo is shown; an item with no photos shows none.
        ArrayList<String> fotoBarang = listKeranjang.getIklans().get(position).getFotoBarang();
        String foto = fotoBarang != null && !fotoBarang.isEmpty() ? fotoBarang.get(0) : null;
        // The quantity is a string; it is shown as-is and also parsed for the total.
        String jumlah = listKeranjang.getJumlah().get(position);
        // The line total is the unit price times the quantity: "12.500" and "3" give 12500 × 3 =
        // 37500. A non-digit character in either string throws NumberFormatException.
        long harga = Long.parseLong(listKeranjang.getIklans().get(position).getHargaBarang().replaceAll("\\.", "")) * Long.parseLong(jumlah);

        Locale localeID = new Locale("in", "ID");
        // The Indonesian locale formats the total as rupiah.
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);

        holder.txtHarga.setText(formatRupiah.format(harga));
        holder.txtJumlah.setText("Jumlah : " + jumlah );
        holder.txtNama.setText(nama);
        Glide.with(activity).load(foto).into(holder.imgFoto);
    }


    @Override
    public int getItemCount() {
        // The row count comes only from getIklans(), and a null list counts as zero. getJumlah()
        // must hold at least as many entries, or binding throws IndexOutOfBoundsException.
        if (listKeranjang.getIklans() != null && !listKeranjang.getIklans().isEmpty()) {
            return listKeranjang.getIklans().size();
        }
        return 0;
    }
}
