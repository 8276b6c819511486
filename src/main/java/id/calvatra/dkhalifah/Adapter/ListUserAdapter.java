/*
 * Displays users in an admin list with their key, name, username, email, phone, join date, phone
 * brand and model, and referral, and narrows the list by a text search. It holds two references:
 * the full list passed in, kept for searching, and the list currently shown, which ValueFilter
 * replaces with each result. Each row has an arrow button that expands or collapses a detail
 * section and scrolls it into view after opening.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.Admin.ListUserActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

public class ListUserAdapter extends RecyclerView.Adapter<ListUserAdapter.ViewHolder> implements Filterable {

    private Activity activity;
    /**
     * The list currently displayed. It starts as the full list and is replaced by each filter
     * result.
     */
    private List<User> list;
    /**
     * The full list from the constructor. Every search runs over it, so clearing the search brings
     * back all users.
     */
    private List<User> listFilter;
    ValueFilter valueFilter;
    private ListUserActivity listUserActivity;

    public ListUserAdapter(Activity activity, List<User> list, ListUserActivity listUserActivity) {
        this.activity = activity;
        this.list = list;
        this.listFilter = list;
        this.listUserActivity = listUserActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from the displayed list, so positions refer to the current search result.
        User data = list.get(position);

        holder.txtKey.setText("Key : " + data.getKey());
        holder.txtNama.setText("Nama : " + data.getNama());
        holder.txtUsername.setText("Username : " + data.getUsername());
        holder.txtEmail.setText("Email : " + data.getEmail());
        holder.txtHp.setText("HP : " + data.getPhone());
        holder.txtTanggal.setText("Daftar : " + data.getTgl_join());
        // A missing phone brand leaves the phone line empty, and a missing referral ID reads as
        // no referral, so a recycled row shows nothing of the user it showed before.
        if(data.getMerkHp() != null) {
            holder.txtModel.setText(data.getMerkHp() + " : " + data.getModelHp());
        } else {
            holder.txtModel.setText("");
        }
        if(data.getReferalID() != null) {
            if(data.getReferalID().equals("")) {
                holder.txtRef.setText("Tidak Ada Referral");
            } else {
                holder.txtRef.setText("Referral : " + data.getReferalID());
            }
        } else {
            holder.txtRef.setText("Tidak Ada Referral");
        }

        holder.btnHide.setOnClickListener(view ->
                toggleSectionText(view, holder.llExpand, holder.nestedScrollView));

    }

    /**
     * The arrow's new rotation decides whether to expand or collapse. Expanding scrolls only after
     * the animation ends, once the section has its full height.
     */
    private void toggleSectionText(View v, View lyt, NestedScrollView nestedScrollView) {
        boolean show = toggleArrow(v);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScrollView, lyt);
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Rotation 0 counts as collapsed: it animates to 180 over 200 ms and returns true; otherwise
     * it animates back to 0 and returns false.
     */
    public boolean toggleArrow(View v) {
        if (v.getRotation() == 0) {
            v.animate().setDuration(200).rotation(180);
            return true; // show
        } else {
            v.animate().setDuration(200).rotation(0);
            return false; // hide
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so a search with no matches shows zero rows.
        if (list != null && !list.isEmpty()) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every caller shares one filter.
        if(valueFilter == null){
            valueFilter = new ValueFilter();
        }
        return this.valueFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama, txtUsername, txtEmail, txtKey, txtModel, txtHp, txtTanggal, txtRef;
        private LinearLayout llExpand;
        private ImageButton btnHide;
        private NestedScrollView nestedScrollView;
        public ViewHolder(@NonNull View v) {
            super(v);
            txtNama = v.findViewById(R.id.txt_nama);
            txtUsername = v.findViewById(R.id.txt_username);
            txtEmail = v.findViewById(R.id.txt_email);
            txtKey = v.findViewById(R.id.txt_key);
            txtModel = v.findViewById(R.id.txt_merk);
            txtHp = v.findViewById(R.id.txt_hp);
            txtTanggal = v.findViewById(R.id.txt_tanggal);
            txtRef = v.findViewById(R.id.txt_referral);
            llExpand = v.findViewById(R.id.lyt_expand_text);
            btnHide = v.findViewById(R.id.btn_hide);
            nestedScrollView = v.findViewById(R.id.nested_scroll_view);
        }
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String merk, model;
            // A null or empty query skips matching and returns the full list.
            if(constraint != null && constraint.length() > 0) {
                List<User> filterList = new ArrayList<>();
                for(int i = 0;i < listFilter.size();i++) {
                    User u = listFilter.get(i);

                    // A missing brand or model becomes an empty string, so the match below can
                    // call toUpperCase on it.
                    if(u.getModelHp() != null){
                        model = u.getModelHp();
                    } else {
                        model = "";
                    }

                    if(u.getMerkHp() != null) {
                        merk = u.getMerkHp();
                    } else {
                        merk = "";
                    }

                    // A case-insensitive substring test against name, model or brand. The query
                    // "sam" keeps a user whose brand is "Samsung" even if the name lacks it.
                    if ( (u.getNama().toUpperCase()).contains(constraint.toString().toUpperCase()) || (model.toUpperCase())
                            .contains(constraint.toString().toUpperCase()) || (merk.toUpperCase())
                                .contains(constraint.toString().toUpperCase()) ) {
                        filterList.add(listFilter.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listFilter.size();
                results.values = listFilter;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because both branches of performFiltering store a List<User> in
            // values. A full refresh follows because the result can differ from the shown list in
            // size and order.
            list = (List<User>) results.values;
            notifyDataSetChanged();
        }
    }
}
