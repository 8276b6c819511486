/*
 * Declares a RecyclerView adapter for MemberReq rows that reports zero items, so a RecyclerView
 * using it shows an empty list. Its fields are never assigned.
 */
package id.calvatra.dkhalifah.dka.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.dka.fragment.JaringanFragment;
import id.calvatra.dkhalifah.model.dka.request.MemberReq;
import id.calvatra.dkhalifah.service.dka.UserService;

import java.util.List;

public class ListJaringan2Adapter extends RecyclerView.Adapter<ListJaringan2Adapter.ViewHolder>{
    Fragment fragment;
    JaringanFragment jaringanFragment;
    List<MemberReq> list;
    int level;
    UserService service;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero items, RecyclerView never calls onCreateViewHolder or onBindViewHolder, so the
        // null holder from onCreateViewHolder is never handed out.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
