/*
 * Looks up TambahIklanActivity's views by resource id inside a root view, stores them in the
 * activity's fields, and wires three click handlers that call pilihKategori, pilihKondisi and
 * tambahIklan. The constructor must run on the UI thread after the layout is in place, because
 * each lookup throws if a view is missing or has the wrong type. The three clicked views are kept
 * in fields so that unbind can detach their listeners. unbind nulls every bound field and works
 * only once.
 */
package id.calvatra.dkhalifah;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TambahIklanActivity_ViewBinding implements Unbinder {
  private TambahIklanActivity target;

  private View viewKategori;

  private View viewKondisi;

  private View viewIklan;

  @UiThread
  public TambahIklanActivity_ViewBinding(TambahIklanActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TambahIklanActivity_ViewBinding(final TambahIklanActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.edtNama = Utils.findRequiredViewAsType(source, R.id.edt_judul, "field 'edtNama'", EditText.class);
    target.edtLokasi = Utils.findRequiredViewAsType(source, R.id.edt_lokasi, "field 'edtLokasi'", Button.class);
    // The view is fetched once and then used three ways: cast into the field, kept for unbind, and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.edt_kategori, "field 'edtKategori' and method 'pilihKategori'");
    target.edtKategori = Utils.castView(view, R.id.edt_kategori, "field 'edtKategori'", Button.class);
    viewKategori = view;
    // The debouncing listener drops a click that follows another before its reset runs, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihKategori();
      }
    });
    target.edtHarga = Utils.findRequiredViewAsType(source, R.id.edt_harga, "field 'edtHarga'", EditText.class);
    target.edtDeskripsi = Utils.findRequiredViewAsType(source, R.id.edt_deskripsi, "field 'edtDeskripsi'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edt_kondisi, "field 'edtKondisi' and method 'pilihKondisi'");
    target.edtKondisi = Utils.castView(view, R.id.edt_kondisi, "field 'edtKondisi'", Button.class);
    viewKondisi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihKondisi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_iklan, "field 'btnIklan' and method 'tambahIklan'");
    target.btnIklan = Utils.castView(view, R.id.btn_iklan, "field 'btnIklan'", Button.class);
    viewIklan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tambahIklan();
      }
    });
    target.txtKoin = Utils.findRequiredViewAsType(source, R.id.txtKoin, "field 'txtKoin'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call reach the throw
    // below instead of touching fields again.
    TambahIklanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvList = null;
    target.edtNama = null;
    target.edtLokasi = null;
    target.edtKategori = null;
    target.edtHarga = null;
    target.edtDeskripsi = null;
    target.edtKondisi = null;
    target.btnIklan = null;
    target.txtKoin = null;
    target.progressBar = null;

    // Clearing the listeners lets go of the anonymous handlers, each of which holds the activity
    // through target.
    viewKategori.setOnClickListener(null);
    viewKategori = null;
    viewKondisi.setOnClickListener(null);
    viewKondisi = null;
    viewIklan.setOnClickListener(null);
    viewIklan = null;
  }
}
