/*
 * Binds RegisterActivity's six text fields, progress bar and register button from a root view. It
 * attaches a debouncing listener that calls daftar. unbind clears them again and may run only
 * once.
 */
package id.calvatra.dkhalifah;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is used as the root when none is given, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.edtNama = Utils.findRequiredViewAsType(source, R.id.edt_nama, "field 'edtNama'", EditText.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.edtReferral = Utils.findRequiredViewAsType(source, R.id.edt_referral, "field 'edtReferral'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The register button is both stored as a field and given the listener, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'daftar'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.daftar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared before the fields, so a second call fails here even though the fields are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNama = null;
    target.edtUsername = null;
    target.edtHp = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtReferral = null;
    target.progressBar = null;
    target.btnRegister = null;

    // registerView is kept separately because the activity's btnRegister field is nulled just
    // above.
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
