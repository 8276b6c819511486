/*
 * Lists referrers, one card each, and for each card builds a nested ListReferral2Adapter over that
 * Referral's parallel merchant lists. It also derives summary counts from those same lists. The
 * verified count minus the Referral's recorded withdrawal count becomes the amount passed to
 * ListReferralActivity.dialogWD when the withdraw button is tapped. A rotating arrow button
 * expands or collapses the card's detail section with ViewAnimation.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.Admin.ListReferralActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.utils.TimeUtil;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.util.List;

public class ListReferralAdapter extends RecyclerView.Adapter<ListReferralAdapter.ViewHolder> {

    private List<Referral> list;
    private Activity activity;
    private ListReferralActivity referralActivity;
    /**
     * Used in onBindViewHolder to count entries whose date appears in the result of seminggu().
     */
    private TimeUtil timeUtil;

    public ListReferralAdapter(Activity activity, List<Referral> list, ListReferralActivity referralActivity) {
        this.activity = activity;
        this.list = list;
        this.referralActivity = referralActivity;
        timeUtil = new TimeUtil();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_ref, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int pos = position;
        final Referral ref = list.get(pos);

        int countVerif = 0, countTotal = 0, countTolak = 0, countMingguIni = 0;
        int jumlahWd = ref.getJumlahWd();
        final int finalBelumWd;

        holder.txtNama.setText("Nama : "+ref.getNama());
        holder.txtUser.setText("Username : "+ref.getUsername()+"\nHP : "+ref.getHp());

        // A new single-column layout manager and nested adapter are made on every bind, so a
        // recycled card always shows the current Referral's merchants rather than the previous
        // one's.
        GridLayoutManager grid = new GridLayoutManager(activity, 1);
        holder.rvList.setLayoutManager(grid);
        ListReferral2Adapter adapter = new ListReferral2Adapter(activity, ref, ref.getNamaRef(), ref.getStatus(), ref.getKeyRef(),
                ref.getTanggalMasuk(), ref.getTanggalVerifikasi(), ref.getHpRef(), referralActivity);
        holder.rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // An entry counts toward countMingguIni when the result of seminggu() contains its tanggal
        // masuk value as stored.
        for (int i = 0; i < ref.getTanggalMasuk().size(); i++){
            if (timeUtil.seminggu().contains(ref.getTanggalMasuk().get(i))){
                countMingguIni = countMingguIni+1;
            }
        }

        // Every status counts toward the total. "0" adds nothing else, "1" counts as verified, and
        // any other value, not only "2", counts as rejected. For statuses ["0","1","2","1"] this
        // gives total 4, verif 2, tolak 1.
        for (int i = 0; i < ref.getStatus().size(); i++){
            countTotal = countTotal+1;
            if (ref.getStatus().get(i).equals("0")){

            } else {
                if (ref.getStatus().get(i).equals("1")){
                    countVerif = countVerif+1;
                } else {
                    countTolak = countTolak+1;
                }
            }
        }
        // Verified referrals not yet withdrawn: with 5 verified and jumlahWd 2 the result is 3.
        // Nothing clamps it, so a jumlahWd above the verified count yields a negative number that
        // is shown and passed to dialogWD.
        finalBelumWd = (countVerif - jumlahWd);
        holder.txtTotal.setText("Total : "+countTotal);
        holder.txtVerif.setText("Verif : "+countVerif);
        holder.txtTolak.setText("Tolak : "+countTolak);
        holder.txtWd.setText("Sudah WD : "+jumlahWd);
        holder.txtBelumWd.setText("Belum WD : "+finalBelumWd);

        holder.btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSectionText(v, holder.llExpand, holder.nestedScrollView);
            }
        });

        holder.txtJumlah.setText("Jumlah Referral Minggu Ini : "+countMingguIni);

        holder.btnWd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralActivity.dialogWD(ref, finalBelumWd);
            }
        });
    }

    /**
     * Expands lyt and scrolls the NestedScrollView to it only after the expand animation finishes,
     * so the scroll uses the section's full height; collapsing needs no scroll.
     */
    private void toggleSectionText(View v, final View lyt,final NestedScrollView nestedScrollView) {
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

    // Rotates the arrow and returns true when the section should be expanded
    public boolean toggleArrow(View view) {
        // The check compares exactly with 0, so a second tap during the 200 ms animation sees an
        // in-between angle. It then returns false and animates back to 0, which collapses the
        // section.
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
        // A null or empty list yields zero rows instead of throwing.
        return (list == null || list.isEmpty())? 0 :list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageButton btnHide;
        private Button btnWd;
        private LinearLayout llExpand;
        private TextView txtTotal, txtVerif, txtTolak, txtWd, txtBelumWd, txtNama, txtUser, txtJumlah;
        private RecyclerView rvList;
        private NestedScrollView nestedScrollView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llExpand = itemView.findViewById(R.id.lyt_expand_text);
            btnHide = itemView.findViewById(R.id.btn_hide);
            btnWd = itemView.findViewById(R.id.btn_wd);
            txtTotal = itemView.findViewById(R.id.txt_total);
            txtVerif = itemView.findViewById(R.id.txt_verif);
            txtTolak = itemView.findViewById(R.id.txt_tolak);
            txtWd = itemView.findViewById(R.id.txt_wd);
            txtBelumWd = itemView.findViewById(R.id.txt_belum_wd);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtUser = itemView.findViewById(R.id.txt_username);
            txtJumlah = itemView.findViewById(R.id.txt_jumlah);
            rvList = itemView.findViewById(R.id.rv_list);
            nestedScrollView = itemView.findViewById(R.id.nested_scroll_view);

        }
    }
}
