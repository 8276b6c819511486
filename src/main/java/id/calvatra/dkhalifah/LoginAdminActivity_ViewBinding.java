/*
 * Binds LoginAdminActivity's two text fields, progress bar and login button from a root view. It
 * attaches a debouncing click listener that calls login. unbind clears those fields and the
 * listener, and it may run only once.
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

public class LoginAdminActivity_ViewBinding implements Unbinder {
  private LoginAdminActivity target;

  private View loginView;

  @UiThread
  public LoginAdminActivity_ViewBinding(LoginAdminActivity target) {
    // With no root given, ids are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAdminActivity_ViewBinding(final LoginAdminActivity target, View source) {
    this.target = target;

    View view;
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAdminActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUsername = null;
    target.edtPassword = null;
    target.progressBar = null;
    target.btnLogin = null;

    // The kept loginView is the only way left to detach the listener after the activity's field is
    // cleared.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
