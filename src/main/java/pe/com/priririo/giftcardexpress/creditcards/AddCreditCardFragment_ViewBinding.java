/*
 * Connects AddCreditCardFragment to its layout. The constructor finds each required view by id,
 * casts it into the fragment's field, and sets a debounced click listener on the save button that
 * calls guardar. unbind clears those fields and the listener so the fragment no longer holds the
 * views; it works once, and a second call throws.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devmarvel.creditcardentry.library.CreditCardForm;

import pe.com.priririo.giftcardexpress.R;

public class AddCreditCardFragment_ViewBinding<T extends AddCreditCardFragment> implements Unbinder {
  protected T target;

  private View guardarView;

  @UiThread
  public AddCreditCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, raises an error whose message names the field in
    // quotes.
    target.mEt_nombre = Utils.findRequiredViewAsType(source, R.id.nombre, "field 'mEt_nombre'", EditText.class);
    target.mEt_apellido = Utils.findRequiredViewAsType(source, R.id.apellido, "field 'mEt_apellido'", EditText.class);
    target.mEt_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEt_email'", EditText.class);
    target.creditCardForm = Utils.findRequiredViewAsType(source, R.id.credit_card_form, "field 'creditCardForm'", CreditCardForm.class);
    view = Utils.findRequiredView(source, R.id.guardar, "method 'guardar'");
    // Kept so that unbind can remove the listener again.
    guardarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guardar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEt_nombre = null;
    target.mEt_apellido = null;
    target.mEt_email = null;
    target.creditCardForm = null;

    guardarView.setOnClickListener(null);
    guardarView = null;

    this.target = null;
  }
}
