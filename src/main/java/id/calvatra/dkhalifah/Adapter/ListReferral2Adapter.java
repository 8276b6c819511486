/*
 * Renders one referrer's referred merchants as rows, drawing each row from six parallel string
 * lists that share one index per merchant. onBindViewHolder reads the status entry at the position
 * to pick which action buttons are visible. It then wires confirm dialogs whose positive choice
 * hands the Referral, the position and a new status code to ListReferralActivity.verifReferral and
 * redraws the buttons in place. Row clicks and the call button also defer to that activity, so the
 * adapter holds no network or storage logic of its own.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.calvatra.dkhalifah.Admin.ListReferralActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Referral;

import java.util.ArrayList;

public class ListReferral2Adapter extends RecyclerView.Adapter<ListReferral2Adapter.ViewHolder> {

    /**
     * Parallel lists: index i in each describes the same merchant. getItemCount takes its size
     * from nama, so every other list must hold at least that many entries or a bind throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> status,nama,key,hp,tanggal,tanggal2;
    private Activity activity;
    private ListReferralActivity listReferralActivity;
    /**
     * The referrer these merchants belong to; it is passed back unchanged on every call into
     * listReferralActivity.
     */
    private Referral ref;

    public ListReferral2Adapter(Activity activity, Referral ref, ArrayList<String> nama, ArrayList<String> status, ArrayList<String> key, ArrayList<String> tanggal,
                                ArrayList<String> tanggal2, ArrayList<String> hp, ListReferralActivity listReferralActivity) {
        this.activity = activity;
        this.ref = ref;
        this.status = status;
        this.nama = nama;
        this.key = key;
        this.hp = hp;
        this.tanggal = tanggal;
        this.tanggal2 = tanggal2;
        this.listReferralActivity = listReferralActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_ref2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Copied to a final local so the anonymous listeners below can capture it; each listener
        // keeps the position from the bind that created it.
        final int pos = position;

        // The shown number is one-based, e.g. position 0 gives "1. " before the name.
        holder.txtNama.setText((position+1)+". "+nama.get(pos)+"\n HP : "+hp.get(pos));
        holder.txtTanggal.setText("Tanggal Masuk : "+tanggal.get(pos));
        holder.txtTanggal2.setText("Tanggal Verifikasi : "+tanggal2.get(pos));

        holder.llLayout.setOnClickListener(null);
        // Status "0" (pending) shows reject, verify and call; "1" shows only the verified marker;
        // "2" shows the rejected marker plus the change button; any other value hides every
        // button. Each branch sets every button because holders are recycled and would otherwise
        // keep the visibility from their last bind.
        if (status.get(pos).equals("0")){
            holder.btnTolak.setVisibility(View.VISIBLE);
            holder.btnVerif.setVisibility(View.VISIBLE);
            holder.btnSudahVerif.setVisibility(View.GONE);
            holder.btnSudahTolak.setVisibility(View.GONE);
            holder.btnUbah.setVisibility(View.GONE);
            holder.fabCall.setVisibility(View.VISIBLE);
            // A row click is wired only for pending rows; the listener of an earlier bind of this
            // holder is cleared above.
            holder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listReferralActivity.detailMerchant(ref, key.get(pos), pos);
                }
            });
        } else if (status.get(pos).equals("1")){
            holder.btnTolak.setVisibility(View.GONE);
            holder.btnVerif.setVisibility(View.GONE);
            holder.btnSudahVerif.setVisibility(View.VISIBLE);
            holder.btnSudahTolak.setVisibility(View.GONE);
            holder.btnUbah.setVisibility(View.GONE);
            holder.fabCall.setVisibility(View.GONE);
        } else if (status.get(pos).equals("2")){
            holder.btnTolak.setVisibility(View.GONE);
            holder.btnVerif.setVisibility(View.GONE);
            holder.btnSudahVerif.setVisibility(View.GONE);
            holder.btnSudahTolak.setVisibility(View.VISIBLE);
            holder.fabCall.setVisibility(View.GONE);
            holder.btnUbah.setVisibility(View.VISIBLE);
        } else {
            holder.btnTolak.setVisibility(View.GONE);
            holder.btnVerif.setVisibility(View.GONE);
            holder.btnSudahVerif.setVisibility(View.GONE);
            holder.btnSudahTolak.setVisibility(View.GONE);
            holder.btnUbah.setVisibility(View.GONE);
            holder.fabCall.setVisibility(View.GONE);
            // Other statuses get a listener that does nothing, replacing the null set above, so
            // the row is clickable but a tap starts no action.
            holder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Listeners are reassigned on every bind, even when the button is hidden, so a recycled
        // holder never keeps one bound to an older position.
        holder.btnVerif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Verifikasi Merchant Ini ?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Code "1" marks the merchant verified. Only the visible buttons change
                        // here and the status list is left as is, so the next bind draws from
                        // whatever that list then holds. The call button keeps its current
                        // visibility.
                        listReferralActivity.verifReferral(ref, pos, "1");
                        holder.btnTolak.setVisibility(View.GONE);
                        holder.btnVerif.setVisibility(View.GONE);
                        holder.btnSudahVerif.setVisibility(View.VISIBLE);
                        holder.btnSudahTolak.setVisibility(View.GONE);
                        holder.btnUbah.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        holder.btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Tolak Verifikasi ?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Code "2" marks it rejected, after which the change button is shown so
                        // the decision can be reversed through btnUbah.
                        listReferralActivity.verifReferral(ref, pos,"2");
                        holder.btnTolak.setVisibility(View.GONE);
                        holder.btnVerif.setVisibility(View.GONE);
                        holder.btnSudahVerif.setVisibility(View.GONE);
                        holder.btnSudahTolak.setVisibility(View.VISIBLE);
                        holder.btnUbah.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Offered only on rejected rows; it sends the same code "1" as btnVerif, turning a
        // rejection into a verification.
        holder.btnUbah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Ubah Status Jadi Verifikasi ?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listReferralActivity.verifReferral(ref, pos, "1");

                        holder.btnTolak.setVisibility(View.GONE);
                        holder.btnVerif.setVisibility(View.GONE);
                        holder.btnSudahVerif.setVisibility(View.VISIBLE);
                        holder.btnSudahTolak.setVisibility(View.GONE);
                        holder.btnUbah.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        holder.fabCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty number shows a short toast instead of calling the activity, so
                // callMerchant only ever receives a non-empty string.
                if (hp.get(pos)!= null && !hp.get(pos).isEmpty()){
                    listReferralActivity.callMerchant(hp.get(pos));
                } else {
                    Toast.makeText(activity, "Nomor Hp Tidak Tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns the size of nama. The conditional yields the same value because a size is never
        // negative, and a null nama would throw here.
        return (nama.size() > 0)? nama.size() : 0;
    }

    /**
     * Looks up the row views of satu_ref2 once per holder, so each bind reuses them instead of
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtNama, txtTanggal, txtTanggal2;
        Button btnVerif, btnTolak, btnSudahTolak, btnSudahVerif, btnUbah;
        LinearLayout llLayout;
        FloatingActionButton fabCall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llLayout = itemView.findViewById(R.id.ll_layout);
            txtNama = itemView.findViewById(R.id.txt_nama);
            txtTanggal = itemView.findViewById(R.id.txt_tanggal);
            txtTanggal2 = itemView.findViewById(R.id.txt_tanggal2);
            btnVerif = itemView.findViewById(R.id.btn_verif);
            btnUbah = itemView.findViewById(R.id.btn_ubah);
            fabCall = itemView.findViewById(R.id.fab_call);
            btnTolak = itemView.findViewById(R.id.btn_tolak);
            btnSudahTolak = itemView.findViewById(R.id.btn_sudah_tolak);
            btnSudahVerif = itemView.findViewById(R.id.btn_sudah_verif);
        }
    }
}
