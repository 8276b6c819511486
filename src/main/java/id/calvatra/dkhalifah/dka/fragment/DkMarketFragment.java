/*
 * Shows a market of coin listings fetched over Retrofit and lets the user sell or buy coins from
 * it. onCreateView starts three independent async loads: the sell limit from Firebase Realtime
 * Database at LimitJualKoin/<auth id>, the market list (which renders the list and then loads the
 * user's own market trades), and the user's transaction history (which rebuilds the rupiah and
 * coin balances). The sell and buy dialogs read the shared fields limitJual, jumlahKoin and
 * jumlahSaldo, so they only see correct values once those loads have finished. Until then the
 * balances are still 0 and limitJual is a placeholder. Every successful trade reloads the market
 * and balances, and a sale also rewrites the Firebase limit record.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.adapter.ListMarketAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.LimitJual;
import id.calvatra.dkhalifah.model.dka.request.AssetsReq;
import id.calvatra.dkhalifah.model.dka.request.MarketReq;
import id.calvatra.dkhalifah.model.dka.request.TrMarketReq;
import id.calvatra.dkhalifah.model.dka.request.TransaksiReq;
import id.calvatra.dkhalifah.model.dka.response.MarketResp;
import id.calvatra.dkhalifah.model.dka.response.Message;
import id.calvatra.dkhalifah.model.dka.response.TrMarketResp;
import id.calvatra.dkhalifah.model.dka.response.TransaksiResp;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DkMarketFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both methods must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private UserService service;
    /**
     * Static, so it holds the context of the most recently created view of any instance. Every
     * Toast and Dialog in this class is built from it.
     */
    private static Context mContext;
    private RecyclerView rvList;
    /**
     * jumlahSaldo is always recomputed as saldoMasuk minus saldoKeluar in ambilTransaksi. The int
     * type means rupiah sums carry no fractional part.
     */
    private int jumlahSaldo = 0, saldoKeluar = 0, saldoMasuk = 0;
    /**
     * Coin totals are kept as doubles because sell limits take 10% of jumlahKoin, which can be
     * fractional (for example, 57 coins gives a limit of 5.7).
     */
    private double jumlahKoin = 0, koinKeluar = 0, koinMasuk = 0;
    private ListMarketAdapter adapter;
    private SharedPref sharedPref;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TimeUtil timeUtil;
    private FirebaseDatabase database;
    /**
     * Indonesian locale, used only to build the currency formatter below.
     */
    Locale localeID;
    NumberFormat kurensi;
    /**
     * Transactions returned for the current user; they are replaced wholesale on each fetch.
     */
    List<TransaksiReq> listTr;
    /**
     * null means Firebase has no limit record for this user. A non-null value holds the date the
     * limit window started and the coins still sellable in it.
     */
    LimitJual limitJual;
    /**
     * Market entries handed to ListMarketAdapter; the field is reassigned on every fetch rather
     * than mutated.
     */
    List<MarketReq> list;
    /**
     * The user's own market trades; after each load, the field trMarketReq is set to the last
     * entry of this list.
     */
    List<TrMarketReq> listTrMarket;
    /**
     * Trades belonging to the market picked in dialogOpsi. They are loaded just before the buy
     * dialog opens and are read by postTransaksiBeliMarket.
     */
    List<TrMarketReq> listMarketTr;
    TrMarketReq trMarketReq;
    List<AssetsReq> listAset;
    /**
     * Parses the stored limit date in yyyy-MM-dd form, so LimitJual.getTanggal must match this
     * pattern or the date checks throw.
     */
    SimpleDateFormat formatter;
    /**
     * feeAdmin is a percentage taken from saved settings; transaksiFee is derived from it in
     * prosesBeli.
     */
    int feeAdmin =0, transaksiFee =0;

    public DkMarketFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DkMarketFragment.
     */
    public static DkMarketFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than constructor parameters because the framework
        // recreates fragments through the empty constructor.
        DkMarketFragment fragment = new DkMarketFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_dk_market, container, false);

        // Any setup failure is reported with a Toast, and the inflated view is still returned, so
        // the screen appears with whatever setup finished before the exception.
        try {
            mContext = getContext();
            service = new UserService();
            sharedPref = new SharedPref(mContext);
            rvList = root.findViewById(R.id.rv_list);
            swipeRefreshLayout = root.findViewById(R.id.swipeRefresh);
            localeID = new Locale("in", "ID");
            timeUtil = new TimeUtil();
            // Built without a locale argument, so it uses the device default locale when parsing
            // limit dates.
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            kurensi = NumberFormat.getCurrencyInstance(localeID);
            database = FirebaseDatabase.getInstance();
            // The spinner stays on until ambilTransaksiSaya turns it off, which happens only after
            // a successful market load.
            swipeRefreshLayout.setRefreshing(true);
            // Read once here; a change to the saved fee only takes effect the next time the view
            // is created.
            feeAdmin = sharedPref.getVersiDK().feeAdmin;

            // Placeholder so trMarketReq is never null before ambilTransaksiSaya finds an existing
            // trade.
            trMarketReq = new TrMarketReq();

            // A pull-to-refresh reloads the market and balances but not the Firebase sell limit,
            // which is only read once per view creation.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ambilData();
                    ambilTransaksi();
                }
            });

            // The three requests run concurrently, and their callbacks may complete in any order;
            // nothing here waits for one before starting the next.
            ambilLimitJualKoin();
            ambilData();
            ambilTransaksi();

        } catch (Exception e) {
            Toast.makeText(mContext, "Kesalahan Tampilan", Toast.LENGTH_SHORT).show();
            Log.e("DKMArket", "" + e.getMessage());
        }
        return root;
    }

    /**
     * Does a single read, not a live listener. Until the callback arrives, limitJual is an empty
     * LimitJual rather than null, so a dialog opened early takes the stored-limit branch.
     */
    private void ambilLimitJualKoin() {
        limitJual = new LimitJual();
        database.getReference().child("LimitJualKoin").child(sharedPref.getAuthDK()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node sets limitJual to null, which cekPersen and dialogJual treat as a
                // user who has never sold and so gets 10% of current coins.
                if (snapshot.exists()) {
                    limitJual = new LimitJual();
                    limitJual = snapshot.getValue(LimitJual.class);
                } else {
                    limitJual = null;
                }
            }

            // On a cancelled read, limitJual keeps the empty placeholder set above.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    /**
     * Rebuilds jumlahSaldo and jumlahKoin from the user's full transaction list. These two values
     * are the balances every buy and sell check compares against.
     */
    private void ambilTransaksi() {
        service.getApi().getTransaksiByUser(sharedPref.getAuthDK()).enqueue(new Callback<TransaksiResp>() {
            @Override
            public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                try {
                    listTr = new ArrayList<>();
                    listTr.clear();
                    // On a non-200 code the method returns before the totals are reset, so the
                    // previous balances remain in effect.
                    if (response.code() != 200) {
                        return;
                    } else {
                        // A missing body or missing data throws here, and the catch below reports
                        // it; the old totals are kept because they have not been reset yet.
                        listTr = response.body().getData();

                        // Totals are rebuilt from the full list on every fetch
                        saldoMasuk = 0;
                        saldoKeluar = 0;
                        koinMasuk = 0;
                        koinKeluar = 0;

                        for (int x = 0; x < listTr.size(); x++) {
                            // Only status codes "0", "1" and "2" count toward balances; any other
                            // status is ignored. prosesBeli posts its records with status "2", so
                            // they are included.
                            if (listTr.get(x).getStatusTransaksi().equals("0") || listTr.get(x).getStatusTransaksi().equals("1") || listTr.get(x).getStatusTransaksi().equals("2")) {
                                // Each entry is classified by direction (kredit adds, debit
                                // subtracts) and asset kind (rupiah or aset). For example, kredit
                                // rupiah 50000, debit rupiah 20000, kredit aset 10 and debit aset
                                // 3 give jumlahSaldo 30000 and jumlahKoin 7.
                                if (listTr.get(x).getJenis().equals("kredit") && listTr.get(x).getJenisAset().equals("rupiah")) {
                                    // The int cast applies after every addition, so any fraction
                                    // in getJumlah is dropped entry by entry, not once at the end.
                                    saldoMasuk = (int) (saldoMasuk + listTr.get(x).getJumlah());
                                } else if (listTr.get(x).getJenis().equals("debit") && listTr.get(x).getJenisAset().equals("rupiah")) {
                                    saldoKeluar = (int) (saldoKeluar + listTr.get(x).getJumlah());
                                } else if (listTr.get(x).getJenis().equals("debit") && listTr.get(x).getJenisAset().equals("aset")) {
                                    koinKeluar = koinKeluar + listTr.get(x).getJumlah();
                                } else if (listTr.get(x).getJenis().equals("kredit") && listTr.get(x).getJenisAset().equals("aset")) {
                                    koinMasuk = koinMasuk + listTr.get(x).getJumlah();
                                }
                            }
                        }

                        jumlahKoin = (koinMasuk) - (koinKeluar);
                        jumlahSaldo = saldoMasuk - saldoKeluar;
                        Log.e("Market", "Jumla Saldo : " + jumlahSaldo);
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error Mengambil Data Transaksi", Toast.LENGTH_SHORT).show();
                    Log.e("Transaksi Error", "" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TransaksiResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure Mengambil Data Transaksi", Toast.LENGTH_SHORT).show();
                Log.e("Transaksi Fail", "" + t.getMessage());
            }
        });

    }

    /**
     * Loads the market list. Only a 200 response renders it, and rendering then triggers the load
     * of the user's own trades.
     */
    private void ambilData() {
        service.getApi().getMarket().enqueue(new Callback<MarketResp>() {
            @Override
            public void onResponse(Call<MarketResp> call, Response<MarketResp> response) {
                list = new ArrayList<>();
                list.clear();

                try {
                    if (response.code() == 200) {
                        // A null body or data throws inside the try and is shown as an error Toast
                        // instead of rendering.
                        list = response.body().getData();
                        tampilData();

                    } else {
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Market", "Code Err : " + response.code());
                    }


                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Market", "Error : " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MarketResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure " + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Market", "Failure : " + t.getMessage());
            }
        });
    }

    /**
     * Checks the requested sale against the sell cap. With a stored limit, the cap is 10% of
     * jumlahKoin if the window is older than 30 days, and otherwise the stored remaining coins.
     * With no record, the cap is 10%. For example, with 200 coins and no record, selling 25 fails
     * because 25 > 20, while selling 20 goes straight to jual.
     */
    private void cekPersen(MarketReq marketReq, int jumlah, Dialog dialog) {
        if (limitJual != null) {
            // A limit older than 30 days is renewed to 10% of the coins by limitHarian.
            if (jumlah > (cekLimitTanggal(marketReq, jumlah, dialog) ? jumlahKoin * 0.1 : limitJual.getJumlah_koin())) {
                dialogFail2();
            } else {
                limitHarian(marketReq, jumlah, dialog);
            }
        } else {
            double x = jumlahKoin * 0.1;
            if (jumlah > x) {
                dialogFail2();
            } else {
                // Without a stored record there is no window to renew, so the sale goes directly
                // to jual, which creates the record on success.
                jual(marketReq, jumlah, dialog);
            }
        }
    }

    /**
     * Builds a new single-column layout manager and a new adapter on every load instead of
     * updating the old one. The fragment is passed twice to the adapter's constructor.
     */
    private void tampilData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvList.setLayoutManager(gridLayoutManager);
        adapter = new ListMarketAdapter(DkMarketFragment.this, list, this);

        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The user's own trades are loaded only after the market list is shown, so this call
        // happens only on a successful market fetch.
        ambilTransaksiSaya();
    }

    private void ambilTransaksiSaya() {
        // The spinner is turned off when the request starts, not when it finishes.
        swipeRefreshLayout.setRefreshing(false);
        service.getApi().getTransaksiMarketByIdMember(sharedPref.getAuthDK()).enqueue(new Callback<TrMarketResp>() {
            @Override
            public void onResponse(Call<TrMarketResp> call, Response<TrMarketResp> response) {
                listTrMarket = new ArrayList<>();
                listTrMarket.clear();

                try {
                    if (response.code() == 200) {
                        // A 200 response with null data leaves trMarketReq unchanged.
                        if (response.body().getData() != null) {
                            listTrMarket = response.body().getData();
                            if (listTrMarket.size() != 0) {
                                // Keeps the last trade in the returned order. An empty list leaves
                                // the previous value, which is initially the placeholder from
                                // onCreateView.
                                trMarketReq = listTrMarket.get(listTrMarket.size() - 1);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Get Transaksi", "Code Err : " + response.code());
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Get Transaksi", "Error : " + ex.getMessage());
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TrMarketResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure " + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Get Transaksi", "Failure : " + t.getMessage());
            }
        });
    }


    /**
     * Public entry point for choosing between buying and selling one market entry. Both buttons
     * switch the spinner on and then dismiss the dialog.
     */
    public void dialogOpsi(MarketReq marketReq) {

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_option);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Button btnJual = dialog.findViewById(R.id.btn_sell);
        Button btnBeli = dialog.findViewById(R.id.btn_buy);
        // The window attributes are copied before show and written back after show, so that the
        // window keeps them once it is displayed.
        lp.copyFrom(dialog.getWindow().getAttributes());

        btnBeli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(true);
                // Buying first loads the trades of this market; the buy dialog only opens from
                // that request's callback.
                ambilTransaksiMarket(marketReq);
                dialog.dismiss();
            }
        });

        btnJual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(true);
                dialogJual(marketReq);
                dialog.dismiss();
            }
        });

        // Dismissing from either button also runs this listener, so the spinner switched on by the
        // button is turned off again almost at once.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Loads the trades of one market and then opens the buy dialog. The status code is not
     * checked, and a network failure does nothing visible, so the dialog simply never appears.
     */
    private void ambilTransaksiMarket(MarketReq marketReq) {
        service.getApi().getTransaksiMarketIdMarket(String.valueOf(marketReq.getId())).enqueue(new Callback<TrMarketResp>() {
            @Override
            public void onResponse(Call<TrMarketResp> call, Response<TrMarketResp> response) {
                try {
                    listMarketTr = new ArrayList<>();
                    listMarketTr.clear();

                    // A null body throws and skips dialogBeli; null data does not throw here, so
                    // the dialog still opens and listMarketTr is null.
                    listMarketTr = response.body().getData();
                    dialogBeli(marketReq);
                }catch (Exception e){
                    Toast.makeText(mContext, "Kesalahan Mengambil Data !", Toast.LENGTH_SHORT).show();
                    Log.e("DK Market", "Error : "+e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TrMarketResp> call, Throwable t) {

            }
        });
    }


    /**
     * Shows the sale form with the currently sellable amount. Any exception while building it,
     * such as an unparseable limit date, is only logged, and no dialog is shown.
     */
    public void dialogJual(MarketReq marketReq) {
        try {
            Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_jual_koin);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            EditText edtKoin = dialog.findViewById(R.id.et_post);
            TextView txtJudul = dialog.findViewById(R.id.txt_judul);
            TextView txtLimit = dialog.findViewById(R.id.txt_jumlah_limit);
            Button btnSubmit = dialog.findViewById(R.id.bt_submit);

            // Days left until the sell limit resets
            long x = 0;
            if (limitJual != null) {
                Date tanggal = Calendar.getInstance().getTime();
                Date dateLimit = formatter.parse(limitJual.getTanggal());
                long diff = tanggal.getTime() - dateLimit.getTime();
                x = 30 - TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            }


            txtJudul.setText("Jual Koin");
            // Past 30 days (x below 0) the limit is offered renewed, as when none is stored.
            if (limitJual != null && x >= 0) {
                // When the window's quota is used up, submitting is disabled and the message shows
                // the days left until the window resets.
                if (limitJual.getJumlah_koin() == 0) {
                    txtLimit.setText("Limit Koin Anda Yang Bisa Dijual : 0\nSilahkan tunggu "+x+" hari lagi untuk menjual koin anda");
                    btnSubmit.setEnabled(false);
                } else {
                    txtLimit.setText("Jumlah Koin Yang Bisa Anda Jual : "+limitJual.getJumlah_koin());
                }
            } else {
                // Used both when no record exists and when the window has expired. It mirrors the
                // 10% cap that cekPersen applies in those cases.
                txtLimit.setText("Jumlah Koin Yang Bisa Anda Jual : "+jumlahKoin * 0.1);
            }


            lp.copyFrom(dialog.getWindow().getAttributes());

            AppCompatButton btnCancel = dialog.findViewById(R.id.bt_cancel);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field is rejected with an inline error before parsing.
                    if (edtKoin.getText().toString().isEmpty()) {
                        edtKoin.setError("Jumlah Harus Diisi");
                        return;
                    }
                    int jumlah = Integer.parseInt(edtKoin.getText().toString());

                    // The sellable room in a market is its lot size minus its current total. For
                    // example, lot 1000 and total 900 allow at most 100.
                    if (jumlah > (marketReq.getJumlahLot() - marketReq.getJumlahTotal())) {
                        Toast.makeText(mContext, "Melebihi Lot Koin Yang Tersedia !!!", Toast.LENGTH_SHORT).show();
                    } else {
                        cekPersen(marketReq, jumlah, dialog);
                        // The dialog closes as soon as the request is handed off; the result is
                        // reported later by Toast from jual's callback.
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Dialog Exception", "- "+e.getMessage());
        }

    }

    /**
     * Posts a sale and, on success, reduces the user's remaining sell quota in Firebase. The
     * transaction id has the form SELL/<auth id>/<day string>/<four digits>.
     */
    private void jual(MarketReq marketReq, int koin, Dialog dialog) {

        DatabaseReference dbLimit = database.getReference().child("LimitJualKoin").child(sharedPref.getAuthDK());
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        // nextInt(9999) yields 0 to 9998, and the "0000" pattern zero-pads it; for example, 42
        // becomes "0042".
        String transaksiID = decimalFormat.format(new Random().nextInt(9999));
        String idTransaksi = "SELL/" + sharedPref.getAuthDK() + "/" + timeUtil.strHari() + "/" + transaksiID;

        // All fields are sent as strings; price and amount go through String.valueOf.
        Map<String, String> map = new HashMap<>();
        map.put("id_market", String.valueOf(marketReq.getId()));
        map.put("id_penjual", sharedPref.getAuthDK());
        map.put("id_transaksi", idTransaksi);
        map.put("harga", String.valueOf(marketReq.getHarga()));
        map.put("jumlah_koin", String.valueOf(koin));
        map.put("tanggal", timeUtil.hariIni());

        service.getApi().jualKoin(map).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                try {
                    if (response.code() == 200) {
                        // The server's message text selects the outcome. "gagal" and "tidak cukup"
                        // are handled as failures that only reload the market, and any other
                        // message counts as success.
                        if (response.body().getMessage().equals("gagal")) {
                            Toast.makeText(mContext, "Terjadi Kegagalan " + response.code(), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            ambilData();
                        } else if (response.body().getMessage().equals("tidak cukup")) {
                            Toast.makeText(mContext, "Koin Tidak Mencukupi ", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            ambilData();
                        } else {
                            Toast.makeText(mContext, "Berhasil Menjual Koin!", Toast.LENGTH_SHORT).show();

                            // An existing record is reduced by the coins sold. For example, 20
                            // remaining minus 5 sold leaves 15.
                            if (limitJual != null) {
                                limitJual.setJumlah_koin(limitJual.getJumlah_koin() - koin);
                            } else {
                                // With no record, a new window starts today at 10% of current
                                // coins minus this sale. For example, 200 coins and a sale of 5
                                // give 15.
                                limitJual = new LimitJual(sharedPref.getAuthDK(), timeUtil.hariIni(), (jumlahKoin * 0.1) - koin);
                            }
                            // This method and limitHarian are the only places that write the
                            // Firebase limit record.
                            dbLimit.setValue(limitJual);
                            swipeRefreshLayout.setRefreshing(false);
                            dialog.dismiss();

                            // Both reloads are needed because a sale changes the market entry and
                            // the user's coin and rupiah totals.
                            ambilData();
                            ambilTransaksi();
                        }
                    } else {
                        // The dialog is not dismissed on this path; dialogJual has already closed
                        // it.
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Jual1", "Code Err : " + response.code());
                        swipeRefreshLayout.setRefreshing(false);

                        Log.e("Jual1", "Code Error : " + response.message());
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("Jual1", "Error : " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Toast.makeText(mContext, "Failure " + t.getMessage(), Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
                Log.e("Jual", "Failure : " + t.getMessage());
            }
        });


    }

    /**
     * Reuses the sell layout for the buy form, changing only the title, so the layout's limit text
     * stays at its default.
     */
    public void dialogBeli(MarketReq marketReq) {

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_jual_koin);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        EditText edtKoin = dialog.findViewById(R.id.et_post);
        TextView txtJudul = dialog.findViewById(R.id.txt_judul);
        txtJudul.setText("Beli Koin");
        lp.copyFrom(dialog.getWindow().getAttributes());

        AppCompatButton btnCancel = dialog.findViewById(R.id.bt_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AppCompatButton btnSubmit = dialog.findViewById(R.id.bt_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Fractional amounts are accepted here, unlike the sell form. Empty or
                    // non-numeric input throws and is only logged, so the dialog stays open with
                    // no message.
                    double jumlah = Double.parseDouble(edtKoin.getText().toString());
                    Log.e("Market" ,"Beli : "+jumlahSaldo);
                    // The market's remaining coins are checked first, then the rupiah balance. For
                    // example, price 1500 × 2.5 coins needs 3750, so a balance of 3000 is refused.
                    if (jumlah > marketReq.getJumlahSisa()) {
                        Toast.makeText(mContext, "Koin Market Tidak Mencukupi", Toast.LENGTH_SHORT).show();
                    } else if (jumlahSaldo < (marketReq.getHarga() * jumlah)) {
                        Toast.makeText(mContext, "Saldo Anda Tidak Mencukupi", Toast.LENGTH_SHORT).show();
                    } else {
                        beliKoin(marketReq, jumlah, dialog);
                        // The spinner stays on until beliKoin's callback turns it off.
                        swipeRefreshLayout.setRefreshing(true);
                        dialog.dismiss();
                    }
                }catch (Exception e){
                    Log.e("DKmarket Beli", e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });



        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Posts a purchase and reports the server's message in the same way as jual. A buy does not
     * touch the Firebase sell limit.
     */
    private void beliKoin(MarketReq marketReq, Double jumlah, Dialog dialog) {
        Map<String, String> map = new HashMap<>();
        map.put("id_market", String.valueOf(marketReq.getId()));
        map.put("id_pembeli", sharedPref.getAuthDK());
        // A Double is sent through String.valueOf, so a whole amount such as 2 is sent as "2.0".
        map.put("jumlah_koin", String.valueOf(jumlah));
        map.put("tanggal", timeUtil.hariIni());
        service.getApi().beliKoin(map).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getMessage().equals("gagal")) {
                            Toast.makeText(mContext, "Terjadi Kegagalan " + response.code(), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            ambilData();
                        } else if (response.body().getMessage().equals("tidak cukup")) {
                            Toast.makeText(mContext, "Koin Tidak Mencukupi!", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                            dialog.dismiss();
                            ambilData();
                        } else {
                            Toast.makeText(mContext, "Berhasil Membeli Koin!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);

                            // Reloading both lists refreshes the market entry and the balances the
                            // next buy will be checked against.
                            ambilData();
                            ambilTransaksi();
                        }
                    } else {
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Beli", "Code Err : " + response.code());
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e("Beli11", "Code Error : " + response.message());
                    }

                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("Beli", "Error : " + ex.getMessage());
                }
            }

            // A network failure only stops the spinner, with no Toast.
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Picks the first trade in listMarketTr whose status is "jual" and whose sisaKoin is at least
     * 0. It then takes the difference between that sisaKoin and hargaBeli as total and lowers
     * sisaKoin by total. For example, sisa 10 and hargaBeli 4 give total 6 and sisa 4. Sisa 3 and
     * hargaBeli 5 set ambilID, give total 2 and leave sisa 1.
     */
    private void postTransaksiBeliMarket(MarketReq marketReq, int jumlahBeli, double hargaBeli, double jumlahAset, Boolean pakaiID, Dialog dialog) {
        double total;
        TrMarketReq trMarketReq = new TrMarketReq();
        Boolean ambilID = false;

        // When pakaiID is false, no trade is chosen and only the success message and market reload
        // run.
        if (pakaiID) {
            if (listMarketTr != null) {
                for (int x = 0; x < listMarketTr.size(); x++) {
                    if (listMarketTr.get(x).getStatus().equals("jual")) {
                        if (listMarketTr.get(x).getSisaKoin() >= 0) {
                            trMarketReq = listMarketTr.get(x);
                            break;
                        }
                    }
                }

                if (trMarketReq.getSisaKoin() >= hargaBeli) {
                    total = trMarketReq.getSisaKoin() - hargaBeli;
                } else {
                    ambilID = true;
                    total = hargaBeli - trMarketReq.getSisaKoin();
                }

                trMarketReq.setSisaKoin(trMarketReq.getSisaKoin() - total);

                // Writes the adjusted trade back at the index where indexOf finds it, so later
                // reads of listMarketTr see the new sisaKoin.
                listMarketTr.set(listMarketTr.indexOf(trMarketReq), trMarketReq);
                prosesBeli(marketReq, jumlahBeli, total, trMarketReq, ambilID, dialog);
            } else {
                Toast.makeText(mContext, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }


        } else {
            dialog.dismiss();
            Toast.makeText(mContext, "Proses Berhasil", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            ambilData();
        }


    }

    /**
     * Records one purchase against a seller's trade and sends every request without waiting for
     * any of them: a new buy record, an update of the seller's record, rupiah and coin ledger
     * entries for both sides, and a closing update of the seller's record.
     */
    private void prosesBeli(MarketReq marketReq, int jumlahBeli, double total, TrMarketReq trMarketReq, Boolean ambilID, Dialog dialog) {

        DecimalFormat decimalFormatT = new DecimalFormat("0000");
        // The same four-digit random suffix scheme as in jual; here the id is BUY/<seller
        // id>-<buyer id>/<day string>/<digits>.
        String transaksiID = decimalFormatT.format(new Random().nextInt(9999));


        String idTransaksi = "BUY/" + trMarketReq.getIdPenjual() + "-" + sharedPref.getAuthDK() + "/" + timeUtil.strHari() + "/" + transaksiID;

        Map<String, String> map = new HashMap<>();
        map.put("id_transaksi", idTransaksi);
        map.put("id_market", String.valueOf(marketReq.getId()));
        map.put("id_pembeli", sharedPref.getAuthDK());
        map.put("id_penjual", trMarketReq.getIdPenjual());
        map.put("harga", String.valueOf(marketReq.getHarga()));
        if (ambilID)
            map.put("jumlah_koin", String.valueOf(jumlahBeli));
        else
            map.put("jumlah_koin", String.valueOf(jumlahBeli));
        // The buy record is created already settled, with no coins remaining and status "beli".
        map.put("sisa_koin", "0");
        map.put("tanggal", timeUtil.hariIni());
        map.put("status", "beli");

        // Rewrites the seller's trade, keeping its id, date and status. sisa_koin becomes 0 when
        // ambilID is set, and otherwise the trade's jumlahKoin minus total.
        Map<String, String> mapNew = new HashMap<>();
        mapNew.put("id_transaksi", trMarketReq.getIdTransaksi());
        mapNew.put("id_market", String.valueOf(marketReq.getId()));
        mapNew.put("id_pembeli", sharedPref.getAuthDK());
        mapNew.put("id_penjual", trMarketReq.getIdPenjual());
        mapNew.put("harga", String.valueOf(marketReq.getHarga()));
        mapNew.put("jumlah_koin", String.valueOf(trMarketReq.getJumlahKoin()));
        if (ambilID)
            mapNew.put("sisa_koin", "0");
        else {
            mapNew.put("sisa_koin", String.valueOf(trMarketReq.getJumlahKoin() - total));
        }

        mapNew.put("tanggal", trMarketReq.getTanggal());
        mapNew.put("status", trMarketReq.getStatus());

        // This request and those below are queued back to back, and their callbacks can arrive in
        // any order.
        service.getApi().postTransaksiMarket(map).enqueue(new Callback<TrMarketResp>() {
            @Override
            public void onResponse(Call<TrMarketResp> call, Response<TrMarketResp> response) {
                try {
                    if (response.code() != 200) {
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Jual", "Code Err : " + response.code());
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Jual", "Error : " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TrMarketResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure " + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Post", "Failure : " + t.getMessage());
            }
        });

        service.getApi().updateTransaksiMarket(mapNew).enqueue(new Callback<TrMarketResp>() {
            @Override
            public void onResponse(Call<TrMarketResp> call, Response<TrMarketResp> response) {
                try {
                    if (response.code() != 200) {
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Jual", "Code Err : " + response.code());
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Jual", "Error : " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TrMarketResp> call, Throwable t) {

            }
        });

        //Post Transaksi Pembeli

        Map<String, String> mapT0 = new HashMap<>();
        // Buyer's rupiah debit of price × amount. For example, price 1500 and 4 coins give 6000.
        // Status "2" makes ambilTransaksi count it toward saldoKeluar.
        mapT0.put("memberID", sharedPref.getAuthDK());
        mapT0.put("jumlah", String.valueOf(marketReq.getHarga() * jumlahBeli));
        mapT0.put("jenis", "debit");
        mapT0.put("jenis_transaksi", "BD");
        mapT0.put("status_transaksi", "2");
        mapT0.put("jenis_aset", "rupiah");
        mapT0.put("keterangan", "Membeli DKA Sebanyak " + jumlahBeli + " di harga Rp." + marketReq.getHarga());

        service.getApi().postTransaksi(mapT0).enqueue(new Callback<TransaksiResp>() {
            @Override
            public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                try {
                    if (response.code() != 200) {
                        Toast.makeText(mContext, "Gagal Menyimpan Data", Toast.LENGTH_SHORT).show();
                        Log.e("Gagal Simpan", "" + response.code());
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Error Menyimpan Data", Toast.LENGTH_SHORT).show();
                    Log.e("Tambah Transaksi Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TransaksiResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure Menyimpan Data", Toast.LENGTH_SHORT).show();
                Log.e("Tambah Transaksi Failu", "" + t.getMessage());
            }
        });

        //Post Transaksi Pembeli DKA

        Map<String, String> mapT1 = new HashMap<>();
        // Buyer's coin credit of jumlahBeli, which ambilTransaksi counts in koinMasuk.
        mapT1.put("memberID", sharedPref.getAuthDK());
        mapT1.put("jumlah", String.valueOf(jumlahBeli));
        mapT1.put("jenis", "kredit");
        mapT1.put("jenis_transaksi", "BD");
        mapT1.put("status_transaksi", "2");
        mapT1.put("jenis_aset", "aset");
        mapT1.put("keterangan", "Pembelian DKA Sebanyak " + jumlahBeli + " DKA");

        service.getApi().postTransaksi(mapT1).enqueue(new Callback<TransaksiResp>() {
            @Override
            public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                try {
                    if (response.code() != 200) {
                        Toast.makeText(mContext, "Gagal Menyimpan Data", Toast.LENGTH_SHORT).show();
                        Log.e("Gagal Simpan", "" + response.code());
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Error Menyimpan Data", Toast.LENGTH_SHORT).show();
                    Log.e("Tambah Transaksi Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TransaksiResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure Menyimpan Data", Toast.LENGTH_SHORT).show();
                Log.e("Tambah Transaksi Failu", "" + t.getMessage());
            }
        });

        //Transaksi Penjual

        Map<String, String> mapT2 = new HashMap<>();
        // Seller's rupiah credit for the same price × amount that was debited from the buyer
        // above.
        mapT2.put("memberID", trMarketReq.getIdPenjual());
        mapT2.put("jumlah", String.valueOf(marketReq.getHarga() * jumlahBeli));
        mapT2.put("jenis", "kredit");
        mapT2.put("jenis_transaksi", "SD");
        mapT2.put("status_transaksi", "2");
        mapT2.put("jenis_aset", "rupiah");
        mapT2.put("keterangan", "DKA Terjual Sebanyak " + jumlahBeli + " di harga Rp." + marketReq.getHarga());

        service.getApi().postTransaksi(mapT2).enqueue(new Callback<TransaksiResp>() {
            @Override
            public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                try {
                    if (response.code() != 200) {
                        Toast.makeText(mContext, "Gagal Menyimpan Data", Toast.LENGTH_SHORT).show();
                        Log.e("Gagal Simpan", "" + response.code());
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Error Menyimpan Data", Toast.LENGTH_SHORT).show();
                    Log.e("Tambah Transaksi Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TransaksiResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure Menyimpan Data", Toast.LENGTH_SHORT).show();
                Log.e("Tambah Transaksi Failu", "" + t.getMessage());
            }
        });

        // A seller trade left with 0 coins is marked sold through its ledger entry. Otherwise the
        // seller gets a coin debit, and that entry's amount is updated.
        if (trMarketReq.getSisaKoin() == 0) {
            Map<String, String> mapT3 = new HashMap<>();
            mapT3.put("id", trMarketReq.getIdTransaksi());
            mapT3.put("status_transaksi", "2");
            mapT3.put("keterangan", "DKA Terjual");

            service.getApi().updateTransaksiByKeterangan(mapT3).enqueue(new Callback<TransaksiResp>() {
                @Override
                public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                    try {
                        if (response.code() != 200) {
                            Toast.makeText(mContext, "Gagal Menyimpan Data", Toast.LENGTH_SHORT).show();
                            Log.e("Gagal Simpan", "Update Ketranfan : " + response.code());
                            Log.e("Gagal Keterangan", "" + response.message());
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error Menyimpan Data", Toast.LENGTH_SHORT).show();
                        Log.e("Tambah Transaksi Error", "" + e.getMessage());

                    }
                }

                @Override
                public void onFailure(Call<TransaksiResp> call, Throwable t) {
                    Toast.makeText(mContext, "Failure Menyimpan Data", Toast.LENGTH_SHORT).show();
                    Log.e("Tambah Transaksi Failu", "" + t.getMessage());
                }
            });
        } else {

            Map<String, String> mapT4 = new HashMap<>();
            mapT4.put("memberID", trMarketReq.getIdPenjual());
            mapT4.put("jumlah", String.valueOf(jumlahBeli));
            mapT4.put("jenis", "debit");
            mapT4.put("jenis_transaksi", "SD");
            mapT4.put("status_transaksi", "2");
            mapT4.put("jenis_aset", "aset");
            mapT4.put("keterangan", "DKA Terjual Sebanyak " + jumlahBeli + " di harga Rp." + marketReq.getHarga());

            service.getApi().postTransaksi(mapT4).enqueue(new Callback<TransaksiResp>() {
                @Override
                public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                    try {
                        if (response.code() != 200) {
                            Toast.makeText(mContext, "Gagal Menyimpan Data", Toast.LENGTH_SHORT).show();
                            Log.e("Gagal Simpan", "" + response.code());
                            Log.e("Gagal Simpan2", "" + response.message());
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error Menyimpan Data", Toast.LENGTH_SHORT).show();
                        Log.e("Tambah Transaksi Error", "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<TransaksiResp> call, Throwable t) {
                    Toast.makeText(mContext, "Failure Menyimpan Data", Toast.LENGTH_SHORT).show();
                    Log.e("Tambah Transaksi Failu", "" + t.getMessage());
                }
            });

            Map<String, String> mapT5 = new HashMap<>();
            mapT5.put("id", trMarketReq.getIdTransaksi());
            mapT5.put("jumlah", String.valueOf(jumlahBeli));

            service.getApi().updateTransaksi(mapT5).enqueue(new Callback<TransaksiResp>() {
                @Override
                public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                    try {
                        if (response.code() != 200) {
                            Toast.makeText(mContext, "Gagal Menyimpan Data", Toast.LENGTH_SHORT).show();
                            Log.e("Gagal Simpan", "Update Ketranfan : " + response.code());
                            Log.e("Gagal Keterangan", "" + response.message());
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error Menyimpan Data", Toast.LENGTH_SHORT).show();
                        Log.e("Tambah Transaksi Error", "" + e.getMessage());

                    }
                }

                @Override
                public void onFailure(Call<TransaksiResp> call, Throwable t) {
                    Toast.makeText(mContext, "Failure Menyimpan Data", Toast.LENGTH_SHORT).show();
                    Log.e("Tambah Transaksi Failu", "" + t.getMessage());
                }
            });

        }

        // The fee is total × price × feeAdmin, truncated to int and then integer-divided by 100.
        // For example, total 6, price 1500 and feeAdmin 2 give 18000 and then 180. The result is
        // only stored in the field.
        transaksiFee = (int) (total * marketReq.getHarga() * feeAdmin);
        transaksiFee = transaksiFee / 100;

        // The dialog is closed and the market reloaded only when ambilID is false.
        if (!ambilID){
            dialog.dismiss();
            Toast.makeText(mContext, "Proses Berhasil", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            ambilData();
        }

    }

    /**
     * Adjusts the market counters by the bought amount. For example, sisa 100, terjual 50 and
     * total 100 with 10 bought become 90, 60 and 90. Price and date are sent back unchanged.
     */
    private void updateBeliMarket(MarketReq marketReq, int jumlah, Dialog dialog) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(marketReq.getId()));
        map.put("harga", String.valueOf(marketReq.getHarga()));
        map.put("jumlah_sisa", String.valueOf(marketReq.getJumlahSisa() - jumlah));
        map.put("jumlah_terjual", String.valueOf(marketReq.getJumlahTerjual() + jumlah));
        map.put("jumlah_total", String.valueOf(marketReq.getJumlahTotal() - jumlah));
        map.put("tanggal", marketReq.getTanggal());

        service.getApi().updateMarket(map).enqueue(new Callback<MarketResp>() {
            @Override
            public void onResponse(Call<MarketResp> call, Response<MarketResp> response) {
                try {
                    if (response.code() != 200) {
                        Toast.makeText(mContext, "Ada Kesalahan " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Jual", "Code Err : " + response.code());
                    }

                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Jual", "Error : " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MarketResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure " + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Jual", "Failure : " + t.getMessage());
            }
        });
    }


    /**
     * Shows the fixed notice used by cekPersen when a sale exceeds the sell cap; it only closes
     * itself.
     */
    private void dialogFail2() {

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fail_wd2);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        AppCompatButton btnCloser = dialog.findViewById(R.id.bt_close);
        lp.copyFrom(dialog.getWindow().getAttributes());

        btnCloser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Shows how many days remain in the limit window, using the same 30-day arithmetic as
     * dialogJual. If limitJual is null or its date does not parse, the exception is caught and the
     * message shows 0 days.
     */
    private void dialogFail() {

        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fail_wd);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();


        TextView txtStatus = dialog.findViewById(R.id.txt_status);

        long x = 0;
        try {
            Date today = Calendar.getInstance().getTime();
            Date dateLimit = formatter.parse(limitJual.getTanggal());
            long diff = today.getTime() - dateLimit.getTime();

            // For example, a limit dated 12 days ago gives 18.
            x = 30 - TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            Log.e("Dialog", "-"+x);
            Log.e("Dialog2", "-"+TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

            System.out.println ("Difference in Days: " +

                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Dialog Exception", "-"+e.getMessage());
        }

        txtStatus.setText("Anda Dapat Melakukan Withdraw Kembali Dalam " + x + " Hari Lagi.");
        lp.copyFrom(dialog.getWindow().getAttributes());
        AppCompatButton btnCloser = dialog.findViewById(R.id.bt_close);
        btnCloser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns true only when more than 30 whole days have passed since the stored limit date, so
     * exactly 30 days still counts as the current window. If the date cannot be parsed, it shows a
     * Toast and returns true.
     */
    private boolean cekLimitTanggal(MarketReq marketReq, int jumlah, Dialog dialog) {

        Boolean cek = true;
        try {

            Log.e("WD", "Today " + new Date());
            Date today = Calendar.getInstance().getTime();
            Date dateLimit = formatter.parse(limitJual.getTanggal());
            long diff = today.getTime() - dateLimit.getTime();


            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 30) {
                cek = true;
            } else {
                cek = false;
            }
        } catch (Exception ex) {
            Toast.makeText(mContext, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Limit Harian Ex : ", "" + ex.getMessage());
        }
        return cek;
    }

    /**
     * Before selling, renews an expired window: today's date and 10% of current coins are written
     * to Firebase, and then jual subtracts the sale. For example, 200 coins renew to 20, and
     * selling 5 leaves 15 in the record. A window that has not expired goes straight to jual.
     */
    private void limitHarian(MarketReq marketReq, int jumlah, Dialog dialog) {
        DatabaseReference dbRefLimit = database.getReference().child("LimitJualKoin").child(sharedPref.getAuthDK());
        try {
            Log.e("WD", "Today " + new Date());
            Date today = Calendar.getInstance().getTime();
            Date dateLimit = formatter.parse(limitJual.getTanggal());
            long diff = today.getTime() - dateLimit.getTime();

            long x = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 30) {

                limitJual.setTanggal(timeUtil.hariIni());
                limitJual.setJumlah_koin(jumlahKoin * 0.1);
                // This write lands before jual's own write, which then stores the quota reduced by
                // the sale.
                dbRefLimit.setValue(limitJual);

                //Lanjutkan Proses
                jual(marketReq, jumlah, dialog);

            } else {

                jual(marketReq, jumlah, dialog);
            }
        } catch (Exception ex) {
            // A parse failure here stops the sale, and only a Toast reports it.
            Toast.makeText(mContext, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Limit Harian Ex : ", "" + ex.getMessage());
        }
    }
}
