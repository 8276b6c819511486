/*
 * Shows the user's own listings as expandable cards in a RecyclerView, one card per Iklan. Each
 * bind fills the text fields, formats the price as rupiah, and enables the renew button only once
 * three days have passed since the last renewal. The active switch and the renew button both pass
 * the bound Iklan back to the ProfilFragment, which does the saving and editing. The arrow button
 * opens or closes the card's detail section, and the arrow's rotation is what decides which of the
 * two happens.
 */
package id.calvatra.dkhalifah.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.Fragment.ProfilFragment;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyIklanAdapter extends RecyclerView.Adapter<MyIklanAdapter.ViewHolder> {

    private Context context;
    /**
     * The list passed in is stored as is, not copied, and every element is cast to Iklan when
     * bound, so only Iklan objects may be put in it.
     */
    private List<Object> list;
    private ProfilFragment profilFragment;

    public MyIklanAdapter(Context context ,List<Object> list, ProfilFragment profilFragment) {
        this.context = context;
        this.list = list;
        this.profilFragment = profilFragment;
    }

    @NonNull
    @Override
    public MyIklanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets the parent's layout params, but
        // attachToRoot is false because RecyclerView attaches rows itself.
        return new MyIklanAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.satu_my, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyIklanAdapter.ViewHolder holder, int position) {

        final Iklan ik = (Iklan) list.get(position);
        holder.txtNama.setText(ik.getNamaBarang());
        holder.txtTanggal.setText(ik.getTanggalPasang());
        holder.txtAlamat.setText(ik.getAlamat());
        holder.txtKondisi.setText(ik.getKondisiBarang());
        holder.txtDeskripsi.setText(ik.getDeskripsiBarang());

        // the ad can only be renewed once three days have passed since the last renewal
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            // The parsed date is midnight of the renewal day in the device's default time zone, so
            // the three days count from that midnight and not from the time of renewal.
            Date date = format.parse(ik.getTanggalPerbarui());
            Date today = new Date();

            calendar.setTime(date);
            calendar.add(Calendar.DATE, 3);

            // Example: for a renewal on day D the threshold is midnight at the start of D+3, so
            // the button stays disabled through day D+2 and is enabled from just after that
            // midnight; compareTo < 0 is strict, so at the exact threshold it is still disabled.
            if (calendar.getTime().compareTo(today) < 0){
                holder.btnPerbarui.setEnabled(true);
            }else{
                holder.btnPerbarui.setEnabled(false);
            }

        }catch (Exception e){

        }

        // detach the listener of a recycled row so setChecked does not update the previous item
        holder.aSwitch.setOnCheckedChangeListener(null);
        // Status "0" means inactive and any other string means active; the status must not be
        // null, since equals is called on it.
        if (ik.getStatusIklan().equals("0")){
            holder.aSwitch.setChecked(false);
        }else {
            holder.aSwitch.setChecked(true);
        }

        holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The bound Iklan, which is the same object held in the list, is changed in
                    // place before the fragment gets it, so a later rebind of this row shows the
                    // new state.
                    ik.setStatusIklan("1");
                }else{
                    ik.setStatusIklan("0");
                }
                profilFragment.updateStatusIklan(ik);
            }
        });

        // The price string must be a plain whole number in int range, because parseInt accepts no
        // grouping separators or decimals.
        int harga = Integer.parseInt(ik.getHargaBarang());
        // "in" is the language code Locale uses for Indonesian, and with country ID the currency
        // instance formats the amount as rupiah with Indonesian separators.
        Locale localeID = new Locale("in", "ID");
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);
        holder.txtHarga.setText(formatRupiah.format(harga));

        holder.btnPerbarui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilFragment.editIklan(ik);
            }
        });

        // A recycled row starts closed, whatever the previous listing showed.
        holder.imgHide.setRotation(0);
        holder.lytExpand.setVisibility(View.GONE);
        holder.imgHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSectionText(v,holder.lytExpand, holder.nestedScrollView);
            }
        });

    }

    /**
     * When opening, the scroll to the section runs in onFinish because the section reaches its
     * full height only after the expand animation ends.
     */
    private void toggleSectionText(View view, View lyt_expand_text, NestedScrollView nestedScrollView) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(lyt_expand_text, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScrollView, lyt_expand_text);
                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_text);
        }
    }

    /**
     * Rotation 0 means closed and 180 means open; the return value is the new state. A tap during
     * the 200 ms animation finds a rotation that is neither 0 nor 180, so it takes the closing
     * branch.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Both a null and an empty list give 0 rows.
        return (list == null || list.isEmpty())?0:list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row does no further
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageButton imgHide;
        View lytExpand;
        NestedScrollView nestedScrollView;

        Button btnPerbarui;
        TextView txtNama, txtHarga, txtTanggal, txtAlamat, txtKondisi, txtDeskripsi;
        Switch aSwitch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgHide = itemView.findViewById(R.id.btn_hide);
            lytExpand = itemView.findViewById(R.id.lyt_expand_text);
            nestedScrollView = itemView.findViewById(R.id.nested_scroll_view);

            btnPerbarui = itemView.findViewById(R.id.btn_kanan);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtHarga = itemView.findViewById(R.id.txt_harga);
            txtTanggal = itemView.findViewById(R.id.txt_tanggal);
            txtAlamat = itemView.findViewById(R.id.txt_alamat);
            txtKondisi = itemView.findViewById(R.id.txt_kondisi);
            txtDeskripsi = itemView.findViewById(R.id.txt_deskripsi);
            aSwitch = itemView.findViewById(R.id.switch1);

        }
    }

}
