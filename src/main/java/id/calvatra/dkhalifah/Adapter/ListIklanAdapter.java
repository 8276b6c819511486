/*
 * Shows merchants as cards with a name, comma-joined business types, a logo, up to three product
 * photos and a background tinted by tier, and opens a merchant's detail in AllMerchantActivity on
 * tap. Three lists work together: listFilter is the full set given at construction, lisFilterA is
 * the current category subset, and list is what is displayed. setAktif narrows lisFilterA by
 * business type and setAll restores the full set. The name search from getFilter then filters
 * within lisFilterA and replaces only list. Every position reports the item view type, so only the
 * item layout is inflated.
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.baru.AllMerchantActivity;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Merchant;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListIklanAdapter extends RecyclerView.Adapter<ListIklanAdapter.ViewHolder> implements Filterable {
    /**
     * getItemViewType returns this for every position, so it is the only type RecyclerView
     * requests.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int BANNER_AD_VIEW_TYPE = 1;
    ValueFilter valueFilter;
    private Activity activity;
    private AllMerchantActivity allMerchantActivity;
    private HomeFragment homeFragment;
    private MallActivity mallActivity;
    /**
     * Displayed items; replaced by category changes and by search results.
     */
    private List<Object> list;
    /**
     * Full merchant set from the constructor; category filtering reads from it and setAll restores
     * it.
     */
    private List<Object> listFilter;
    /**
     * Current category subset that name searches start from; initially the same list object as
     * listFilter.
     */
    private List<Object> lisFilterA;
    private SharedPref sharedPref;

    private int act = 0;
    private int isIklan = 0;
    private int isFilter = 0;
    private Random mRandom = new Random();


    public ListIklanAdapter(Activity activity, AllMerchantActivity allMerchantActivity, List<Object> list, List<Object> listFilter) {
        this.activity = activity;
        this.allMerchantActivity = allMerchantActivity;
        this.list = list;
        this.listFilter = listFilter;
        this.lisFilterA = listFilter;
        sharedPref = new SharedPref(activity);
        act = 1;
    }

    @NonNull
    @Override
    public ListIklanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view;

        // Type 0 skips the switch body and falls through to the item layout below; type 1 and any
        // other value inflate the banner container instead.
        switch (i) {
            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.banner_ad_container, viewGroup, false);
                return new AdViewHolder(view);
            case MENU_ITEM_VIEW_TYPE:
                // fall through
        }
        return new ListIklanAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stagger_iklan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ListIklanAdapter.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case MENU_ITEM_VIEW_TYPE:
                // Every element is cast to Merchant, so the lists must hold only merchants.
                final Merchant obj = (Merchant) list.get(i);
                String jenis = "-";

                StringBuffer stringBuffer = new StringBuffer();
                ArrayList<String> jenisList = new ArrayList<>();
                jenisList.clear();

                jenisList = obj.getJenisUsaha();
                // Joins the types with ", ": ["A", "B"] gives "A, B"; a null or empty list keeps
                // "-".
                if (jenisList != null && !jenisList.isEmpty()) {
                    for (int j = 0; j < jenisList.size(); j++) {
                        if (j + 1 == jenisList.size()) {
                            stringBuffer.append(jenisList.get(j));
                        } else {
                            stringBuffer.append(jenisList.get(j) + ", ");
                        }
                    }
                    jenis = stringBuffer.toString();
                }

                Locale locale = new Locale("in", "ID");
                NumberFormat rupiahFormat = NumberFormat.getCurrencyInstance(locale);

                // Reset on each bind because a recycled holder may have had llImg or a photo slot
                // hidden for a previous merchant.
                viewHolder.llImg.setVisibility(View.VISIBLE);
                viewHolder.imgIklan2.setVisibility(View.VISIBLE);
                viewHolder.imgIklan3.setVisibility(View.VISIBLE);

                // txtHarga holds the business types here, not a price.
                viewHolder.txtHarga.setText(jenis);
                viewHolder.txtNama.setText(obj.getNamaMerchant());

                if (obj.getUrlFoto() != null && !obj.getUrlFoto().isEmpty()) {
                    Glide.with(activity).load(obj.getUrlFoto().get(0)).apply(new RequestOptions().centerInside()).into(viewHolder.imageView);
                } else {
                    Glide.with(activity).load(R.drawable.image_2).into(viewHolder.imageView);
                }

                if (obj.getUrlFotoBarang() != null && !obj.getUrlFotoBarang().isEmpty()) {
                    // Photos fill the slots in reverse. With three or more, index 2 goes to slot
                    // 1, index 1 to slot 2 and index 0 to slot 3, and later photos are not shown.
                    // With two, index 1 goes to slot 1 and index 0 to slot 2.
                    if (obj.getUrlFotoBarang().size() >= 3) {
                        Glide.with(activity).load(obj.getUrlFotoBarang().get(2)).into(viewHolder.imgIklan1);
                        Glide.with(activity).load(obj.getUrlFotoBarang().get(1)).into(viewHolder.imgIklan2);
                        Glide.with(activity).load(obj.getUrlFotoBarang().get(0)).into(viewHolder.imgIklan3);
                    } else if (obj.getUrlFotoBarang().size() == 2) {
                        // Hidden here and shown again by the reset above on the next bind.
                        viewHolder.imgIklan3.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(obj.getUrlFotoBarang().get(1)).into(viewHolder.imgIklan1);
                        Glide.with(activity).load(obj.getUrlFotoBarang().get(0)).into(viewHolder.imgIklan2);
                    } else if (obj.getUrlFotoBarang().size() == 1) {
                        viewHolder.imgIklan3.setVisibility(View.INVISIBLE);
                        viewHolder.imgIklan2.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(obj.getUrlFotoBarang().get(0)).into(viewHolder.imgIklan1);
                    } else if (obj.getUrlFotoBarang().size() == 0) {
                        viewHolder.llImg.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty photo list hides the whole photo row; the reset at the top
                    // shows it again on the next bind.
                    viewHolder.llImg.setVisibility(View.GONE);
                }

                // Tier codes "1Platinum" and "2Gold" tint the parent and photo row purple or
                // amber; any other value, or null, leaves both white.
                if (obj.getJenis() != null) {
                    if (obj.getJenis().equals("1Platinum")) {
                        viewHolder.llLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_text_custom));
                        viewHolder.llParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.purple_A400));
                        viewHolder.llImg.setBackgroundColor(ContextCompat.getColor(activity, R.color.purple_A400));
                    } else if (obj.getJenis().equals("2Gold")) {
                        viewHolder.llLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_text_custom));
                        viewHolder.llImg.setBackgroundColor(ContextCompat.getColor(activity, R.color.amber_A400));
                        viewHolder.llParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.amber_A400));
                    } else {
                        viewHolder.llImg.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        viewHolder.llParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    }
                } else {
                    viewHolder.llImg.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    viewHolder.llParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                }

                // The listener is set on each bind, so it always sends the merchant this holder
                // currently shows.
                viewHolder.crd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allMerchantActivity.detail(obj);
                    }
                });
        }

    }


    protected int getRandomIntInRange(int max, int min) {
        return mRandom.nextInt((max - min) + min) + min;

    }

    @Override
    public int getItemViewType(int i) {
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, not the full set, so the count shrinks with category and name
        // filters.
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    /**
     * Drops the category filter, so both the display and the search base return to the full set.
     */
    public void setAll() {
        isIklan = 1;
        nonFilter("");
    }

    /**
     * Narrows to one business type; later name searches look only within that type.
     */
    public void setAktif(String jenis) {
        isIklan = 1;
        filterAktif(jenis);
    }

    /**
     * Keeps the merchants whose business types include jenis; the toast appears when none is
     * left.
     */
    private void filterAktif(String jenis) {
        ArrayList<Object> listAkrif = new ArrayList<>();
        isFilter = 1;
        for (int i = 0; i < listFilter.size(); i++) {
            Merchant merchant = (Merchant) listFilter.get(i);
            // contains compares whole entries, so the type must equal one entry exactly; merchants
            // with no type list are left out.
            if (merchant.getJenisUsaha() != null && merchant.getJenisUsaha().contains(jenis)) listAkrif.add(merchant);
        }
        // Both fields point at the same new list, so the display and later searches both use the
        // subset.
        list = listAkrif;
        lisFilterA = listAkrif;
        if (lisFilterA.size() <= 0) {
            Toast.makeText(activity, "Tidak Ada Data Untuk Kategori Ini", Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    private void nonFilter(String jenis) {
        isFilter = 0;
        for (int i = 0; i < listFilter.size(); i++) {
            Merchant merchant = (Merchant) listFilter.get(i);
        }

        // Restores the full set by reference, so list and lisFilterA are again the same object as
        // listFilter.
        list = listFilter;
        lisFilterA = listFilter;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created on first call and reused for every later call.
        if (valueFilter == null) {
            valueFilter = new ListIklanAdapter.ValueFilter();
        }
        return valueFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView crd;
        TextView txtNama, txtHarga;
        ImageView imageView, imgIklan1, imgIklan2, imgIklan3;
        LinearLayout llParent, llImg;
        CardView llLayout;

        public ViewHolder(View view) {
            super(view);
            crd = view.findViewById(R.id.card_view);
            txtNama = view.findViewById(R.id.txt_nama);
            txtHarga = view.findViewById(R.id.txt_harga);
            imageView = view.findViewById(R.id.img_foto);

            imgIklan1 = view.findViewById(R.id.img_iklan1);
            imgIklan2 = view.findViewById(R.id.img_iklan2);
            imgIklan3 = view.findViewById(R.id.img_iklan3);
            llParent = view.findViewById(R.id.ll_parent);
            llImg = view.findViewById(R.id.llImg);

            llLayout = view.findViewById(R.id.ll_layout);
        }
    }

    /**
     * Inherits ViewHolder's lookups, which run on the banner layout; any id that layout lacks
     * leaves its field null.
     */
    public class AdViewHolder extends ListIklanAdapter.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it, so only
     * publishResults touches the displayed list.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            isIklan = 1;
            if (constraint != null && constraint.length() > 0) {
                // This local list shadows the adapter's field, so matches are collected here
                // without touching the display.
                ArrayList<Object> list = new ArrayList<>();
                isIklan = 1;
                for (int i = 0; i < lisFilterA.size(); i++) {
                    Merchant merchant = (Merchant) lisFilterA.get(i);
                    // Case-insensitive substring match on the name: "toko" matches both "TOKO A"
                    // and "Mitoko".
                    if (merchant.getNamaMerchant().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        list.add(lisFilterA.get(i));
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                if (isFilter == 0) {
                    isIklan = 1;
                } else {
                    isIklan = 1;
                }
                // A null or empty query returns the whole category subset, undoing an earlier
                // search.
                results.count = lisFilterA.size();
                results.values = lisFilterA;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Only list changes; lisFilterA keeps the category subset, so each new query filters
            // from it rather than from the last result.
            list = (ArrayList<Object>) results.values;
            notifyDataSetChanged();
        }
    }
}
