/*
 * Binds LoginActivity's views and click handlers from a root view, and removes them again. The
 * constructor finds the two text fields, the progress bar and the two buttons by id and writes
 * them into the activity's fields. It then attaches debouncing click listeners that call login,
 * register, loginAdmin and forgetPassword on the activity. The four clicked views are kept here so
 * that unbind can detach their listeners. unbind may run only once, because it clears target and a
 * second call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * removed.
   */
  private LoginActivity target;

  private View loginView;

  private View registerView;

  private View memberView;

  private View forgetView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without these ids fails at bind time rather than at first use.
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
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    // tx_member and btn_forget get only a click listener and no activity field, so the listener is
    // the only thing unbind has to undo for them.
    view = Utils.findRequiredView(source, R.id.tx_member, "method 'loginAdmin'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginAdmin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "method 'forgetPassword'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // This check is the only guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUsername = null;
    target.edtPassword = null;
    target.progressBar = null;
    target.btnLogin = null;
    target.btnRegister = null;

    // Listeners are detached so that the views no longer reference the activity through the
    // anonymous listener classes.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
