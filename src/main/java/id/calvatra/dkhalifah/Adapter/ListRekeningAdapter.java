/*
 * Shows a Rekening's bank accounts as rows, reading the name, bank and account number at the same
 * index from three parallel lists. Edit and delete taps pass only the row position to
 * SettingRekeningActivity, which makes the actual change.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.mall.SettingRekeningActivity;
import id.calvatra.dkhalifah.model.Rekening;

public class ListRekeningAdapter extends RecyclerView.Adapter<ListRekeningAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Its getNama, getBank and getRekening lists must line up by index. getBank and getRekening
     * need at least as many entries as getNama, whose size sets the row count.
     */
    private Rekening rekening;
    private SettingRekeningActivity settingRekeningActivity;

    public ListRekeningAdapter(Activity activity, Rekening rekening, SettingRekeningActivity settingRekeningActivity) {
        this.activity = activity;
        this.rekening = rekening;
        this.settingRekeningActivity = settingRekeningActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListRekeningAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_rekening, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final for the listeners. After an insert or removal, a holder not yet
        // rebound still reports its old position to editRekening or hapusRekening.
        final int pos = position;

        String namaRek = rekening.getNama().get(pos);
        String bank = rekening.getBank().get(pos);
        String rek = rekening.getRekening().get(pos);

        holder.txtNama.setText("A.N "+namaRek);
        holder.txtBank.setText("BANK "+bank);
        holder.txtRek.setText("No. Rek"+rek);

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingRekeningActivity.editRekening(pos);
            }
        });

        holder.btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingRekeningActivity.hapusRekening(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null rekening gives zero rows; a non-null one with a null name list would throw here.
        return (rekening != null)? rekening.getNama().size() :0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtBank, txtNama, txtRek;
        Button btnEdit, btnHapus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtBank = itemView.findViewById(R.id.txt_bank);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtRek = itemView.findViewById(R.id.txt_rek);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnHapus = itemView.findViewById(R.id.btn_hapus);
        }
    }
}
