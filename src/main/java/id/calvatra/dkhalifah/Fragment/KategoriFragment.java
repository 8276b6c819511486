/*
 * Shows a RecyclerView laid out as a vertical staggered grid with three columns, after loading a
 * Kategori list from DataGenerator.getImageKat with the activity and 1. onCreateView binds the
 * list and calls initComponent inside a try block, so any setup exception is logged under
 * "Kategori" and the inflated view is still returned.
 */
package id.calvatra.dkhalifah.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import id.calvatra.dkhalifah.Adapter.KategoriAdapter;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.data.DataGenerator;
import id.calvatra.dkhalifah.model.Kategori;

import java.util.List;

public class KategoriFragment extends Fragment {

    private View view;
    private RecyclerView rvList;
    private List<Kategori> image;
    private KategoriAdapter adapter;
    /**
     * Static, so it is shared by every instance and replaced on each onCreateView.
     */
    private static Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_kategori, container, false);
        mContext = getContext();

        rvList = view.findViewById(R.id.rv_list);
        try{
            initComponent();
        }catch (Exception e){
            Log.e("Kategori",""+e.getMessage());
        }

        return view;
    }

    private void initComponent() {
        image = DataGenerator.getImageKat(getActivity(), 1);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
    }
}
