/*
 * Bundles a list of token strings with a name and an order id, which are set together through the
 * three-argument constructor.
 */
package id.calvatra.dkhalifah.model;

import java.util.ArrayList;

public class Message {
    private String apikey;
    private ArrayList<String> token;
    private String nama,idPesanan;

    public Message(ArrayList<String> token, String nama, String idPesanan) {
        this.token = token;
        this.nama = nama;
        this.idPesanan = idPesanan;
    }

    public Message() {
    }
}
