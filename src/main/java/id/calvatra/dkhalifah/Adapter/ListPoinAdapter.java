/*
 * Shows a numbered list of Kuis entries, each row giving its position number, the username and the
 * remaining points. The numbering follows the list's own order, so any ranking comes from how the
 * caller ordered the list.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.Admin.ListPoinActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Kuis;

import java.util.List;

public class ListPoinAdapter extends RecyclerView.Adapter<ListPoinAdapter.ViewHolder> {
    private Activity activity;
    private List<Kuis> listKuis, filterKuis;
    private ListPoinActivity listPoinActivity;

    public ListPoinAdapter(Activity activity, List<Kuis> listKuis, ListPoinActivity listPoinActivity) {
        this.activity = activity;
        this.listKuis = listKuis;
        // Holds the same list object as listKuis; binding and counting read only listKuis.
        this.filterKuis = listKuis;
        this.listPoinActivity = listPoinActivity;

    }

    @NonNull
    @Override
    public ListPoinAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListPoinAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_poin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ListPoinAdapter.ViewHolder holder, int position) {
        final Kuis kuis = listKuis.get(position);
        // Numbering starts at 1, so position 0 shows "1. " before the username.
        holder.txtNama.setText(position+1+". "+kuis.getUsername());
        // Shows the remaining points followed by " Poin".
        holder.txtPoin.setText(kuis.getSisaPoin()+" Poin");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if (listKuis == null || listKuis.isEmpty()) {
            return 0;
        } else {
            return listKuis.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama, txtPoin;
        private LinearLayout llLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtPoin = itemView.findViewById(R.id.txt_poin);
            llLayout = itemView.findViewById(R.id.ll_layout);
        }
    }
}
