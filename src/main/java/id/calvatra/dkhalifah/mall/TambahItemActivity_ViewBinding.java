/*
 * Generated-style binding that fills the view fields of a TambahItemActivity from its layout and
 * wires four clickable views to the activity's selection and submit methods. The constructor does
 * every lookup in one pass and stores the target. unbind then nulls those same fields and detaches
 * the listeners. The four viewX fields exist only so unbind can reach the clickable views after
 * the activity's own references are cleared. unbind may run once per binding; a second call
 * throws.
 */
package id.calvatra.dkhalifah.mall;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import id.calvatra.dkhalifah.R;

public class TambahItemActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private TambahItemActivity target;

  /**
   * Held so unbind can remove the click listener from the location view. The other three fields
   * below serve the same role for their views.
   */
  private View viewLokasi;
  private View viewKategori;
  private View viewKondisi;
  private View viewIklan;

  @UiThread
  public TambahItemActivity_ViewBinding(TambahItemActivity activity) {
    // Every lookup is rooted at the window's decor view, so the activity's content view must
    // already be set when this runs, or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TambahItemActivity_ViewBinding(final TambahItemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view is not of the given class, so a layout mismatch fails here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.edtNama = Utils.findRequiredViewAsType(source, R.id.edt_judul, "field 'edtNama'", EditText.class);
    // A clickable view is fetched once and used both for the typed field and for the listener. The
    // message names both the field and the method, so a missing id points at either use.
    view = Utils.findRequiredView(source, R.id.edt_lokasi, "field 'edtLokasi' and method 'pilihLokasi'");
    target.edtLokasi = Utils.castView(view, R.id.edt_lokasi, "field 'edtLokasi'", Button.class);
    viewLokasi = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls pilihLokasi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihLokasi();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_kategori, "field 'edtKategori' and method 'pilihKategori'");
    target.edtKategori = Utils.castView(view, R.id.edt_kategori, "field 'edtKategori'", Button.class);
    viewKategori = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pilihKategori();
      }
    });
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.ckWa = Utils.findRequiredViewAsType(source, R.id.ck_wa, "field 'ckWa'", CheckBox.class);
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
    TambahItemActivity target = this.target;
    // target was nulled by the first unbind, so calling unbind again throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity holds no view references after unbinding.
    target.toolbar = null;
    target.rvList = null;
    target.edtNama = null;
    target.edtLokasi = null;
    target.edtKategori = null;
    target.edtHp = null;
    target.ckWa = null;
    target.edtHarga = null;
    target.edtDeskripsi = null;
    target.edtKondisi = null;
    target.btnIklan = null;
    target.txtKoin = null;
    target.progressBar = null;

    // The anonymous listeners capture target. Removing them before dropping the view references
    // keeps the views from holding the activity.
    viewLokasi.setOnClickListener(null);
    viewLokasi = null;
    viewKategori.setOnClickListener(null);
    viewKategori = null;
    viewKondisi.setOnClickListener(null);
    viewKondisi = null;
    viewIklan.setOnClickListener(null);
    viewIklan = null;
  }
}
