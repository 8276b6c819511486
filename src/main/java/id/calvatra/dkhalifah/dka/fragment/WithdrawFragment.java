/*
 * Shows the member's current rupiah balance, which it works out from their transaction history
 * fetched from the server. It lists their outgoing rupiah transactions, sends withdrawal requests
 * and switches an auto-withdraw setting on and off. Each fetch runs asynchronously through
 * ambilData; a 200 response replaces list, and tampilData then recomputes saldoMasuk, saldoKeluar
 * and jumlahSaldo and rebuilds the adapter. The withdraw button goes through cekSaldo, which
 * compares the typed amount with jumlahSaldo, then through prosesWithdraw, which posts a debit
 * request and fetches again once it succeeds. jumlahSaldo is shared state: it stays 0 until the
 * first successful fetch, so until then any positive amount is refused.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.adapter.ListWithdrawAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.request.TransaksiReq;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.MemberResp;
import id.calvatra.dkhalifah.model.dka.response.TransaksiResp;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawFragment extends Fragment {

    /**
     * Bundle keys for the two string arguments; newInstance writes them and onCreate reads them
     * back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private FloatingActionButton fabKurang2, fabTambah2;

    private static Context mContext;
    private Button btnWithdraw;
    private EditText edtWithdraw;
    private FloatingActionButton fabKurang, fabTambah;
    private LinearLayout llLayout;
    private RecyclerView rvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPref sharedPref;
    private TextView txtSaldo,txtAuto;
    private ListWithdrawAdapter mAdapter;
    /**
     * list holds every transaction from the last 200 response; listDebit holds the subset that
     * tampilData counts as outgoing and hands to the adapter.
     */
    private List<TransaksiReq> list, listDebit;
    private UserService service;
    private ImageView imgBukti;
    private Long evLong, konvertLong;
    NumberFormat kurensi;
    private TimeUtil timeUtil;
    Locale localeID;
    private UserReq userReq;
    /**
     * Balance totals in whole units, rebuilt on every tampilData call; cekSaldo reads jumlahSaldo
     * as the withdrawal ceiling.
     */
    private int jumlahSaldo=0,saldoKeluar=0,saldoMasuk=0;
    private double persenWd=0d;
    TransaksiReq transaksiReq;
    MultipartBody.Part fotoBukti;
    Switch switchAuto;

    public WithdrawFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments travel in a Bundle rather than in fields, so the framework can restore them
     * when it recreates the fragment through the empty constructor.
     */
    public static WithdrawFragment newInstance(String param1, String param2) {
        WithdrawFragment fragment = new WithdrawFragment();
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

    SimpleDateFormat formatter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_withdraw_dka, container, false);
        try {
            // The context is captured here and used later by the toasts and dialogs, including
            // those in network callbacks.
            mContext = getContext();
            sharedPref = new SharedPref(mContext);
            rvList = view.findViewById(R.id.rv_list);
            btnWithdraw = view.findViewById(R.id.btn_withdraw);
            edtWithdraw = view.findViewById(R.id.edt_withdraw);
            fabKurang = view.findViewById(R.id.fab_kurang);
            fabTambah = view.findViewById(R.id.fab_tambah);
            fabKurang2 = view.findViewById(R.id.fab_kurang2);
            fabTambah2 = view.findViewById(R.id.fab_tambah2);
            txtSaldo = view.findViewById(R.id.txt_saldo);
            txtAuto = view.findViewById(R.id.txt_auto);
            llLayout = view.findViewById(R.id.ll_layout);
            imgBukti = view.findViewById(R.id.img_upload);
            switchAuto = view.findViewById(R.id.switchAuto);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);

            // The logged-in member's id comes from this stored user and is sent with auto-withdraw
            // updates and withdrawal requests.
            userReq = sharedPref.getUser();
            list = new ArrayList<>();
            localeID = new Locale("in", "ID");
            timeUtil = new TimeUtil();
            kurensi = NumberFormat.getCurrencyInstance(localeID);
            service = new UserService();
            evLong = 100l;
            konvertLong = 100000l;
            formatter = new SimpleDateFormat("yyyy-MM-dd");

            // The switch takes its first state from the stored preference before its listener is
            // attached, so this setChecked does not trigger updateAutoWD or send a server call.
            if(sharedPref.getAutoWD().equals("nonaktif"))
            {
                switchAuto.setChecked(false);
            }
            else
            {
                switchAuto.setChecked(true);
            }

            // The spinner starts visible for the first fetch below; tampilData turns it off when a
            // 200 response arrives.
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh runs the same fetch as the first load, and the balance and
                    // list are recomputed from scratch.
                    ambilData();

                }
            });

            // Every toggle after setup sends the new state, either "aktif" or "nonaktif", which
            // are the same two values the stored preference is compared against above.
            switchAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked)
                    {
                        updateAutoWD("aktif");
                    }
                    else
                    {
                        updateAutoWD("nonaktif");
                    }

                }
            });

            ambilData();
            // The stored version's isWithdraw flag decides whether withdrawals are offered at all:
            // when it is false the button is disabled and the auto-withdraw controls are hidden.
            if(sharedPref.getVersiDK().isWithdraw)
            {
                btnWithdraw.setEnabled(true);
                switchAuto.setVisibility(View.VISIBLE);
                txtAuto.setVisibility(View.VISIBLE);
            }
            else {
                btnWithdraw.setEnabled(false);
                switchAuto.setVisibility(View.GONE);
                txtAuto.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Toast.makeText(mContext, "Kesalahan Tampilan", Toast.LENGTH_SHORT).show();
            Log.e("Deposit", "" + e.getMessage());
        }

        // The click listener is attached outside the try block, and the flag is read again at
        // click time, so it acts on whatever is stored when the button is pressed.
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sharedPref.getVersiDK().isWithdraw)
                {
                    cekSaldo();
                }
                else {
                    Toast.makeText(mContext, "? ? ?", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }

    /**
     * Writes the status to local preferences before the request goes out, so the local value and
     * the switch keep the new state whatever the server replies.
     */
    private void updateAutoWD(String status) {

        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(userReq.getId()));
        map.put("status", status);

        sharedPref.setAutoWD(status);

        service.getApi().updateAutoWDMember(map)
                .enqueue(new Callback<MemberResp>() {
                    @Override
                    public void onResponse(Call<MemberResp> call, Response<MemberResp> response) {

                        // Any HTTP response reaches onResponse, so this toast appears whatever the
                        // status code; only a transport failure reaches onFailure.
                        Toast.makeText(mContext, "Tersimpan", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Call<MemberResp> call, Throwable t) {
                        Toast.makeText(mContext, "Gagal", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * The entered amount is compared with the last computed jumlahSaldo. For example, with a
     * balance of 600000, an entry of 600000 passes and goes to prosesWithdraw, while 600001 opens
     * dialogFail2.
     */
    private void cekSaldo() {
        // An empty field is refused with a message before Double.valueOf reads it.
        if (edtWithdraw.getText().toString().isEmpty()) {
            Toast.makeText(mContext, "Jumlah Withdraw Belum Diisi", Toast.LENGTH_SHORT).show();
        }
        else if (Double.valueOf(edtWithdraw.getText().toString()) > jumlahSaldo) {
            dialogFail2();
        }
        else {
            prosesWithdraw();
        }
    }

    private void cekTanggal() {


        transaksiReq = listDebit.get(0);

        if (!listDebit.isEmpty()) {

            if (listDebit.size() == 1) {
                transaksiReq = listDebit.get(0);
            } else {
                for (int i = 1; i < listDebit.size(); i++) {
                    TransaksiReq trans = transaksiReq;
                    TransaksiReq trans2 = listDebit.get(i);
                    try {

                        if (formatter.parse(trans.getCreated()).compareTo(formatter.parse(trans2.getCreated())) <= 0) {
                            transaksiReq = listDebit.get(i);

                        }

                    } catch (Exception e) {
                        Toast.makeText(mContext, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
                        Log.e("WD Loop : ", "" + e.getMessage());
                    }
                }


            }
            limitHarian();
        } else {
            prosesWithdraw();
        }
    }


    private void limitHarian() {

        // limit per 30 hari
        try {
            Date date = formatter.parse(transaksiReq.getCreated());
            Date date1 = new Date();

            Log.e("WD", "-"+date1.before(new Date(date.getTime()+2592000000l)));
            Log.e("WD", "Tanggal "+date);
            Log.e("WD", "Today "+date1);

            Date date2 = Calendar.getInstance().getTime();
            Date dateExd = formatter.parse(transaksiReq.getCreated());
            long selisih = date2.getTime() - dateExd.getTime();

            if(TimeUnit.DAYS.convert(selisih, TimeUnit.MILLISECONDS) > 30)
            {
                prosesWithdraw();
            }
            else
            {
                dialogFail();
            }

        } catch (Exception e) {
            Toast.makeText(mContext, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Limit Harian Ex : ", "" + e.getMessage());
        }

    }

    private void dialogFail() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fail_wd);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        TextView txtStatus = dialog.findViewById(R.id.txt_status);
        long hari=0l;

        try
        {
            Date date2 =Calendar.getInstance().getTime();
            Date dateExd = formatter.parse(transaksiReq.getCreated());
            long selisih = date2.getTime() - dateExd.getTime();
            hari=30l-TimeUnit.DAYS.convert(selisih, TimeUnit.MILLISECONDS);

            Log.e("Dialog", "-"+hari);
            Log.e("Dialog2", "-"+TimeUnit.DAYS.convert(selisih, TimeUnit.MILLISECONDS));
            System.out.println("Difference in Days: "+
                    TimeUnit.DAYS.convert(selisih, TimeUnit.MILLISECONDS));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Dialog Exception", "-"+e.getMessage());
        }

        txtStatus.setText("Anda Dapat Melakukan Withdraw Kembali Dalam "+hari+" Hari Lagi.");

        lp.copyFrom(dialog.getWindow().getAttributes());

        AppCompatButton btnClose = dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Tells the user the requested amount is more than the current balance; closing it leaves the
     * entered amount in place.
     */
    private void dialogFail2() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fail_wd2);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied before the dialog is shown and applied again after
        // show, so the layout params belong to the window that is actually displayed.
        lp.copyFrom(dialog.getWindow().getAttributes());

        AppCompatButton btnClose = dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Confirmation shown after the server returns 200 for a withdrawal request; the list refresh
     * runs next to it in prosesWithdraw.
     */
    private void dialogSuccessWd() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success_wd);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        AppCompatButton btnClose = dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Posts the withdrawal as a form map: the amount is sent exactly as typed, as a rupiah debit
     * with status "1" and type "RWD".
     */
    private void prosesWithdraw() {

        Map<String, String> map = new HashMap<>();
        map.put("memberID", String.valueOf(userReq.getId()));
        map.put("jumlah", edtWithdraw.getText().toString());
        map.put("jenis", "debit");
        map.put("jenis_transaksi", "RWD");
        // Status "1" falls in the 0 to 2 range that tampilData counts as outgoing, so after the
        // refresh this pending request already lowers the shown balance.
        map.put("status_transaksi", "1");
        map.put("jenis_aset", "rupiah");
        map.put("keterangan", "Permintaan Withdrawal");

        service.getApi().postTransaksi(map)
                .enqueue(new Callback<TransaksiResp>() {
                    @Override
                    public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {

                        try {
                            // Only 200 counts as success; any other code leaves the list as it is
                            // and shows a failure toast with the code logged.
                            if (response.code() == 200) {

                                dialogSuccessWd();
                                // Re-fetching after a success brings the new request into
                                // listDebit and lowers jumlahSaldo, so repeated presses are
                                // checked against the reduced balance.
                                ambilData();

                            } else {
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

    }

    // mengambil data transaksi user
    private void ambilData() {
        // The request is keyed by the stored auth value rather than the member id. Results arrive
        // asynchronously on the callback.
        service.getApi().getTransaksiByUser(sharedPref.getAuthDK())
                .enqueue(new Callback<TransaksiResp>() {
                    @Override
                    public void onResponse(Call<TransaksiResp> call, Response<TransaksiResp> response) {
                        try {
                            // list is reset before the status check; on a non-200 code tampilData
                            // is not called, so the balance and adapter keep their previous
                            // values.
                            list = new ArrayList<>();
                            list.clear();
                            if (response.code() == 200) {
                                // A 200 response with no body throws here, and the catch below
                                // reports it as a fetch error.
                                list = response.body().getData();
                                tampilData();

                            }

                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error Mengambil Data Withdraw", Toast.LENGTH_SHORT).show();
                            Log.e("Withdraw Error", "" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<TransaksiResp> call, Throwable t) {
                        Toast.makeText(mContext, "Failure Mengambil Data Withdraw", Toast.LENGTH_SHORT).show();
                        Log.e("Withdraw Fail", "" + t.getMessage());
                    }
                });
    }

    // Menampilkan list
    private void tampilData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvList.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout.setRefreshing(false);
        listDebit = new ArrayList<>();
        listDebit.clear();
        saldoKeluar = 0;
        saldoMasuk = 0;
        // Each transaction is sorted by type, status and asset. A rupiah debit with status 0, 1 or
        // 2 is outgoing, and a rupiah credit of any status is incoming. Debits with other statuses
        // and non-rupiah entries are left out of both totals and out of listDebit.
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getJenis().equals("debit")
                    && (list.get(i).getStatusTransaksi().equals("0")
                    || list.get(i).getStatusTransaksi().equals("1")
                    || list.get(i).getStatusTransaksi().equals("2"))
                    && list.get(i).getJenisAset().equals("rupiah"))
            {
                listDebit.add(list.get(i));
                saldoKeluar += list.get(i).getJumlah();
            }
            else if (list.get(i).getJenis().equals("kredit")
                    && list.get(i).getJenisAset().equals("rupiah")
            )
            {
                saldoMasuk += list.get(i).getJumlah();
            }
        }

        // Example: credits of 500000 and 200000, a debit of 100000 with status 1 and a debit of
        // 50000 with status 3 give saldoMasuk 700000 and saldoKeluar 100000. The status-3 debit is
        // skipped, so jumlahSaldo is 600000.
        jumlahSaldo=saldoMasuk-saldoKeluar;

        // This local currency formatter shadows the date formatter field in this method only; the
        // Indonesian locale supplies the rupiah symbol and the grouping.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        txtSaldo.setText("Saldo Saat Ini : " + formatter.format(jumlahSaldo));
        // With no outgoing rupiah transactions the list is hidden and llLayout is shown in its
        // place.
        if (listDebit.isEmpty()) {
            rvList.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
            Log.e("WD Tampil", "Nothing");
        } else {
            rvList.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.GONE);
            mAdapter = new ListWithdrawAdapter(this, listDebit, this);
            rvList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            Log.e("WD Tampil", "Ada");
        }
    }
}
