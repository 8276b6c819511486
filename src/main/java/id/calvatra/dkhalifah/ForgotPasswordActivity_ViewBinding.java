/*
 * Binds ForgotPasswordActivity's phone field and progress bar from the layout and routes the
 * cancel and continue buttons to cancelReset and resetPassword through debouncing listeners.
 * Lookups throw with the quoted description when an id is missing. unbind is allowed once and
 * undoes both the fields and the listeners.
 */
package id.calvatra.dkhalifah;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * Both button views are kept only so unbind can remove their listeners; the activity has no
   * fields for them.
   */
  private View cancelView;

  private View continueView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelReset'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelReset();
      }
    });
    // view is reassigned here, which is why the cancel button was saved to its own field first.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'resetPassword'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Throws on a second call because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtHp = null;
    target.progressBar = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
