package id.calvatra.dkhalifah.model;

import java.util.ArrayList;

/**
 * The shop's bank accounts under the Rekening node, as three parallel lists: the entries at one
 * index are one account.
 */
public class Rekening {
    private ArrayList<String> bank, nama, rekening;

    public Rekening() {
    }

    public Rekening(ArrayList<String> bank, ArrayList<String> nama, ArrayList<String> rekening) {
        this.bank = bank;
        this.nama = nama;
        this.rekening = rekening;
    }

    public ArrayList<String> getBank() {
        return bank;
    }

    public void setBank(ArrayList<String> bank) {
        this.bank = bank;
    }

    public ArrayList<String> getNama() {
        return nama;
    }

    public void setNama(ArrayList<String> nama) {
        this.nama = nama;
    }

    public ArrayList<String> getRekening() {
        return rekening;
    }

    public void setRekening(ArrayList<String> rekening) {
        this.rekening = rekening;
    }
}
