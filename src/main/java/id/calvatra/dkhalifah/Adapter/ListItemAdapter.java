/*
 * Shows items in a staggered RecyclerView, with a category filter and a case-insensitive name
 * search, for either ListItemActivity or MallActivity. The list shown at first comes from the list
 * argument, while both filters draw from the separate listIklan argument: listFilter holds all of
 * it, and lisFilterA holds the current category subset that searches run over. The act field
 * records which constructor ran, and the card click uses it to send the tapped Iklan to that
 * activity's detail method.
 */
package id.calvatra.dkhalifah.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.ListItemActivity;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ViewHolder> implements Filterable {

    private static final int BANNER_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private Random mRandom = new Random();
    private Context context;
    /**
     * The list currently on screen; at first the constructor's list argument, later replaced by
     * filter and search results.
     */
    private List<Object> list;
    private int act = 0;
    private int isIklan = 0;
    private int isFilter = 0;
    private SharedPref sharedPref;
    ValueFilter valueFilter;
    /**
     * The full source for category filters, taken from listIklan rather than from the initially
     * shown list.
     */
    private List<Object> listFilter;
    private ListItemActivity listItemActivity;
    private MallActivity mallActivity;
    /**
     * The base list for name searches: the current category result, or all of listIklan.
     */
    private List<Object> lisFilterA;

    /**
     * act = 1 marks this constructor, so card taps go to listItemActivity. Because filters read
     * listIklan, the first setAll or setAktif call switches the display from list to listIklan.
     */
    public ListItemAdapter(Context context, ListItemActivity listItemActivity, List<Object> list, List<Object> listIklan) {
        this.context = context;
        this.listItemActivity = listItemActivity;
        this.list = list;
        listFilter = listIklan;
        lisFilterA = listIklan;
        sharedPref = new SharedPref(context);
        act = 1;
    }

    /**
     * This constructor leaves listItemActivity unset; a card tap goes to the mall screen instead.
     */
    public ListItemAdapter(Context context, MallActivity mallActivity, List<Object> list, List<Object> listIklan) {
        this.context = context;
        this.mallActivity = mallActivity;
        this.list = list;
        listFilter = listIklan;
        lisFilterA = listIklan;
        sharedPref = new SharedPref(context);
        // act = 2 is the value the click handler checks to route taps to mallActivity.
        act = 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView crd;
        TextView txtNama, txtHarga, txtDeskripsi;
        ImageView imageView;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            crd = itemView.findViewById(R.id.card_view);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtHarga = itemView.findViewById(R.id.txt_harga);
            txtDeskripsi = itemView.findViewById(R.id.txt_deskripsi);
            imageView = itemView.findViewById(R.id.img_foto);
            llParent = itemView.findViewById(R.id.ll_parent);
        }
    }

    @NonNull
    @Override
    public ListItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses item_staggered2 whatever viewType is passed, so all holders share one
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_staggered2, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull ListItemAdapter.ViewHolder holder, int position) {

        //model objek
        Iklan list_iklan = (Iklan) list.get(position);
        Locale localeID = new Locale("in", "ID");
        // A price such as "12.500" has its dots removed and parses to 12500. Other separators,
        // such as a comma, throw NumberFormatException.
        long harga = Long.parseLong(list_iklan.getHargaBarang().replaceAll("\\.", ""));
        // The Indonesian locale formats the value as rupiah with dot grouping.
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);

        holder.txtNama.setText(list_iklan.getNamaBarang());
        holder.txtHarga.setText(formatRupiah.format(harga));
        holder.txtDeskripsi.setText(list_iklan.getDeskripsiBarang());
        // The first photo is used only when the photo list is non-null and non-empty.
        if (list_iklan.getFotoBarang() != null && !list_iklan.getFotoBarang().isEmpty()) {
            Glide.with(context).load(list_iklan.getFotoBarang().get(0)).into(holder.imageView);
        } else {
            Glide.with(context).load(R.drawable.image_2).into(holder.imageView);
        }

        // The listener is replaced on each bind, so a recycled card reports the item it now shows.
        holder.crd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card taps pass the bound item to the owning activity for its detail view.
                if (act == 2) mallActivity.detail(list_iklan);
                else listItemActivity.detail(list_iklan);
            }
        });
    }

    /**
     * Shows all of listIklan again and clears the category flag.
     */
    public void setAll() {
        isIklan = 1;
        nonFilter("");
    }

    /**
     * Narrows the display to one category; see filterAktif.
     */
    public void setAktif(String str) {
        isIklan = 1;
        filterAktif(str);
    }

    /**
     * Keeps the items whose category is str; the toast appears when none is left.
     */
    private void filterAktif(String str) {
        ArrayList<Object> fList = new ArrayList<>();
        isFilter = 1;
        // Each call starts again from all of listIklan. For categories A, B, A, choosing "A" keeps
        // 2 items, and then choosing "B" keeps 1.
        for (int i = 0; i < listFilter.size(); i++) {
            Iklan u = (Iklan) listFilter.get(i);
            // A null category never matches, and a null str throws NullPointerException.
            if (str.equals(u.getKategori())) fList.add(u);
        }
        list = fList;
        // Later name searches use this list as their source.
        lisFilterA = list;
        // The empty result is still published, so the toast appears over an empty list.
        if (lisFilterA.size() <= 0) {
            Toast.makeText(context, "Tidak Ada Data Untuk Kategori Ini", Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void nonFilter(String str) {
        ArrayList<Object> fList = new ArrayList<>();
        isFilter = 0;
        for (int i = 0; i < listFilter.size(); i++) {
            Iklan u = (Iklan) listFilter.get(i);
        }
        // The display points at listIklan itself, which drops both the category subset and any
        // search.
        list = listFilter;
        lisFilterA = listFilter;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused for every search.
        if (valueFilter == null) {
            valueFilter = new ListItemAdapter.ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the search base untouched, without matching.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Object> fList = new ArrayList<>();
                isIklan = 1;
                for (int i = 0; i < lisFilterA.size(); i++) {

                    Iklan u = (Iklan) lisFilterA.get(i);

                    // "kopi" matches "Kopi Bubuk" because both sides are upper-cased before the
                    // substring test; a null name throws NullPointerException.
                    if (u.getNamaBarang().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        fList.add(lisFilterA.get(i));
                    }
                }
                results.count = fList.size();
                results.values = fList;
            } else {
                if (isFilter == 0) {
                    isIklan = 1;
                } else {
                    isIklan = 1;
                }
                results.count = lisFilterA.size();
                // With an empty query the display returns to the current category subset or the
                // full list.
                results.values = lisFilterA;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The search result replaces the displayed list; results.count is not read.
            list = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        if (list != null && !list.isEmpty()) {
            return list.size();
        }
        return 0;
    }
}
