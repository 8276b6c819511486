/*
 * Supplies a fixed set of five pages to a view pager. It creates every fragment up front in the
 * constructor and returns them by position.
 */
package id.calvatra.dkhalifah.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.Fragment.IklanAdFragment;
import id.calvatra.dkhalifah.Fragment.KategoriFragment;
import id.calvatra.dkhalifah.Fragment.ProfilFragment;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> daftarFragment = new ArrayList<>();

    public MainMenuFragmentAdapter(FragmentManager fm) {
        super(fm);
        // The order of these additions sets pages 0 to 4; positions 2 and 3 are two separate
        // KategoriFragment instances.
        daftarFragment.add(new HomeFragment());
        daftarFragment.add(new IklanAdFragment());
        daftarFragment.add(new KategoriFragment());
        daftarFragment.add(new KategoriFragment());
        daftarFragment.add(new ProfilFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance on every call for a given position. Positions outside 0 to 4
        // throw from the list.
        return daftarFragment.get(position);
    }


    @Override
    public int getCount() {
        return daftarFragment.size();
    }
}
