/*
 * Shows a row of photo slots for five add and edit screens, where each list string is either a
 * marker or an image source handed to Glide. The string "1" draws an add icon whose tap opens the
 * owning screen's picture dialog. The string "2" hides the slot, and any other string is loaded as
 * a photo with a visible delete button. Each constructor stores one screen and sets act to a code
 * from 0 to 4, which the add-icon click uses to choose the screen to call, so the other screen
 * fields stay null. Deleting removes the entry from the caller's own ArrayList, so the owning
 * screen sees the removal.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.EditIklanActivity;
import id.calvatra.dkhalifah.EditMerchantActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.TambahIklanActivity;
import id.calvatra.dkhalifah.TambahMerchant;
import id.calvatra.dkhalifah.mall.TambahItemActivity;

import java.util.ArrayList;

public class IklanFotoAdapter extends RecyclerView.Adapter<IklanFotoAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> list;
    private EditMerchantActivity editMerchantActivity;
    private EditIklanActivity editIklanActivity;
    private TambahIklanActivity tambahIklanActivity;
    private TambahItemActivity tambahItemActivity;
    private TambahMerchant tambahMerchant;
    /**
     * Code for the screen that built this adapter: 0 EditMerchantActivity, 1 TambahIklanActivity,
     * 2 TambahItemActivity, 3 TambahMerchant, 4 EditIklanActivity. Only the matching screen field
     * is set.
     */
    private int act = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout crd;
        ImageView img, imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.foto);
            imgDelete = itemView.findViewById(R.id.img_delete);
            crd = itemView.findViewById(R.id.rl_layout);
        }
    }

    public IklanFotoAdapter(Activity activity, ArrayList<String> list, EditMerchantActivity editMerchantActivity){
        this.activity = activity;
        this.list = list;
        this.editMerchantActivity = editMerchantActivity;
        act = 0;
    }

    public IklanFotoAdapter(Activity activity, ArrayList<String> list, TambahIklanActivity tambahIklanActivity){
        this.activity = activity;
        this.list = list;
        this.tambahIklanActivity = tambahIklanActivity;
        act = 1;
    }

    public IklanFotoAdapter(Activity activity, ArrayList<String> list, TambahItemActivity tambahItemActivity){
        this.activity = activity;
        this.list = list;
        this.tambahItemActivity = tambahItemActivity;
        act = 2;
    }

    public IklanFotoAdapter(Activity activity, ArrayList<String> list, TambahMerchant tambahMerchant){
        this.activity = activity;
        this.list = list;
        this.tambahMerchant = tambahMerchant;
        act = 3;
    }

    public IklanFotoAdapter(Activity activity, ArrayList<String> list, EditIklanActivity editIklanActivity){
        this.activity = activity;
        this.list = list;
        this.editIklanActivity = editIklanActivity;
        act = 4;
    }

    @NonNull
    @Override
    public IklanFotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IklanFotoAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_foto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IklanFotoAdapter.ViewHolder holder, final int position) {
        String item = list.get(position);
        // A recycled holder may last have shown a "2" slot, which hides the image, so the image is
        // made visible again first.
        holder.img.setVisibility(View.VISIBLE);

        // equals is called on the item, so the list must not contain null entries.
        if(item.equals("1")){
            holder.imgDelete.setVisibility(View.GONE);
            Glide.with(activity).load(R.drawable.ic_add_circle_grey_48dp).into(holder.img);

            holder.crd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the field chosen by act is non-null. For example, an adapter built with
                    // TambahMerchant has act 3, so the tap calls
                    // tambahMerchant.showPictureDialog().
                    if(act == 0){
                        editMerchantActivity.showPictureDialog();
                    }else if(act == 1){
                        tambahIklanActivity.showPictureDialog();
                    }else if(act == 2){
                        tambahItemActivity.showPictureDialog();
                    }else if(act == 3){
                        tambahMerchant.showPictureDialog();
                    }else if(act == 4){
                        editIklanActivity.showPictureDialog();
                    }
                }
            });

        }else if(item.equals("2")){
            holder.imgDelete.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);

        }else {
            holder.imgDelete.setVisibility(View.VISIBLE);
            Glide.with(activity).load(item).into(holder.img);
        }

        // Attached on every row but visible only on photo rows. Removal uses the position captured
        // at bind time, and notifyDataSetChanged rebinds every row so each listener gets its
        // current position again. For example, with [a, b, "1"], deleting b removes index 1 and
        // leaves [a, "1"].
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rather than a NullPointerException.
        if(list != null && !list.isEmpty()){
            return list.size();
        }else
            return 0;
    }
}
