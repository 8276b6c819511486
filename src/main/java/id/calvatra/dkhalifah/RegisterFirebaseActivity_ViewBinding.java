/*
 * Connects RegisterFirebaseActivity's annotated fields to the views of its layout and wires the
 * Continue button to continueVerif; unbind undoes both. The one-argument constructor uses the
 * window's decor view as the root for the lookups. The two-argument constructor performs each
 * lookup and stores the button so unbind can detach its listener.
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

public class RegisterFirebaseActivity_ViewBinding implements Unbinder {
  private RegisterFirebaseActivity target;

  private View continueView;

  @UiThread
  public RegisterFirebaseActivity_ViewBinding(RegisterFirebaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterFirebaseActivity_ViewBinding(final RegisterFirebaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.edtHp = Utils.findRequiredViewAsType(source, R.id.edt_hp, "field 'edtHp'", EditText.class);
    target.txtUser = Utils.findRequiredViewAsType(source, R.id.txt_user, "field 'txtUser'", TextView.class);
    target.edt1 = Utils.findRequiredViewAsType(source, R.id.edt1, "field 'edt1'", EditText.class);
    target.edt2 = Utils.findRequiredViewAsType(source, R.id.edt2, "field 'edt2'", EditText.class);
    target.edt3 = Utils.findRequiredViewAsType(source, R.id.edt3, "field 'edt3'", EditText.class);
    target.edt4 = Utils.findRequiredViewAsType(source, R.id.edt4, "field 'edt4'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtFailed = Utils.findRequiredViewAsType(source, R.id.txt_failed, "field 'txtFailed'", TextView.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.tv_coundown, "field 'txtCountDown'", TextView.class);
    target.txtResend = Utils.findRequiredViewAsType(source, R.id.txt_resend, "field 'txtResend'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'continueVerif'");
    continueView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one press starts one
    // verification.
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
    RegisterFirebaseActivity target = this.target;
    // unbind works only once: it clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtHp = null;
    target.txtUser = null;
    target.edt1 = null;
    target.edt2 = null;
    target.edt3 = null;
    target.edt4 = null;
    target.progressBar = null;
    target.txtFailed = null;
    target.txtCountDown = null;
    target.txtResend = null;
    target.edtCode = null;

    // Removes the click listener so the button no longer calls into the activity after unbinding.
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
