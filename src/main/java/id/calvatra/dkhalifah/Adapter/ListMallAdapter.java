/*
 * Shows a list of Iklan items as staggered cards, each with its name, its first photo and a
 * background colour chosen by its status. Each constructor records its owning screen in act, and a
 * tap on a card under MallActivity goes to mallActivity.detail. Three lists work together: list is
 * what is drawn, listFilter is the full source, and lisFilterA is the base that name searches run
 * over. setAktif narrows to one category and setAll restores the full list, and both reset
 * lisFilterA. The Filter from getFilter then searches names within lisFilterA and replaces list.
 */
package id.calvatra.dkhalifah.Adapter;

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
import androidx.core.content.ContextCompat;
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

public class ListMallAdapter extends RecyclerView.Adapter<ListMallAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ListItemActivity listItemActivity;
    private MallActivity mallActivity;
    ValueFilter valueFilter;
    private Random mRandom = new Random();
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    /**
     * Rows currently drawn; getItemCount and onBindViewHolder read only this list.
     */
    private List<Object> list;
    /**
     * Full source list; both category filtering and setAll start from it.
     */
    private List<Object> listFilter;
    /**
     * Base for name searches; it holds either the full list or the last category result.
     */
    private List<Object> lisFilterA;
    private SharedPref sharedPref;
    /**
     * 1 when built for ListItemActivity, 2 when built for MallActivity; the click listener reads
     * it at click time.
     */
    private int act = 0;
    private int isIklan = 0;
    private int isFilter = 0;
    /**
     * Both constructors store the given listFilter as both the full list and the search base.
     */
    public ListMallAdapter(Context context, ListItemActivity listItemActivity, List<Object> list, List<Object> listFilter) {
        this.context = context;
        this.listItemActivity = listItemActivity;
        this.list = list;
        this.listFilter = listFilter;
        this.lisFilterA = listFilter;
        sharedPref = new SharedPref(context);
        act = 1;
    }

    public ListMallAdapter(Context context, MallActivity mallActivity, List<Object> list, List<Object> listFilter) {
        this.context = context;
        this.mallActivity = mallActivity;
        this.list = list;
        this.listFilter = listFilter;
        this.lisFilterA = listFilter;
        sharedPref = new SharedPref(context);
        act = 2;
    }

    // Nothing puts an ad into the mall's list, so every position is an item
    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staggered, parent, false);
            return new ListMallAdapter.ViewHolder(v2);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new ListMallAdapter.AdViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ListMallAdapter.ViewHolder holder, int position) {
        if (getItemViewType(position) == MENU_ITEM_VIEW_TYPE) {
            final Iklan iklan = (Iklan) list.get(position);
            NumberFormat formatNilai = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
            holder.txtHarga.setVisibility(View.GONE);
            holder.txtNama.setText(iklan.getNamaBarang());



            // Only the first photo is loaded; a null or empty photo list loads the bundled image_2
            // drawable instead.
            if (iklan.getFotoBarang() != null && !iklan.getFotoBarang().isEmpty()) {
                Glide.with(context).load(iklan.getFotoBarang().get(0))
                        .into(holder.imageView);
            } else {
                Glide.with(context).load(R.drawable.image_2)
                        .into(holder.imageView);
            }
            // Status strings are compared exactly and case-sensitively; other values set no colour
            // in this method.
            if (iklan.getStatusIklan().equals("3Biasa")) {
                holder.llParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else if (iklan.getStatusIklan().equals("2Gold")) {
                holder.llParent.setBackgroundColor(ContextCompat.getColor(context, R.color.amber_A400));
            } else if (iklan.getStatusIklan().equals("1Platinum")) {
            }
            // The listener captures this bind's iklan, so each tap opens the item shown in that
            // row at bind time.
            holder.crd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (act == 1) {
                    } else if (act == 2) {
                        mallActivity.detail(iklan);
                    }
                }
            });
        }
    }

    protected int getRandomIntInRange(int max, int min) {
        return mRandom.nextInt((max - min) + min) + min;
    }

    /**
     * Points list and lisFilterA back at listFilter, so later name searches cover every item
     * again.
     */
    public void setAll() {
        isIklan = 1;
        nonFilter("");
    }

    /**
     * Narrows the rows to one category; later name searches then run only within that category.
     */
    public void setAktif(String filter) {
        isIklan = 1;
        filterAktif(filter);
    }

    /**
     * Finds the card, its container, image and text views in item_staggered; AdViewHolder reuses
     * these lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView crd;
        LinearLayout llParent;
        ImageView imageView;
        TextView txtNama;
        TextView txtHarga;

        public ViewHolder(View view) {
            super(view);
            crd = view.findViewById(R.id.card_view);
            txtNama = view.findViewById(R.id.txt_nama);
            txtHarga = view.findViewById(R.id.txt_harga);
            imageView = view.findViewById(R.id.img_foto);
            llParent = view.findViewById(R.id.ll_parent);
        }
    }

    /**
     * Keeps the items whose category is filter, and a toast shows when none is left. Because
     * lisFilterA now points to that list, later searches run over it.
     */
    private void filterAktif(String filter) {
        // A new list is built, so listFilter itself is never changed. For example, filter
        // "Makanan" over categories [Makanan, Minuman, Makanan] keeps two rows, and a null
        // category never matches.
        ArrayList<Object> list = new ArrayList<>();
        isFilter = 1;
        for (int i = 0; i < listFilter.size(); i++) {
            Iklan iklan = (Iklan) listFilter.get(i);
            if (filter.equals(iklan.getKategori())) list.add(iklan);
        }
        this.list = list;
        this.lisFilterA = list;
        if (lisFilterA.size() <= 0) {
            Toast.makeText(context, "Tidak Ada Data Untuk Kategori Ini", Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void nonFilter(String filter) {
        ArrayList<Object> list = new ArrayList<>();
        isFilter = 0;
        for (int i = 0; i < listFilter.size(); i++) {
            Iklan iklan = (Iklan) listFilter.get(i);
        }
        // This is a reference assignment, so list and listFilter are the same object after the
        // call.
        this.list = (ArrayList<Object>) listFilter;
        this.lisFilterA = listFilter;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused for every later search.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The match is a case-insensitive substring test on the name. For example, "kop" keeps
            // "Kopi Susu" because "KOPI SUSU" contains "KOP".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Object> filterList = new ArrayList<>();
                isIklan = 1;
                for (int i = 0; i < lisFilterA.size(); i++) {
                    if ((((Iklan) lisFilterA.get(i)).getNamaBarang().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(lisFilterA.get(i));
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // Both branches set isIklan to 1, whatever isFilter holds.
                if (isFilter == 0) {
                    isIklan = 1;
                } else {
                    isIklan = 1;
                }
                // An empty or null constraint returns lisFilterA itself, so the rows fall back to
                // the current category or full list.
                filterResults.count = lisFilterA.size();
                filterResults.values = lisFilterA;
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result replaces list directly; every row of the result is bound as an Iklan.
            list = (ArrayList<Object>) results.values;
            notifyDataSetChanged();
        }

    }


    /**
     * Created only for BANNER_AD_VIEW_TYPE, and it looks up the same views as ViewHolder.
     */
    public class AdViewHolder extends ListMallAdapter.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }
}
