package id.calvatra.dkhalifah.model;

/**
 * The daily login points setting under Konfig/Poin: whether daily points are given and how many.
 */
public class KonfigPoin {
    private boolean active;
    private int jumlahPoin;

    public KonfigPoin() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getJumlahPoin() {
        return jumlahPoin;
    }

    public void setJumlahPoin(int jumlahPoin) {
        this.jumlahPoin = jumlahPoin;
    }
}
