/*
 * Shows product ads in a RecyclerView, with a category filter and a name search on top of it. The
 * constructor points list, listFilter and lisFilterA at the same caller-supplied list. filterAktif
 * or nonFilter then set lisFilterA to a category subset or back to the full list. The ValueFilter
 * search narrows lisFilterA into list, which binding and counting read. Tapping a row hands its
 * Iklan to AllBarangActivity.getMerchant.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.baru.AllBarangActivity;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every element of the list must be an Iklan, because binding and both filters cast each element
 * without checking.
 */
public class ListIklanBarangAdapter extends RecyclerView.Adapter<ListIklanBarangAdapter.ViewHolder> implements Filterable {

    private Random mRandom = new Random();
    Activity activity;
    /**
     * The list currently on screen; filters and searches replace this reference rather than
     * editing the list in place.
     */
    List<Object> list;
    private int act = 0;
    private int isIklan = 0;
    private int isFilter = 0;
    private SharedPref sharedPref;
    ValueFilter valueFilter;
    /**
     * The full source of items, set only in the constructor, so each category filter starts from
     * everything.
     */
    private List<Object> listFilter;
    AllBarangActivity allBarangActivity;
    /**
     * The base list for name searches: the current category result, or the full list when no
     * category is chosen.
     */
    private List<Object> lisFilterA;
    List<Object> listIklan;

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int BANNER_AD_VIEW_TYPE = 1;

    public ListIklanBarangAdapter(Activity activity, List<Object> list, AllBarangActivity allBarangActivity, List<Object> listIklan) {
        this.activity = activity;
        this.list = list;
        this.allBarangActivity = allBarangActivity;
        this.listIklan = listIklan;
        listFilter = list;
        // All three fields share one reference until a filter runs, and filterAktif builds a new
        // ArrayList, so filtering never changes the caller's list.
        lisFilterA = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llLayout;
        ImageView imgFoto;
        TextView txtNama, txtHarga, txtDeskripsi;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llLayout = itemView.findViewById(R.id.ll_layout);
            imgFoto = itemView.findViewById(R.id.img_foto);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtHarga = itemView.findViewById(R.id.txt_harga);
            txtDeskripsi = itemView.findViewById(R.id.txt_deskripsi);

        }
    }

    public class AdViewHolder extends ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public ListIklanBarangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than 0 inflates the banner container; getItemViewType returns only
        // MENU_ITEM_VIEW_TYPE, so each holder created here uses item_staggered2.
        if (viewType != MENU_ITEM_VIEW_TYPE) {

            // some other view
            view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.banner_ad_container, parent, false);
            return new AdViewHolder(view);
        } else {
            // the regular view
            view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_staggered2, parent, false);
            return new ListIklanBarangAdapter.ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Iklan list_iklan = (Iklan) list.get(position);
        Locale localeID = new Locale("in", "ID");
        // Prices are stored as strings with dot thousands separators: "25.000" becomes "25000" and
        // then 25000. Any other non-digit character, such as a comma, makes Long.parseLong throw
        // NumberFormatException.
        long harga = Long.parseLong(list_iklan.getHargaBarang().replaceAll("\\.", ""));
        // The Indonesian locale gives the rupiah currency symbol and dot digit grouping.
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);

        holder.txtNama.setText(list_iklan.getNamaBarang());
        holder.txtHarga.setText(formatRupiah.format(harga));
        holder.txtDeskripsi.setText(list_iklan.getDeskripsiBarang());

        // The first photo is used only when the photo list is non-null and non-empty.
        if (list_iklan.getFotoBarang() != null && !list_iklan.getFotoBarang().isEmpty()) {
            Glide.with(activity).load(list_iklan.getFotoBarang().get(0)).into(holder.imgFoto);
        } else {
            Glide.with(activity).load(R.drawable.image_2).into(holder.imgFoto);
        }

        // The listener is set again on every bind, so a recycled holder reports the item now bound
        // to it through the captured list_iklan.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allBarangActivity.getMerchant(list_iklan);
            }
        });
    }

    protected int getRandomIntInRange(int max, int min) {
        return mRandom.nextInt((max - min) + min) + min;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Restores the full list, clears the category flag and drops any search result.
     */
    public void setAll() {
        isIklan = 1;
        nonFilter("");
    }

    /**
     * Shows only items whose category equals str; see filterAktif.
     */
    public void setAktif(String str) {
        isIklan = 1;
        filterAktif(str);
    }

    /**
     * Keeps the items whose category is str; the no-data toast appears when none is left.
     */
    private void filterAktif(String str) {
        ArrayList<Object> fList = new ArrayList<>();
        isFilter = 1;
        // The scan reads listFilter, not the current list, so a second category replaces the first
        // instead of narrowing it. For categories A, B, A, setAktif("A") keeps 2 items, and a
        // later setAktif("B") keeps 1, not 0.
        for (int i = 0; i < listFilter.size(); i++) {
            Iklan u = (Iklan) listFilter.get(i);
            // Items with a null category never match, and a null str throws NullPointerException
            // here.
            if (str.equals(u.getKategori())) fList.add(u);
        }
        list = fList;
        // Later name searches run over this result.
        lisFilterA = list;
        // The toast is only a notice; the adapter is still refreshed, so the list shows empty.
        if (lisFilterA.size() <= 0) {
            Toast.makeText(activity, "Tidak Ada Data Untuk Kategori Ini", Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void nonFilter(String str) {
        ArrayList<Object> fList = new ArrayList<>();
        isFilter = 0;
        for (int i = 0; i < listFilter.size(); i++) {
            Iklan u = (Iklan) listFilter.get(i);
        }
        // Both references go back to the constructor's list object itself, so the next search runs
        // over every item.
        list = listFilter;
        lisFilterA = listFilter;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // One ValueFilter is created on first request and reused for every later search.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            isIklan = 1;
            // A null or empty query skips matching and returns the search base unchanged.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Object> fList = new ArrayList<>();
                isIklan = 1;
                for (int i = 0; i < lisFilterA.size(); i++) {

                    Iklan u = (Iklan) lisFilterA.get(i);

                    // Matching is a case-insensitive substring test, so "sepatu" matches "Sepatu
                    // Anak"; an item with a null name throws NullPointerException.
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
                // With no query the whole current category, or the full list, is shown again.
                results.count = lisFilterA.size();
                results.values = lisFilterA;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only values is used; the new list fully replaces what was displayed, and count is
            // ignored.
            list = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }


}
