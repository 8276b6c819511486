/*
 * Binds TambahMerchant's toolbar, coin text, form fields, list, category check boxes and WhatsApp
 * check box from a root view into the activity's fields. Three views also get debouncing click
 * listeners: edt_lokasi calls pilihLokasi, btn_iklan calls tambahIklan and edt_kategori calls
 * pilihKategori. Those three views are kept here so that unbind can detach their listeners after
 * it nulls every bound field. unbind may run only once.
 */
package id.calvatra.dkhalifah;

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

public class TambahMerchant_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once it is null, further unbind calls throw.
   */
  private TambahMerchant target;

  private View lokasiView;

  private View iklanView;

  private View kategoriView;

  @UiThread
  public TambahMerchant_ViewBinding(TambahMerchant target) {
    // Without an explicit root, ids are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TambahMerchant_ViewBinding(final TambahMerchant target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtKoin = Utils.findRequiredViewAsType(source, R.id.txtKoin, "field 'txtKoin'", TextView.class);
    target.edtNama = Utils.findRequiredViewAsType(source, R.id.edt_nama, "field 'edtNama'", EditText.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    // edt_lokasi must be a Button in the layout, since castView throws for any other view type.
    view = Utils.findRequiredView(source, R.id.edt_lokasi, "field 'edtLokasi' and method 'pilihLokasi'");
    target.edtLokasi = Utils.castView(view, R.id.edt_lokasi, "field 'edtLokasi'", Button.class);
    lokasiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pilihLokasi();
      }
    });
    // The ad button is stored as a field and also wired to tambahIklan.
    view = Utils.findRequiredView(source, R.id.btn_iklan, "field 'btnIklan' and method 'tambahIklan'");
    target.btnIklan = Utils.castView(view, R.id.btn_iklan, "field 'btnIklan'", Button.class);
    iklanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tambahIklan();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Only the RecyclerView reference is bound here; its adapter and layout are left to the
    // activity.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // Eleven category check boxes are bound as plain fields, with no listeners, so their state is
    // read by the activity when it needs it.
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
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.ckWa = Utils.findRequiredViewAsType(source, R.id.ck_wa, "field 'ckWa'", CheckBox.class);
    // edt_kategori has no activity field, so kategoriView is the only reference through which its
    // listener can be removed.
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
    TambahMerchant target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtKoin = null;
    target.edtNama = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.edtLokasi = null;
    target.btnIklan = null;
    target.progressBar = null;
    target.rvList = null;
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
    target.edtHp = null;
    target.ckWa = null;

    // Listeners are removed so that the views stop holding the activity through the anonymous
    // listener classes.
    lokasiView.setOnClickListener(null);
    lokasiView = null;
    iklanView.setOnClickListener(null);
    iklanView = null;
    kategoriView.setOnClickListener(null);
    kategoriView = null;
  }
}
