/*
 * Plain mutable holder of a record id, a date kept as unparsed text and a coin amount. The
 * no-argument constructor leaves all three null. The full constructor and the setters store values
 * without any checks.
 */
package id.calvatra.dkhalifah.model.dka;

public class LimitJual {
    private String id;
    private String tanggal;
    private Double jumlah_koin;

    public LimitJual() {
    }

    public LimitJual(String id, String tanggal, Double jumlah_koin) {
        this.id = id;
        this.tanggal = tanggal;
        this.jumlah_koin = jumlah_koin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public Double getJumlah_koin() {
        return jumlah_koin;
    }

    public void setJumlah_koin(Double jumlah_koin) {
        this.jumlah_koin = jumlah_koin;
    }
}
