/*
 * Fills a list of deposit or asset rows, one row per AssetsReq, using the satu_deposit layout.
 * Each bind sets four views on the cached ViewHolder: a status label, the contract date, a rupiah
 * amount and, for "aset" entries only, a DKA amount. Any exception while binding is printed and
 * shown to the user as a short Toast through the hosting fragment's context, so the list keeps
 * scrolling.
 */
package id.calvatra.dkhalifah.dka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.DepositFragment;
import id.calvatra.dkhalifah.model.dka.request.AssetsReq;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ListDepositAdapter extends RecyclerView.Adapter<ListDepositAdapter.ViewHolder>{
    Fragment fragment;
    List<AssetsReq> list;
    DepositFragment depositFragment;


    /**
     * The list is kept by reference, so callers that change it must notify the adapter themselves.
     */
    public ListDepositAdapter(Fragment fragment, List<AssetsReq> list, DepositFragment depositFragment) {
        this.fragment = fragment;
        this.list = list;
        this.depositFragment = depositFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.satu_deposit,null);


        return new ListDepositAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        try {
            AssetsReq asset = list.get(i);
            // Formats with the Indonesian locale, which prints the rupiah currency symbol and
            // Indonesian digit separators.
            NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
            NumberFormat dkaIdr = NumberFormat.getCurrencyInstance();
            // The "###,###" pattern groups thousands and shows no fraction digits, using
            // default-locale separators: 1234567.8 becomes "1,234,568" under an English locale.
            DecimalFormat dkaIdr_trailing_zero = new DecimalFormat("###,###");

            // The frozen-asset flag "1" takes precedence over status, so such a row reads
            // "Pendaftaran" whatever its status. Status codes "1" to "6" each map to a label, and
            // any other value sets no text.
            if(asset.getAsetBeku().equals("1")){
                holder.txtStatus.setText("Pendaftaran");
            }
            else if (asset.getStatus().equals("1")) {
                      holder.txtStatus.setText("Aktif");
            }else if(asset.getStatus().equals("2")){
                holder.txtStatus.setText("NonAktif");
            }else if(asset.getStatus().equals("3")){
                holder.txtStatus.setText("Pending");
            }else if(asset.getStatus().equals("4")){
                holder.txtStatus.setText("Ditolak");
            }else if (asset.getStatus().equals("5")){
                holder.txtStatus.setText("Refund");
            } else if (asset.getStatus().equals("6")){
                holder.txtStatus.setText("Selesai");
            }



            // A missing contract date is shown as "-".
            if (asset.getTanggalKontrak() != null) {
                holder.txtTanggal.setText(asset.getTanggalKontrak());
            }else{
                holder.txtTanggal.setText("-");
            }
            holder.txtRupiah.setText(""+formatRupiah.format(asset.getRupiah()));
            // Only entries whose kind is "aset" show a DKA amount; every other kind shows "-".
            if(asset.getJenis().equals("aset")) {
                holder.txtDka.setText(dkaIdr_trailing_zero.format(asset.getAssets()) + " DKA");
            }else{
                holder.txtDka.setText("-");
            }
        }catch (Exception e){
            e.printStackTrace();
            // The message includes the exception text so the failing row's cause is visible on the
            // device.
            Toast.makeText(fragment.getContext(), "Ada Kesalahan : "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStatus;
        TextView txtTanggal;
        TextView txtDka;
        TextView txtRupiah;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtTanggal = itemView.findViewById(R.id.txt_tanggal);
            txtDka = itemView.findViewById(R.id.txt_dka);
            txtRupiah = itemView.findViewById(R.id.txt_rupiah);
        }
    }
}
