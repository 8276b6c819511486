/*
 * Lists withdrawal transactions by reusing the deposit row layout, satu_deposit. Each row turns
 * the icon 180 degrees and shows a fixed "Withdraw" label, the creation value and the amount in
 * rupiah. The view named txtRupiah holds the status word, and the view named txtDka holds the
 * amount.
 */
package id.calvatra.dkhalifah.dka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.WithdrawFragment;
import id.calvatra.dkhalifah.model.dka.request.TransaksiReq;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ListWithdrawAdapter extends RecyclerView.Adapter<ListWithdrawAdapter.ViewHolder>{
    Fragment fragment;
    List<TransaksiReq> list;
    WithdrawFragment withdrawFragment;


    public ListWithdrawAdapter(Fragment fragment, List<TransaksiReq> list, WithdrawFragment withdrawFragment) {
        this.fragment = fragment;
        this.list = list;
        this.withdrawFragment = withdrawFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.satu_deposit,null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        TransaksiReq transaksi = list.get(i);

        // The rotation is set on every bind, so a recycled holder always shows the turned icon.
        holder.img.setRotation(180);


        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));


        holder.txtStatus.setText("Withdraw");
        // Concatenating with "" turns the value into text, and a null value is shown as "null".
        holder.txtTanggal.setText(transaksi.getCreated()+"");
        // The amount goes into the txt_dka view of the shared layout, formatted as rupiah with the
        // Indonesian locale.
        holder.txtDka.setText(formatRupiah.format(transaksi.getJumlah()));

        // Status "0", "1" and "2" map to "Tunda", "Proses" and "Berhasil". Any other value sets no
        // text.
        if(transaksi.getStatusTransaksi().equals("0")){
            holder.txtRupiah.setText("Tunda");
        }else if(transaksi.getStatusTransaksi().equals("1")){
            holder.txtRupiah.setText("Proses");
        }else if(transaksi.getStatusTransaksi().equals("2")){
            holder.txtRupiah.setText("Berhasil");
        }
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtStatus;
        TextView txtTanggal;
        TextView txtDka;
        TextView txtRupiah;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtTanggal = itemView.findViewById(R.id.txt_tanggal);
            txtDka = itemView.findViewById(R.id.txt_dka);
            txtRupiah = itemView.findViewById(R.id.txt_rupiah);
        }
    }
}
