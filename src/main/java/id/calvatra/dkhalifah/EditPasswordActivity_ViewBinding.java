/*
 * Binds EditPasswordActivity's two password fields and progress bar from the layout and routes
 * taps on the submit button to btnSubmit through a debouncing listener. unbind may run only once;
 * it nulls those fields and removes the click listener.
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

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  /**
   * Kept so unbind can detach the submit listener, since the activity has no field for this
   * button.
   */
  private View submitView;

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.edtPassword2 = Utils.findRequiredViewAsType(source, R.id.edt_password2, "field 'edtPassword2'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'progressBar'", ProgressBar.class);
    // The description string is used in the error thrown when the layout lacks btn_submit.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btnSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPasswordActivity target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.edtPassword2 = null;
    target.progressBar = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
