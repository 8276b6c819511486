/*
 * Holds one list of Strings under a field that shares the class's name.
 */
package id.calvatra.dkhalifah.model;

import java.util.ArrayList;

public class Jenis {
    private ArrayList<String> Jenis;

    public Jenis() {
    }

    public ArrayList<String> getJenis() {
        // Returns null until setJenis runs. Otherwise it returns the stored list, not a copy.
        return Jenis;
    }

    public void setJenis(ArrayList<String> jenis) {
        this.Jenis = jenis;
    }
}
