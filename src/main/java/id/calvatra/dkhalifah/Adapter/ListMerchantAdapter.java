/*
 * Shows merchants as cards with an upper-cased name, a creation date and, when one exists, the
 * first photo. Tapping a card passes that merchant to the owner that was set: the HomeFragment if
 * there is one, otherwise the AllMerchantActivity. The row count is capped at six, so only the
 * first six list entries are ever bound.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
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
import id.calvatra.dkhalifah.baru.AllMerchantActivity;
import id.calvatra.dkhalifah.model.Merchant;

import java.util.List;

/**
 * Each constructor sets only one owner. The HomeFragment constructor sets context and
 * homeFragment. The AllMerchantActivity constructor uses the activity as the context.
 */
public class ListMerchantAdapter extends RecyclerView.Adapter<ListMerchantAdapter.ViewHolder> {
    private Activity activity;
    private AllMerchantActivity allMerchantActivity;
    private HomeFragment homeFragment;
    private List<Merchant> list;
    private Context context;

    /**
     * homeFragment stays null here, and that null is what routes taps to allMerchantActivity.
     */
    public ListMerchantAdapter(Activity activity, AllMerchantActivity allMerchantActivity, List<Merchant> list) {
        this.activity = activity;
        this.context = activity;
        this.allMerchantActivity = allMerchantActivity;
        this.list = list;
    }

    /**
     * activity stays null with this constructor; taps go to homeFragment.detail.
     */
    public ListMerchantAdapter(Context context, HomeFragment homeFragment, List<Merchant> list) {
        this.context = context;
        this.homeFragment = homeFragment;
        this.list = list;
    }

    @NonNull
    @Override
    public ListMerchantAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored context.
        return new ListMerchantAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.satu_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ListMerchantAdapter.ViewHolder holder, int position) {
        final Merchant mr = list.get(position);
        // The name is upper-cased with the default locale before it is shown.
        holder.txtNama.setText(mr.getNamaMerchant().toUpperCase());
        holder.txtNama2.setText(mr.getTanggalBuat());
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner is chosen by a null check on homeFragment at tap time.
                if (homeFragment != null) homeFragment.detail(mr);
                else allMerchantActivity.detail(mr);

            }
        });
        // A merchant without photos keeps the layout's image.
        if (mr.getUrlFoto() != null && !mr.getUrlFoto().isEmpty()) {
            Glide.with(context).load(mr.getUrlFoto().get(0))
                    .into(holder.img);
        }

    }

    // Shows at most six merchants
    @Override
    public int getItemCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            // For example, 10 merchants give 6 rows (list entries 0 to 5), and 3 merchants give 3
            // rows.
            return Math.min(list.size(), 6);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        CardView crd;
        TextView txtNama, txtNama2;
        LinearLayout llLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            crd = itemView.findViewById(R.id.card_view);
            llLayout = itemView.findViewById(R.id.ll_layout);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtNama2 = itemView.findViewById(R.id.txt_nama2);
        }
    }

}
