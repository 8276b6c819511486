/*
 * Lists videos by title, each with a watch button and a delete button. Both actions go to
 * whichever host built the adapter, IklanAdFragment or KuisIklanActivity. The host is chosen by
 * constructor overload and recorded in act, and the delete button shows only when isAdmin is true.
 */
package id.calvatra.dkhalifah.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.calvatra.dkhalifah.Fragment.IklanAdFragment;
import id.calvatra.dkhalifah.KuisIklanActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Video;

import java.util.List;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ViewHolder> {

    private Activity activity;
    private List<Video> list;
    /**
     * 0 when the host is IklanAdFragment and 1 when it is KuisIklanActivity; only the matching
     * host field is set, and the other stays null.
     */
    private int act;
    private IklanAdFragment iklanAdFragment;
    private KuisIklanActivity kuisIklanActivity;
    /**
     * Unboxed on every bind, so it must not be null.
     */
    private Boolean isAdmin;

    public ListVideoAdapter(Activity activity, List<Video> list, IklanAdFragment iklanAdFragment, Boolean isAdmin) {
        this.activity = activity;
        this.list = list;
        this.iklanAdFragment = iklanAdFragment;
        this.isAdmin = isAdmin;
        this.act = 0;
    }

    public ListVideoAdapter(Activity activity, List<Video> list, KuisIklanActivity kuisIklanActivity, Boolean isAdmin) {
        this.activity = activity;
        this.list = list;
        this.kuisIklanActivity = kuisIklanActivity;
        this.isAdmin = isAdmin;
        this.act = 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.satu_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video data = list.get(position);

        holder.txtJudul.setText(data.getJudul());

        // Passes the video's link to the host's showYoutube, picking the host by act.
        holder.btnTonton.setOnClickListener(view ->  {
            if(act == 0) {
                iklanAdFragment.showYoutube(data.getLink());
            } else {
                kuisIklanActivity.showYoutube(data.getLink());
            }
        });

        // Both hosts follow the same rule: visible for admins, GONE otherwise. Setting it on every
        // bind stops a recycled row from keeping an earlier state.
        if(act == 0) {
            if(isAdmin) {
                holder.btnHapus.setVisibility(View.VISIBLE);
            } else {
                holder.btnHapus.setVisibility(View.GONE);
            }
        } else {
            if(isAdmin) {
                holder.btnHapus.setVisibility(View.VISIBLE);
            } else {
                holder.btnHapus.setVisibility(View.GONE);
            }
        }

        // Delete is keyed by the video's database id, not its position in the list.
        holder.btnHapus.setOnClickListener(view ->  {
            if(act == 0) {
                iklanAdFragment.hapusVideo(data.getId());
            } else {
                kuisIklanActivity.hapusVideo(data.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (list != null && !list.isEmpty()) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btnTonton, btnHapus;
        TextView txtJudul;
        public ViewHolder(View v) {
            super(v);
            btnTonton = v.findViewById(R.id.btn_yt);
            btnHapus = v.findViewById(R.id.btn_hapus);
            txtJudul = v.findViewById(R.id.txt_judul);
        }
    }
}
