/*
 * Binds SingupActivity's six EditText fields and its register button from a view tree, and undoes
 * that on unbind. The constructor fills the target's fields and routes clicks on the register view
 * to onRegister; unbind nulls those fields and removes the listener.
 */
package pe.com.priririo.giftcardexpress.singup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class SingupActivity_ViewBinding<T extends SingupActivity> implements Unbinder {
  protected T target;

  private View registerView;

  @UiThread
  public SingupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the id in source and casts it to EditText; ButterKnife throws if a
    // required view is missing or of another type, naming the field in its message.
    target.mEtNombre = Utils.findRequiredViewAsType(source, R.id.nombre, "field 'mEtNombre'", EditText.class);
    target.mEtApellido = Utils.findRequiredViewAsType(source, R.id.apellido, "field 'mEtApellido'", EditText.class);
    target.mEtTelefono = Utils.findRequiredViewAsType(source, R.id.telefono, "field 'mEtTelefono'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mEtcPassword = Utils.findRequiredViewAsType(source, R.id.c_password, "field 'mEtcPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "method 'onRegister'");
    // The button is kept so unbind can remove its listener.
    registerView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // posted, so a quick double tap calls onRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtNombre = null;
    target.mEtApellido = null;
    target.mEtTelefono = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtcPassword = null;

    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
