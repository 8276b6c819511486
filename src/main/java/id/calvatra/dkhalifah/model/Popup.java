package id.calvatra.dkhalifah.model;

import java.util.ArrayList;

/**
 * The promo popup config read from the PopUp node: whether it shows, its name and its image URLs
 * (the last one is shown).
 */
public class Popup {
    private Boolean active;
    private String nama;
    private ArrayList<String> urlFoto;

    public Popup() {
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public ArrayList<String> getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(ArrayList<String> urlFoto) {
        this.urlFoto = urlFoto;
    }
}
