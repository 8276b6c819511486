/*
 * Connects the layout views of an EditIklanActivity to its fields and routes three button clicks
 * to its methods. The constructor looks up each view by id under a root view, casts it to the
 * field's type and stores it on the activity. The category, condition and ad buttons get click
 * listeners that call pilihKategori, pilihKondisi and tambahIklan. Calling unbind once clears
 * those fields and listeners.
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

public class EditIklanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private EditIklanActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewKategori;

  private View viewKondisi;

  private View viewIklan;

  @UiThread
  public EditIklanActivity_ViewBinding(EditIklanActivity target) {
    // With no root view given, the lookup searches the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIklanActivity_ViewBinding(final EditIklanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.edtNama = Utils.findRequiredViewAsType(source, R.id.edt_judul, "field 'edtNama'", EditText.class);
    target.edtLokasi = Utils.findRequiredViewAsType(source, R.id.edt_lokasi, "field 'edtLokasi'", Button.class);
    // The view is found and cast in separate steps so that the same reference can be stored, cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.edt_kategori, "field 'edtKategori' and method 'pilihKategori'");
    target.edtKategori = Utils.castView(view, R.id.edt_kategori, "field 'edtKategori'", Button.class);
    viewKategori = view;
    // The ButterKnife debouncing listener drops repeat clicks that arrive in quick succession.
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
    EditIklanActivity target = this.target;
    // A second call to unbind throws instead of repeating the cleanup.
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

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable.
    viewKategori.setOnClickListener(null);
    viewKategori = null;
    viewKondisi.setOnClickListener(null);
    viewKondisi = null;
    viewIklan.setOnClickListener(null);
    viewIklan = null;
  }
}
