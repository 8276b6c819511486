/*
 * Lists items supplied by the home fragment as cards showing a name, a price formatted as
 * Indonesian rupiah and the first photo. Tapping a card hands that item back to the fragment's
 * getMerchant. The count is capped, so only the first six entries of the list are ever bound.
 */
package id.calvatra.dkhalifah.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Iklan;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ListBarangAdapter extends RecyclerView.Adapter<ListBarangAdapter.ViewHolder> {
    private Context context;
    private HomeFragment homeFragment;
    private List<Iklan> list;

    public ListBarangAdapter (Context context, HomeFragment homeFragment, List<Iklan> list){
        this.context = context;
        this.homeFragment = homeFragment;
        this.list = list;
    }

    @NonNull
    @Override
    public ListBarangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.satu_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ListBarangAdapter.ViewHolder holder, int position) {
        final Iklan barang= list.get(position);

        // The price string uses dots as thousands separators, which are stripped before parsing:
        // "1.500.000" becomes "1500000" and then 1500000. \Q.\E quotes the dot so it matches only
        // a literal dot, not any character. Any other non-digit, such as a comma, or an empty
        // string makes parseLong throw.
        long harga = Long.parseLong(barang.getHargaBarang().replaceAll("\\Q.\\E", ""));

        // The in_ID locale adds the rupiah symbol and Indonesian digit grouping to the parsed
        // amount.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        // Concatenating with an empty string shows a null name as the text "null" rather than
        // passing null.
        holder.txtNama.setText(barang.getNamaBarang()+"");
        holder.txtNama2.setText(numberFormat.format(harga));

        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each bind, so it reports the item this holder
                // currently shows.
                homeFragment.getMerchant(barang);
            }
        });

        // Only the first photo is shown; an item without photos shows the placeholder.
        if (barang.getFotoBarang() != null && !barang.getFotoBarang().isEmpty()) {
            Glide.with(context)
                    .load(barang.getFotoBarang().get(0)).into(holder.img);
        } else {
            Glide.with(context).load(R.drawable.image_2).into(holder.img);
        }
    }

    /**
     * Positions 6 and beyond are never bound, e.g. a list of 10 shows entries 0 to 5.
     */
    @Override
    public int getItemCount() {
        // Shows at most six items
        return list == null || list.isEmpty() ? 0 : Math.min(list.size(), 6);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtNama;
        TextView txtNama2;
        CardView crd;
        LinearLayout llLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            crd = itemView.findViewById(R.id.card_view);
            img = itemView.findViewById(R.id.img);
            llLayout = itemView.findViewById(R.id.ll_layout);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtNama2 = itemView.findViewById(R.id.txt_nama2);

        }
    }
}
