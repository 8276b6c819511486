/*
 * Admin screen that lists every User from Firebase Realtime Database. onCreate binds the views,
 * prepares a hidden search box and calls ambilUser, which keeps a listener on the User node. Each
 * change under that node rebuilds listUser and passes it to tampilData, which creates a new
 * ListUserAdapter. Typing in the search box forwards the text to the current adapter's filter.
 * Swipe-to-refresh replaces the listener, and onDestroy removes it.
 */
package id.calvatra.dkhalifah.Admin;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListUserAdapter;
import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.List;

public class ListUserActivity extends AppCompatActivity {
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

    private FirebaseDatabase database;
    private DatabaseReference databaseReference;

    private ListUserAdapter adapter;

    private List<User> listUser;
    private List<Kuis> listKuis;
    /**
     * The single attached User listener. ambilUser replaces it, and onDestroy detaches it.
     */
    private ValueEventListener userListener;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_user);

        ButterKnife.bind(this);
        database = FirebaseDatabase.getInstance();

        // Hidden until tampilData has created an adapter, so the query listener has an adapter to
        // filter.
        searchView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        swr.setRefreshing(true);
        swr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rvList.setVisibility(View.GONE);

                ambilUser();
            }
        });

        searchView.setActivated(true);
        searchView.setQueryHint("Cari Item...");
        // Expands the search view and then clears focus, so it shows as an open field without
        // raising the keyboard.
        searchView.onActionViewExpanded();
        searchView.setFocusable(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters the newest adapter. A later data change creates a new adapter, which
                // shows the full list again.
                adapter.getFilter().filter(query);
                return false;
            }
        });

        ambilUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // userListener is set during onCreate through ambilUser, so it is non-null here.
        database.getReference().child("User").removeEventListener(userListener);
    }

    private void ambilUser() {
        // The listener stays attached, so each change under User rebuilds the list and replaces
        // the adapter. Each swipe-refresh replaces the previous listener; onDestroy removes it.
        if (userListener != null) database.getReference().child("User").removeEventListener(userListener);
        userListener = database.getReference().child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A new list for each change, so users deleted from the node disappear from the
                // screen.
                listUser = new ArrayList<>();
                listUser.clear();
                for (DataSnapshot ds : snapshot.getChildren())  {
                    User user = ds.getValue(User.class);
                    listUser.add(user);
                }

                // Runs on every change, which also stops a pending refresh spinner.
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Stops the spinner in both branches and shows the search box only when at least one user
     * exists.
     */
    private void tampilData() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvList.setLayoutManager(layoutManager);

        progressBar.setVisibility(View.GONE);
        swr.setRefreshing(false);

        if (listUser != null && !listUser.isEmpty()) {
            rvList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.GONE);
            txtJumlah.setText("Jumlah Pengguna : " + listUser.size());
            // A new adapter on each call. The activity is passed both as context and as the third
            // argument.
            adapter = new ListUserAdapter(this, listUser, this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            txtJumlah.setText("Jumlah Pengguna : 0");
            searchView.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
        }
    }
}
