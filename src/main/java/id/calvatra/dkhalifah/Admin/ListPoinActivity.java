/*
 * Shows every quiz record stored under the "Kuis" node of Firebase Realtime Database, ranked from
 * highest points down. Loading starts in onCreate with the swipe spinner showing. Each snapshot
 * rebuilds the list and a new adapter, hides the spinner, and switches between the list and the
 * empty-state layout. Pulling to refresh hides the list and registers a listener again. Back and
 * up navigation both open MainActivity and close this screen.
 */
package id.calvatra.dkhalifah.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListPoinAdapter;
import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Kuis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListPoinActivity extends AppCompatActivity {

    private FirebaseDatabase database;

    @BindView(R.id.recyclerView)
    RecyclerView rvList;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.ll_layout)
    LinearLayout llLayout;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swr;

    @BindView(R.id.txt_jumlah)
    TextView txtJumlah;

    @BindView(R.id.search)
    SearchView searchView;

    ListPoinAdapter adapter;

    private List<Kuis> listKuis;
    private ValueEventListener kuisListener;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed so both paths end the same way.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity is started rather than returning to whatever screen opened this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_poin);

        // Binding must come after setContentView, because it searches the window's view tree for
        // the annotated ids.
        ButterKnife.bind(this);

        database = FirebaseDatabase.getInstance();

        // The swipe spinner serves as the loading indicator, so the progress bar stays hidden.
        progressBar.setVisibility(View.GONE);
        swr.setRefreshing(true);

        swr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rvList.setVisibility(View.GONE);
                ambilData();
            }
        });

        ambilData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.getReference().child("Kuis").removeEventListener(kuisListener);
    }

    private void ambilData(){
        // addValueEventListener stays registered: it fires once with the current data and again on
        // every change under "Kuis", each time calling tampilData. Each call to ambilData first
        // removes the previous listener, and onDestroy removes the last one.
        if (kuisListener != null) database.getReference().child("Kuis").removeEventListener(kuisListener);
        kuisListener = database.getReference().child("Kuis").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A fresh list for each snapshot ensures that removed children disappear from the
                // screen.
                listKuis = new ArrayList<>();
                listKuis.clear();
                int i = 0;
                for (DataSnapshot ds : snapshot.getChildren()){
                    i++;
                    Log.e("List Poin", "a : "+i+" : "+ds.getKey());
                    // getValue maps the child's fields onto Kuis by property name, which requires
                    // Kuis to have a no-argument constructor.
                    Kuis kuis = ds.getValue(Kuis.class);
                    listKuis.add(kuis);
                }
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void tampilData(){
        // A span count of 1 gives a single column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rvList.setLayoutManager(manager);

        progressBar.setVisibility(View.GONE);
        swr.setRefreshing(false);

        if (listKuis == null || listKuis.isEmpty()){
            rvList.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
        }else{
            rvList.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.GONE);

            // highest points first
            Collections.sort(listKuis, Kuis.poinComparator);
            // Collections.sort is stable, so after the reverse, entries with equal points appear
            // in reverse database order; for example, A and B both at 10 and read as A, B are
            // shown as B, A.
            Collections.reverse(listKuis);

            // A new adapter is built on every snapshot, so the list always reflects the latest
            // data.
            adapter = new ListPoinAdapter(ListPoinActivity.this, listKuis, ListPoinActivity.this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }

}
