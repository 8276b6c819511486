/*
 * Connects EditMerchantActivity's annotated fields to views in its layout and wires three
 * clickable views to its handlers, so the activity can use those fields between binding and
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one accepts any root view. Each lookup fails at binding time when a view id is absent or of the
 * wrong class. unbind reverses all of it exactly once, nulling the fields and removing the
 * listeners.
 */
package id.calvatra.dkhalifah;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditMerchantActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared so that a second unbind
   * can be caught.
   */
  private EditMerchantActivity target;

  /**
   * Kept apart from the target's field so its listener can still be removed in unbind after the
   * target fields are nulled.
   */
  private View lokasiView;

  private View iklanView;

  private View kategoriView;

  /**
   * Uses the whole window's decor view as the search root, so the activity's content view must
   * already be set when this runs.
   */
  @UiThread
  public EditMerchantActivity_ViewBinding(EditMerchantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMerchantActivity_ViewBinding(final EditMerchantActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when the id is missing, so a
    // layout that drops a view fails here instead of later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtNama = Utils.findRequiredViewAsType(source, R.id.edt_nama, "field 'edtNama'", EditText.class);
    // The same view is both stored as a Button field and given a click listener, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.edt_lokasi, "field 'edtLokasi' and method 'pilihLokasi'");
    target.edtLokasi = Utils.castView(view, R.id.edt_lokasi, "field 'edtLokasi'", Button.class);
    lokasiView = view;
    // The debouncing listener forwards taps to pilihLokasi while filtering out rapid repeated
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pilihLokasi();
      }
    });
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.ckWa = Utils.findRequiredViewAsType(source, R.id.ck_wa, "field 'ckWa'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_iklan, "field 'btnIklan' and method 'tambahIklan'");
    target.btnIklan = Utils.castView(view, R.id.btn_iklan, "field 'btnIklan'", Button.class);
    iklanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tambahIklan();
      }
    });
    target.txtKoin = Utils.findRequiredViewAsType(source, R.id.txtKoin, "field 'txtKoin'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    target.imgFoto = Utils.findRequiredViewAsType(source, R.id.img_foto, "field 'imgFoto'", ImageView.class);
    target.chkBarang = Utils.findRequiredViewAsType(source, R.id.chk_barang, "field 'chkBarang'", CheckBox.class);
    target.chkJasa = Utils.findRequiredViewAsType(source, R.id.chk_jasa, "field 'chkJasa'", CheckBox.class);
    target.chkKecantikan = Utils.findRequiredViewAsType(source, R.id.chk_kecantikan, "field 'chkKecantikan'", CheckBox.class);
    target.chkBaby = Utils.findRequiredViewAsType(source, R.id.chk_baby, "field 'chkBaby'", CheckBox.class);
    target.chkPerlengkapan = Utils.findRequiredViewAsType(source, R.id.chk_perlengkapan, "field 'chkPerlengkapan'", CheckBox.class);
    target.chkKuliner = Utils.findRequiredViewAsType(source, R.id.chk_kuliner, "field 'chkKuliner'", CheckBox.class);
    target.chkPet = Utils.findRequiredViewAsType(source, R.id.chk_pet, "field 'chkPet'", CheckBox.class);
    target.chkBangunan = Utils.findRequiredViewAsType(source, R.id.chk_bangunan, "field 'chkBangunan'", CheckBox.class);
    target.chkFashion = Utils.findRequiredViewAsType(source, R.id.chk_fashion, "field 'chkFashion'", CheckBox.class);
    target.chkPeternakan = Utils.findRequiredViewAsType(source, R.id.chk_peternakan, "field 'chkPeternakan'", CheckBox.class);
    target.chkProperti = Utils.findRequiredViewAsType(source, R.id.chk_properti, "field 'chkProperti'", CheckBox.class);
    target.rvJenis = Utils.findRequiredViewAsType(source, R.id.rv_jenis, "field 'rvJenis'", RecyclerView.class);
    // This view gets only a click handler and no activity field, so the activity reaches it only
    // through pilihKategori.
    view = Utils.findRequiredView(source, R.id.edt_kategori, "method 'pilihKategori'");
    kategoriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pilihKategori();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMerchantActivity target = this.target;
    // A second call finds target already null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields drops the activity's references to the layout's views.
    target.toolbar = null;
    target.edtNama = null;
    target.edtLokasi = null;
    target.edtHp = null;
    target.ckWa = null;
    target.btnIklan = null;
    target.txtKoin = null;
    target.progressBar = null;
    target.imgEdit = null;
    target.imgFoto = null;
    target.chkBarang = null;
    target.chkJasa = null;
    target.chkKecantikan = null;
    target.chkBaby = null;
    target.chkPerlengkapan = null;
    target.chkKuliner = null;
    target.chkPet = null;
    target.chkBangunan = null;
    target.chkFashion = null;
    target.chkPeternakan = null;
    target.chkProperti = null;
    target.rvJenis = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, each of which
    // captures the activity.
    lokasiView.setOnClickListener(null);
    lokasiView = null;
    iklanView.setOnClickListener(null);
    iklanView = null;
    kategoriView.setOnClickListener(null);
    kategoriView = null;
  }
}
