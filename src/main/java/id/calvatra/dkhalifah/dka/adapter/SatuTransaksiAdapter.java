/*
 * Shows one row per transaction, mixing debits and credits, using the satu_transaksi layout. The
 * kind "debit" turns the icon 180 degrees and shows a status word. Every other kind keeps the icon
 * upright and shows "Kredit". In both cases the note, when present, replaces the default label.
 * The amount is formatted as rupiah or suffixed with " DKA", depending on the asset type.
 */
package id.calvatra.dkhalifah.dka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.TransaksiFragment;
import id.calvatra.dkhalifah.model.dka.request.TransaksiReq;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class SatuTransaksiAdapter extends RecyclerView.Adapter<SatuTransaksiAdapter.ViewHolder>{
    private Fragment fragment;
    private List<TransaksiReq> list;
    private TransaksiFragment transaksiFragment;


    public SatuTransaksiAdapter(Fragment fragment, List<TransaksiReq> list, TransaksiFragment transaksiFragment) {
        this.fragment = fragment;
        this.list = list;
        this.transaksiFragment = transaksiFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.satu_transaksi, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        TransaksiReq transaksi = list.get(i);

        if(transaksi.getJenis().equals("debit")){
            // Both branches set the rotation because holders are recycled: without the reset to 0,
            // a credit row could keep the turned icon from an earlier debit row.
            holder.img.setRotation(180);

            // A non-null note takes the place of the default "Withdraw" label.
            if (transaksi.getKeterangan() != null) {
                holder.txtStatus.setText(transaksi.getKeterangan());
            }else{
                holder.txtStatus.setText("Withdraw");
            }

            // Debit status "0", "1" and "2" map to "Tunda", "Proses" and "Berhasil". Any other
            // value leaves txtA unchanged.
            if(transaksi.getStatusTransaksi().equals("0")){
                holder.txtA.setText("Tunda");
            }else if(transaksi.getStatusTransaksi().equals("1")){
                holder.txtA.setText("Proses");
            }else if(transaksi.getStatusTransaksi().equals("2")){
                holder.txtA.setText("Berhasil");
            }
        }else{
            holder.img.setRotation(0);

            if (transaksi.getKeterangan() != null) {
                holder.txtStatus.setText(transaksi.getKeterangan());
            }else{
                holder.txtStatus.setText("Deposit");
            }
            // Credits show a fixed "Kredit" in place of a status word.
            holder.txtA.setText("Kredit");
        }


        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        holder.txtTanggal.setText(transaksi.getCreated()+"");
        // Only the asset type "rupiah" gets currency formatting. Every other type prints the raw
        // amount followed by " DKA".
        if(transaksi.getJenisAset().equals("rupiah")){
            holder.txtSaldo.setText(formatRupiah.format(transaksi.getJumlah()));
        }else{
            holder.txtSaldo.setText(transaksi.getJumlah()+" DKA");
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView crd;
        ImageView img;
        TextView txtTanggal, txtStatus, txtSaldo, txtA;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            crd = itemView.findViewById(R.id.crd);
            img = itemView.findViewById(R.id.img);
            txtTanggal = itemView.findViewById(R.id.txt_tanggal);
            txtStatus = itemView.findViewById(R.id.status);
            txtSaldo = itemView.findViewById(R.id.txt_saldo);
            txtA = itemView.findViewById(R.id.txt_a);
        }
    }
}
