/*
 * Shows a list of Image records as cards from the item_staggered layout, each with the record's
 * name and a picture loaded by Glide. Only OriginalViewHolder is ever created, so the instanceof
 * check in onBindViewHolder always passes. The constructor keeps the caller's list object itself,
 * so getItemCount follows the caller's later changes, and the RecyclerView redraws only after it
 * is notified. The listener setters just store their listener.
 */
package id.calvatra.dkhalifah.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.utils.Image;

import java.util.ArrayList;
import java.util.List;

public class AdapterGridTwoLine extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with its argument, so the list it is given must
     * not be null, since getItemCount calls size() on it.
     */
    private List<Image> items = new ArrayList<>();
    private Context ctx;
    private OnLoadMoreListener onLoadMoreListener;
    private HomeFragment homeFragment;
    private OnItemClickListener mOnItemClickListener;

    public AdapterGridTwoLine(Context context, List<Image> items, HomeFragment homeFragment){
        this.items = items;
        ctx = context;
        this.homeFragment = homeFragment;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public CardView lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.txt_nama);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staggered, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read before the holder type check, so position must be within items.
        final Image p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;
            vItem.name.setText(p.name);
            // Glide ties the request to ctx rather than to the card view, and hands p.image to
            // load() unchanged.
            Glide.with(ctx).load(p.image).into(vItem.image);
            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback contract that receives the page number to load.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Callback contract that carries the tapped view, its Image and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Image obj, int position);
    }
}
