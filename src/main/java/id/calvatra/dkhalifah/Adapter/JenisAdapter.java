/*
 * Shows one checkbox per category name in list and keeps a list of selected names in step with the
 * checks. It hands the whole list to EditMerchantActivity.listJenisMerchant after every toggle. A
 * box starts checked when listMerch contains its name. daftarJenis and listMerch are the same
 * ArrayList object, so a toggle also changes which boxes later binds show as checked, and the
 * caller's list is changed in place.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.EditMerchantActivity;
import id.calvatra.dkhalifah.R;

import java.util.ArrayList;

public class JenisAdapter extends RecyclerView.Adapter<JenisAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> list;
    private EditMerchantActivity editMerchantActivity;
    /**
     * daftarJenis is the same object as listMerch. The constructor assigns it, so both names see
     * every add and remove.
     */
    private ArrayList<String> daftarJenis, listMerch;

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    public JenisAdapter(Activity activity, ArrayList<String> list, EditMerchantActivity editMerchantActivity, ArrayList<String> listMerch){
        this.activity = activity;
        this.list = list;
        this.listMerch = listMerch;
        this.editMerchantActivity = editMerchantActivity;
        daftarJenis = listMerch;
    }

    @NonNull
    @Override
    public JenisAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JenisAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_jenis, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JenisAdapter.ViewHolder holder, final int position) {
        final String jenis = list.get(position);

        Log.e("Adp", "Coba : "+jenis);
        // Stays false when listMerch is null or empty, so every box then starts unchecked.
        Boolean b = false;
        if(listMerch != null && !listMerch.isEmpty()){
            if(listMerch.contains(jenis)) b = true;
        }
        // A recycled holder still carries the listener of its previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // With no listener attached, setting the starting state neither adds to nor removes from
        // daftarJenis.
        holder.checkBox.setChecked(b);

        holder.checkBox.setText(jenis);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Adds only when the user checks a box that was bound as unchecked, because
                    // its name was absent from the list at bind time.
                    daftarJenis.add(jenis);
                }else{
                    // Removes only the first occurrence, by index. The name must be present,
                    // because indexOf returns -1 otherwise and remove(-1) throws.
                    daftarJenis.remove(daftarJenis.indexOf(jenis));
                }
                // The full current selection is sent after every toggle, not just the changed
                // name.
                editMerchantActivity.listJenisMerchant(daftarJenis);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 instead of throwing.
        if(list != null && !list.isEmpty()){
            return list.size();
        }else
            return 0;
    }
}
