/*
 * Lists market lots as numbered rows, one per MarketReq, using the satu_market2 layout. Each row
 * shows the remaining and traded quantities, with the price formatted in rupiah. Rows alternate
 * between white and light grey backgrounds. Tapping a row passes that row's MarketReq to the
 * market fragment's dialogOpsi. Errors while filling a row are only logged.
 */
package id.calvatra.dkhalifah.dka.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.DkMarketFragment;
import id.calvatra.dkhalifah.model.dka.request.MarketReq;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ListMarketAdapter extends RecyclerView.Adapter<ListMarketAdapter.ViewHolder>{
    private List<MarketReq> list;
    private Fragment fragment;
    private DkMarketFragment dkMarketFragment;

    public ListMarketAdapter(Fragment fragment, List<MarketReq>list, DkMarketFragment dkMarketFragment) {
        this.fragment = fragment;
        this.list = list;
        this.dkMarketFragment = dkMarketFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.satu_market2, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        // The item is read outside the try block, so an error from the list lookup is not caught
        // here.
        final MarketReq market = list.get(i);
        // Row numbers start at 1: position 0 is labelled "1.".
        int postisi = i+1;
        try {
            holder.txtNo.setText(postisi+".");
            // The remaining quantity is shown in both the sisa and buy columns.
            holder.txtSisa.setText(market.getJumlahSisa()+"");
            // The subtraction runs before the string concatenation because the two operators share
            // precedence and group left to right: a lot of 10 with a total of 4 shows "6". The
            // same value fills the jumlah column.
            holder.txtSell.setText(market.getJumlahLot()-market.getJumlahTotal()+"");
            holder.txtBuy.setText(market.getJumlahSisa()+"");
            holder.txtJumlah.setText(market.getJumlahLot()-market.getJumlahTotal()+"");
            holder.txtTerjual.setText(market.getJumlahTerjual()+"");


            NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
            holder.txtHarga.setText(formatRupiah.format(market.getHarga()));

            // The background follows the 1-based number, so the first row is grey_10 and the
            // second is white.
            if (postisi % 2 == 0) {
                holder.llLayout.setBackgroundResource(R.color.white);
            } else {
                holder.llLayout.setBackgroundResource(R.color.grey_10);

            }

            holder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the MarketReq captured for this bind, so the dialog always opens for
                    // the row that was tapped.
                    dkMarketFragment.dialogOpsi(market);
                }
            });
        }catch (Exception e){
            // Only logs the error, so a row that fails midway keeps whatever views were already
            // set.
            Log.e("Satu Market", "Error : "+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHarga, txtNo, txtBuy, txtSell, txtSisa, txtJumlah, txtTerjual;
        LinearLayout llLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHarga = itemView.findViewById(R.id.txt_harga);
            txtNo = itemView.findViewById(R.id.txt_no);
            txtBuy = itemView.findViewById(R.id.txt_buy);
            txtSell = itemView.findViewById(R.id.txt_sell);
            txtSisa = itemView.findViewById(R.id.txt_sisa);
            txtJumlah = itemView.findViewById(R.id.txt_jumlah);
            txtTerjual = itemView.findViewById(R.id.txt_terjual);
            llLayout = itemView.findViewById(R.id.ll_layout);
        }
    }
}
