/*
 * Shows a row of category cards, each with an image and a name, and reports taps to one of two
 * hosts fixed by the constructor used: a home fragment or a mall activity. For the home host,
 * "Mall" and "Video" call page methods. Every other tap repaints all bound cards white, paints the
 * tapped one orange, stores its name in dipilih and calls the host's filter. Later binds re-derive
 * each card's color from dipilih, so the highlight follows the category through recycling.
 */
package id.calvatra.dkhalifah.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Kategori;

import java.util.ArrayList;
import java.util.List;

public class KategoriAdapter extends RecyclerView.Adapter<KategoriAdapter.ViewHolder> {
    /**
     * Each bind appends the holder's card, so this holds every card bound so far, repeats
     * included; taps walk it to clear the old highlight.
     */
    List<CardView> cardViewList = new ArrayList<>();
    /**
     * "1" for the home fragment host, "2" for the mall activity host; the other constructor's host
     * field stays null, so the click branch taken must match this value.
     */
    private String tipe;
    private Context context;
    private List<Kategori> kategori;
    private HomeFragment homeFragment;
    private MallActivity mallActivity;
    /**
     * Name of the last tapped filter category; null until a tap, so no card starts selected.
     */
    private String dipilih;

    public KategoriAdapter(Context context, HomeFragment homeFragment, List<Kategori> kategori) {
        this.context = context;
        this.kategori = kategori;
        this.homeFragment = homeFragment;
        tipe = "1";
    }

    public KategoriAdapter(Context context, MallActivity mallActivity, List<Kategori> kategori) {
        this.context = context;
        this.kategori = kategori;
        this.mallActivity = mallActivity;
        tipe = "2";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.satu_kategori, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Kategori item = kategori.get(position);
        cardViewList.add(holder.crd);
        Glide.with(context).load(item.image).into(holder.img);
        holder.txtKat.setText(item.jenis);
        // A recycled card is colored for the category it now shows.
        holder.itemView.setSelected(item.jenis.equals(dipilih));
        // Must run after setSelected, since it reads the selected state just set.
        resetKategori(holder);

        holder.crd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the home host treats Mall and Video as navigation; those two never become
                // the highlighted filter.
                if (tipe.equals("1")) {
                    if (item.jenis.equals("Mall")) {
                        homeFragment.pageMall();
                    } else if (item.jenis.equals("Video")) {
                        homeFragment.pageVideo();
                    } else {
                        // White first, then orange on the tapped card; doing these in the other
                        // order would leave the tapped card white.
                        for (CardView cardView : cardViewList) {
                            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        }
                        holder.crd.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_400));
                        // Kept so a later bind of this category selects its card again, e.g. after
                        // it scrolls off screen and back.
                        dipilih = item.jenis;
                        homeFragment.filter(item.jenis);
                    }
                } else {
                    for (CardView cardView : cardViewList) {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    }
                    holder.crd.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_400));
                    dipilih = item.jenis;
                    mallActivity.filter(item.jenis);
                }
            }
        });
    }

    /**
     * Colors the card from the item view's selected state, which the bind sets for the tapped
     * category.
     */
    public void resetKategori(KategoriAdapter.ViewHolder holder) {
        if (holder.itemView.isSelected()) {
            holder.crd.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_400));
        } else {
            holder.crd.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so a null list never reaches get in the bind.
        return kategori == null || kategori.isEmpty() ? 0 : kategori.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtKat;
        CardView crd;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.ima_kat);
            txtKat = view.findViewById(R.id.txt_kat);
            crd = view.findViewById(R.id.crd);
        }
    }
}
