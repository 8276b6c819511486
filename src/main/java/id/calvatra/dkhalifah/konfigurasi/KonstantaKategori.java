package id.calvatra.dkhalifah.konfigurasi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The item categories, the same names a merchant picks as its business types.
 */
public class KonstantaKategori {

    public static String[] kategoriArr = new String[]{
            "Barang",
            "Jasa",
            "Kecantikan",
            "Baby",
            "Perlengkapan",
            "Kuliner",
            "Pet Shop",
            "Bahan Bangunan",
            "Fashion",
            "Peternakan",
            "Properti",
    };

    public static ArrayList<String> kategori = new ArrayList<>(Arrays.asList(kategoriArr));
}
