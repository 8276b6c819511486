/*
 * Loads the transactions tied to the auth value in SharedPref, lists them, and shows a rupiah
 * balance and a coin balance computed from them. onCreateView binds the views, turns on the
 * refresh indicator and calls ambilTransaksi. When that request succeeds, the callback replaces
 * list and calls tampilData. tampilData resets and re-sums the totals, then sets either a new
 * adapter or the empty layout. initComponent then writes the formatted totals. Pull-to-refresh
 * repeats the same load, and the cards and button hand control to MainActivity to swap in the
 * deposit or withdraw fragment.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.MainActivity;
import id.calvatra.dkhalifah.dka.adapter.SatuTransaksiAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.request.TransaksiReq;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.TransaksiResp;
import id.calvatra.dkhalifah.service.dka.UserService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransaksiFragment extends Fragment {
    /**
     * newInstance stores the arguments under these keys, and onCreate reads them back from the
     * arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Static, so it is shared by every instance and overwritten by each onCreateView; the Toasts
     * in the request callbacks use whichever context was set last.
     */
    private static Context mContext;
    private RecyclerView rvList;
    private SatuTransaksiAdapter adapter;
    private UserService service;
    private List<TransaksiReq> list;
    private ImageButton imgTambah;
    private CardView crdWithdraw, crdDeposit;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llLayout;
    private SharedPref sharedPref;
    private UserReq userReq;
    private TextView txtRupiah, txtDka;

    /**
     * Rupiah totals are ints and coin totals are doubles; each balance is its incoming total minus
     * its outgoing total.
     */
    private int jumlahSaldo = 0, saldoKeluar = 0, saldoMasuk = 0;
    private double jumlahKoin = 0, koinKeluar = 0, koinMasuk = 0;

    public TransaksiFragment() {
    }

    public static TransaksiFragment newInstance(String param1, String param2) {
        TransaksiFragment fragment = new TransaksiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_transaksi_dka, container, false);
        // If any binding step throws, a Toast is shown and the view is still returned, but
        // listeners after the failing step are never set.
        try {
            mContext = getContext();
            sharedPref = new SharedPref(mContext);
            rvList = view.findViewById(R.id.rv_list);
            llLayout = view.findViewById(R.id.ll_layout);
            imgTambah = view.findViewById(R.id.img_tambah);
            txtRupiah = view.findViewById(R.id.jumlah_rupiah);
            txtDka = view.findViewById(R.id.jumlah_dka);
            crdWithdraw = view.findViewById(R.id.crd_withdraw);
            crdDeposit = view.findViewById(R.id.crd_deposit);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
            service = new UserService();
            list = new ArrayList<>();
            userReq = sharedPref.getUser();

            // The indicator is switched on by hand for the first load, because it only starts by
            // itself on a user swipe; the callbacks and initComponent switch it off.
            swipeRefreshLayout.setRefreshing(true);
            ambilTransaksi();

            // The add button and the deposit card both open the deposit screen.
            imgTambah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs the host activity to be MainActivity, or a click throws
                    // ClassCastException.
                    Fragment fragment = new DepositFragment();
                    ((MainActivity)getActivity()).switchFragment(fragment, "Deposit");
                }
            });

            crdWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new WithdrawFragment();
                    ((MainActivity)getActivity()).switchFragment(fragment, "Withdraw");
                }
            });

            crdDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new DepositFragment();
                    ((MainActivity)getActivity()).switchFragment(fragment, "Deposit");
                }
            });

            // A swipe reruns the full load, which rebuilds the list, totals and adapter from
            // scratch.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ambilTransaksi();
                }
            });
        } catch (Exception ex) {
            Toast.makeText(mContext, "Kesalahan Tampilan", Toast.LENGTH_SHORT).show();
            Log.e("Deposit", ""+ex.getMessage());
        }

        return view;
    }

    private void ambilTransaksi() {
        // enqueue returns at once, and Retrofit on Android delivers the callback on the main
        // thread, so views can be touched there.
        service.getApi().getTransaksiByUser(sharedPref.getAuthDK()).enqueue(new Callback<TransaksiResp>() {
            @Override
            public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // A new list is made rather than the old one being mutated, so the current
                    // adapter keeps its data until tampilData installs a new one.
                    list = new ArrayList<>();
                    list.clear();
                    // Any status other than 200 shows the error toast, and the totals keep their
                    // previous values.
                    if (response.code() == 200) {
                        // A 200 response with a null body or null data throws here and is caught
                        // below. The result is the error toast.
                        list = response.body().getData();
                        tampilData();
                    } else {
                        Toast.makeText(mContext, "Error Mengambil Data Transaksi", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error Mengambil Data Transaksi", Toast.LENGTH_SHORT).show();
                    Log.e("Transaksi Error", ""+ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TransaksiResp> call, Throwable t) {
                // Reached when no HTTP response arrives at all; the list, adapter and totals from
                // the last good load stay on screen.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mContext, "Failure Mengambil Data Transaksi", Toast.LENGTH_SHORT).show();
                Log.e("Transaksi Fail", ""+t.getMessage());
            }
        });
    }

    private void tampilData() {
        // Single-column layout, set again on every load.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvList.setLayoutManager(gridLayoutManager);

        // totals are recomputed from the fresh list on every load
        saldoMasuk = 0;
        saldoKeluar = 0;
        koinMasuk = 0;
        koinKeluar = 0;

        for (int i = 0; i < list.size(); i++) {
            // Only status "0", "1" or "2" counts toward the totals; entries with other statuses
            // are still listed. A null status, type or asset throws here, and the catch in
            // onResponse turns it into the error Toast.
            if (list.get(i).getStatusTransaksi().equals("0") || list.get(i).getStatusTransaksi().equals("1") ||
                    list.get(i).getStatusTransaksi().equals("2")) {
                // Rupiah credits add to incoming and rupiah debits add to outgoing.
                if (list.get(i).getJenis().equals("kredit") && list.get(i).getJenisAset().equals("rupiah")) {
                    saldoMasuk += list.get(i).getJumlah();
                } else if (list.get(i).getJenis().equals("debit") && list.get(i).getJenisAset().equals("rupiah")) {
                    saldoKeluar += list.get(i).getJumlah();
                } else {
                    // Any type/asset pair other than the four matched here adds to no total.
                    if (list.get(i).getJenis().equals("debit") && list.get(i).getJenisAset().equals("aset")) {
                        koinKeluar += list.get(i).getJumlah();
                    } else if (list.get(i).getJenis().equals("kredit") && list.get(i).getJenisAset().equals("aset")) {
                        koinMasuk += list.get(i).getJumlah();
                    }
                }
            }
        }
        // Example: asset credits of 10.5 and a debit of 2 give 8.5; a rupiah credit of 100000 and
        // a debit of 25000 give 75000.
        jumlahKoin = koinMasuk - koinKeluar;
        jumlahSaldo = saldoMasuk - saldoKeluar;

        // An empty list hides the RecyclerView and shows llLayout as a placeholder; the totals
        // still drop to zero through initComponent.
        if (!list.isEmpty()) {
            rvList.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.GONE);
            // A new adapter is built on every load, with the fragment passed in two argument
            // positions.
            adapter = new SatuTransaksiAdapter(this, list, this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rvList.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
        }

        initComponent();
    }

    private void initComponent() {
        // Formats with the Indonesian locale's currency symbol and dot-grouped thousands.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        txtRupiah.setText(" "+formatter.format(jumlahSaldo));
        // A double is concatenated directly, so whole amounts still show a decimal, e.g. 8.0 DKA,
        // and there is no grouping.
        txtDka.setText(jumlahKoin+" DKA");
        // Stops the refresh indicator after a successful load; ambilTransaksi's callbacks also stop
        // it when a load fails.
        swipeRefreshLayout.setRefreshing(false);
    }
}
