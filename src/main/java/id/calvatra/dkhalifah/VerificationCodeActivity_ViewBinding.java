/*
 * Connects VerificationCodeActivity to its layout: the constructor looks up each required view,
 * casts it and writes it into the activity's package-visible fields, and it wires the continue
 * button to continueVerif. The one-argument constructor searches the window's decor view, so it
 * must run after the activity has set its content view. unbind undoes all of this exactly once,
 * clearing the activity's fields and the button listener so the views can be released.
 */
package id.calvatra.dkhalifah;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as already
   * released.
   */
  private VerificationCodeActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view it was attached to.
   */
  private View btnContinue;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    // Searches the whole window, so every id below must exist in the layout already set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field in the text given when the view is
    // missing or has another type, so a layout change shows up here at bind time.
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.txtUser = Utils.findRequiredViewAsType(source, R.id.txt_user, "field 'txtUser'", TextView.class);
    target.edt1 = Utils.findRequiredViewAsType(source, R.id.edt1, "field 'edt1'", EditText.class);
    target.edt2 = Utils.findRequiredViewAsType(source, R.id.edt2, "field 'edt2'", EditText.class);
    target.edt3 = Utils.findRequiredViewAsType(source, R.id.edt3, "field 'edt3'", EditText.class);
    target.edt4 = Utils.findRequiredViewAsType(source, R.id.edt4, "field 'edt4'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The button gets no field on the activity; only its click is bound, and the text names the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'continueVerif'");
    btnContinue = view;
    // The debouncing listener drops a second tap arriving before the first is handled, so a fast
    // double tap calls continueVerif once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueVerif();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A second unbind call throws instead of silently passing, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtHp = null;
    target.txtUser = null;
    target.edt1 = null;
    target.edt2 = null;
    target.edt3 = null;
    target.edt4 = null;
    target.progressBar = null;

    // Detaching the listener drops its reference to the activity held by the anonymous class.
    btnContinue.setOnClickListener(null);
    btnContinue = null;
  }
}
