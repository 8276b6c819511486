/*
 * Shows a static screen by inflating fragment_kuis without attaching it to the container, and has
 * no state or behaviour beyond that.
 */
package id.calvatra.dkhalifah.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import id.calvatra.dkhalifah.R;

public class KuisFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kuis, container, false);
    }
}
