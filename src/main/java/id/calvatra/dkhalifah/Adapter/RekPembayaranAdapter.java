/*
 * Lists payment bank accounts from a single Rekening object whose bank, account-number and name
 * lists run in parallel: row i shows element i of each list. The row count comes from the
 * account-number list alone.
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
import id.calvatra.dkhalifah.model.Rekening;

public class RekPembayaranAdapter extends RecyclerView.Adapter<RekPembayaranAdapter.ViewHolder> {

    private Activity activity;
    private Rekening rekening;

    public RekPembayaranAdapter(Activity activity, Rekening rekening) {
        this.activity = activity;
        this.rekening = rekening;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_rekbayar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The bank and name lists must be at least as long as the account-number list.
        String bank = rekening.getBank().get(position);
        String rek = rekening.getRekening().get(position);
        String nama = rekening.getNama().get(position);

        holder.txtNama.setText(nama);
        holder.txtRekening.setText(rek);
        holder.txtBank.setText(bank);

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty account-number list, so in that case the bank and name
        // lists are never read.
        return (rekening.getRekening() == null || rekening.getRekening().isEmpty())?0:rekening.getRekening().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtBank, txtRekening, txtNama;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtBank = itemView.findViewById(R.id.txt_bank);
            txtRekening = itemView.findViewById(R.id.txt_rekening);
            txtNama = itemView.findViewById(R.id.txt_nama);
        }
    }

}
