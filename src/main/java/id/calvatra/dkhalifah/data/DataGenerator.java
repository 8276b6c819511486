package id.calvatra.dkhalifah.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.KonstantaKategori;
import id.calvatra.dkhalifah.model.Kategori;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the category chips. Type 0 (home and mall) starts with the "Mall" and "Video" shortcuts;
 * every type then has "Semua" and the item categories.
 */
public class DataGenerator {

    public static List<Kategori> getImageKat(Context ctx, int type) {
        List<Kategori> items = new ArrayList<>();
        if (type == 0) {
            items.add(buatKategori(ctx, R.drawable.logo, "Mall"));
            items.add(buatKategori(ctx, android.R.drawable.ic_media_play, "Video"));
        }
        items.add(buatKategori(ctx, android.R.drawable.ic_menu_view, "Semua"));
        for (String jenis : KonstantaKategori.kategori) {
            items.add(buatKategori(ctx, R.drawable.image_2, jenis));
        }
        return items;
    }

    private static Kategori buatKategori(Context ctx, int image, String jenis) {
        Kategori obj = new Kategori();
        obj.image = image;
        obj.imageDrw = ContextCompat.getDrawable(ctx, image);
        obj.jenis = jenis;
        return obj;
    }
}
