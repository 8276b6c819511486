/*
 * Lists the signed-in member's direct downlines. onCreateView shows the member's stored name and
 * starts a fetch of all members, which also runs again on every pull-to-refresh. When the reply
 * arrives, tampilData keeps the members whose referral id equals the stored member id, shows their
 * count, and hands both that list and the full list to ListJaringanAdapter. An empty result swaps
 * the list for a placeholder layout.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.adapter.ListJaringanAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.request.MemberReq;
import id.calvatra.dkhalifah.model.dka.response.MemberResp;
import id.calvatra.dkhalifah.service.dka.UserService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in member's referral network. All members come from allMember; the first level is
 * the members whose referral id is this member's id, and ListJaringanAdapter finds each deeper
 * level in the same full list.
 */
public class JaringanFragment extends Fragment {
    /**
     * Set in onCreateView and used for the toasts raised from the network callbacks.
     */
    private static Context mContext;
    private RecyclerView rvList;
    private LinearLayout llLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtNama, txtJumlah;
    private ListJaringanAdapter adapter;
    private UserService service;
    private SharedPref sharedPref;
    /**
     * all is the full member list from the last successful fetch; downline is the subset rebuilt
     * from it on each load.
     */
    private List<MemberReq> downline, all;

    public JaringanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jaringan, container, false);
        try {
            mContext = getContext();
            sharedPref = new SharedPref(mContext);
            rvList = view.findViewById(R.id.rv_list);
            llLayout = view.findViewById(R.id.ll_layout);
            txtNama = view.findViewById(R.id.txt_nama);
            txtJumlah = view.findViewById(R.id.txt_jumlah);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
            service = new UserService();
            downline = new ArrayList<>();
            all = new ArrayList<>();

            // Needs a member stored by login; with none, getUser returns null, this throws, and
            // the catch below shows the toast.
            txtNama.setText(sharedPref.getUser().getNama());

            // The spinner is turned on by hand for the first load because only a user swipe turns
            // it on by itself.
            swipeRefreshLayout.setRefreshing(true);
            ambilMember();

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ambilMember();
                }
            });
        } catch (Exception ex) {
            Toast.makeText(mContext, "Kesalahan Tampilan", Toast.LENGTH_SHORT).show();
            Log.e("Jaringan", "" + ex.getMessage());
        }

        return view;
    }

    private void ambilMember() {
        service.getApi().getAllMember().enqueue(new Callback<MemberResp>() {
            @Override
            public void onResponse(Call<MemberResp> call, Response<MemberResp> response) {
                try {
                    // Only a 200 reply replaces all and redraws; any other code leaves the current
                    // list as it is.
                    if (response.code() == 200) {
                        all = response.body().getData();
                        // tampilData runs inside this try, so a failure while filtering, such as a
                        // missing member id, ends in this catch's toast.
                        tampilData();
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error Mengambil Data Jaringan", Toast.LENGTH_SHORT).show();
                    Log.e("Jaringan Error", "" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MemberResp> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mContext, "Failure Mengambil Data Jaringan", Toast.LENGTH_SHORT).show();
                Log.e("Jaringan Fail", "" + t.getMessage());
            }
        });
    }

    private void tampilData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvList.setLayoutManager(gridLayoutManager);

        // Parses the id that LoginActivity stored as text; a null or non-numeric value throws
        // NumberFormatException.
        int idMember = Integer.parseInt(sharedPref.getAuthDK());
        downline = new ArrayList<>();
        // A single pass over all; for example with id 7 and members whose referral ids are 7, 3
        // and 7, the first and third are kept.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getReferralId() == idMember) {
                downline.add(all.get(i));
            }
        }

        // Counts direct downlines only; in the example above it shows "Jumlah Downline Langsung :
        // 2".
        txtJumlah.setText("Jumlah Downline Langsung : " + downline.size());

        if (!downline.isEmpty()) {
            rvList.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.GONE);
            // The adapter also gets the full list so it can find deeper levels there; 1 is passed
            // as the level of these rows.
            adapter = new ListJaringanAdapter(this, this, downline, all, 1);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // With no downlines the list is hidden and llLayout is shown in its place.
            rvList.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
        }

        // Reached on every successful load, whether or not downlines were found.
        swipeRefreshLayout.setRefreshing(false);
    }
}
