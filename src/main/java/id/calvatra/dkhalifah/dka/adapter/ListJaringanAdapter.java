/*
 * Displays a member network as a tree of nested lists. Each row shows a member's name, package
 * class and depth. It then builds that member's children from the shared listAll and gives them to
 * a new ListJaringanAdapter, one level deeper, inside the row's own RecyclerView. Every nested
 * adapter receives the same listAll and fragment. The recursion stops at members with no children,
 * whose nested adapter reports zero items. A button on each row rotates its arrow and expands or
 * collapses the row's section, scrolling the section into view once it is open.
 */
package id.calvatra.dkhalifah.dka.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.JaringanFragment;
import id.calvatra.dkhalifah.model.dka.request.MemberReq;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

public class ListJaringanAdapter extends RecyclerView.Adapter<ListJaringanAdapter.ViewHolder>{
    Fragment fragment;
    JaringanFragment jaringanFragment;
    List<MemberReq> list;
    List<MemberReq> listAll;
    int level;
    UserService service;

    /**
     * list holds the rows at this depth, listAll is the full member set searched for children, and
     * level is the depth printed on each row.
     */
    public ListJaringanAdapter(Fragment fragment, JaringanFragment jaringanFragment, List<MemberReq> list, List<MemberReq> listAll, int level) {
        this.fragment = fragment;
        this.jaringanFragment = jaringanFragment;
        this.list = list;
        this.listAll = listAll;
        this.level = level;


        service = new UserService();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.satu_jaringan,null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        final MemberReq member = list.get(i);

        holder.txtNama.setText(member.getNama());
        holder.txtUsername.setVisibility(View.VISIBLE);
        holder.txtUsername.setText(member.getPaketClass());

        Log.e("Adapter","Profil "+member.getNama());
        // A one-column grid lays out the children as a vertical list; a new manager is set on
        // every bind, replacing the one from the holder's previous use.
        GridLayoutManager layout = new GridLayoutManager(fragment.getContext(), 1);
        holder.rvList.setLayoutManager(layout);

        // The digit is appended after a literal "0": level 3 shows "Level 03", and level 10 shows
        // "Level 010".
        holder.txtLevel.setText("Level 0"+level);

        // Children are picked by comparing each member's referral id with this member's id,
        // scanning the whole listAll once per bind, so the cost grows with the row count times the
        // size of listAll.
        List<MemberReq> listDownline = new ArrayList<>();
        for (int x = 0; x<listAll.size();x++){
            if(listAll.get(x).getReferralId() == member.getMemberId()){
                listDownline.add(listAll.get(x));
                Log.e("All","Ada "+listDownline.get(0).getNama());
            }
        }


        // The children are one level deeper than this row.
        ListJaringanAdapter adapter = new ListJaringanAdapter(
                fragment,
                jaringanFragment,
                listDownline,
                listAll,
                level + 1);

        // Setting a new adapter on each bind makes a recycled holder show this member's children
        // rather than the previous member's.
        holder.rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener is replaced on every bind and captures this holder, so a tap always acts on
        // the views of the row currently shown.
        holder.btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSectionText(view, holder.llExpand, holder.nestedScrollView);
            }
        });

    }

    /**
     * The arrow's new state decides the action. Expanding scrolls the section into view only after
     * the expand animation finishes, when its final height is known. Collapsing does not scroll.
     */
    private void toggleSectionText(View view, View lyt, final NestedScrollView nestedScrollView) {
        boolean show = toggleArrow(view);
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
     * Returns true when the arrow was at 0 degrees and is turned to 180, meaning "expand". Any
     * other rotation turns it back to 0 and returns false, meaning "collapse". Both animations
     * last 200 ms.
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
        return list!=null?list.size():0;
    }

    /**
     * Each row carries its own nested RecyclerView and expandable section, so every member's
     * children are laid out independently.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtNama;
        TextView txtUsername;
        TextView txtLevel;
        private RecyclerView rvList;
        private LinearLayout llExpand;
        private ImageButton btnHide;
        private NestedScrollView nestedScrollView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtNama = itemView.findViewById(R.id.txt_nama);
            txtUsername = itemView.findViewById(R.id.txt_username);
            txtLevel = itemView.findViewById(R.id.txt_level);
            rvList = itemView.findViewById(R.id.rv_list);
            llExpand = itemView.findViewById(R.id.lyt_expand_text);
            btnHide = itemView.findViewById(R.id.btn_hide);
            nestedScrollView = itemView.findViewById(R.id.nested_scroll_view);
        }
    }
}
