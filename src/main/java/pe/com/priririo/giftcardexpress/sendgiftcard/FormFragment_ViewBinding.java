/*
 * Connects `FormFragment`'s annotated fields and click handlers to the views in its inflated
 * layout. The constructor looks up each view by ID, assigns it to the matching field, and for five
 * views installs a click listener that calls the fragment's handler method. Those five views are
 * also kept here so `unbind` can remove their listeners and clear every field. `unbind` may run
 * only once per instance.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class FormFragment_ViewBinding<T extends FormFragment> implements Unbinder {
  protected T target;

  private View view2131230850;

  private View view2131230788;

  private View view2131230964;

  private View view2131231069;

  private View view2131231033;

  @UiThread
  public FormFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing view fails with an error naming the field and method from this
    // description string.
    view = Utils.findRequiredView(source, R.id.enviar, "field 'mBtn_enviar' and method 'Enviar'");
    target.mBtn_enviar = Utils.castView(view, R.id.enviar, "field 'mBtn_enviar'", Button.class);
    view2131230850 = view;
    // The debouncing listener drops rapid repeat clicks, which keeps a double tap from starting
    // two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Enviar();
      }
    });
    // `mBtn_anterior` is bound but gets no listener; back navigation is wired through `volver`
    // below.
    target.mBtn_anterior = Utils.findRequiredViewAsType(source, R.id.anterior, "field 'mBtn_anterior'", Button.class);
    target.mEt_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'mEt_name'", EditText.class);
    target.mEt_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEt_email'", EditText.class);
    target.mEt_PhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mEt_PhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.check_terms, "field 'mCb_terms' and method 'onCheckTerms'");
    target.mCb_terms = Utils.castView(view, R.id.check_terms, "field 'mCb_terms'", CheckBox.class);
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_visa, "field 'payVisa' and method 'payVisa'");
    target.payVisa = Utils.castView(view, R.id.pay_visa, "field 'payVisa'", ImageView.class);
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payVisa();
      }
    });
    view = Utils.findRequiredView(source, R.id.volver, "field 'volver' and method 'Anterior'");
    target.volver = Utils.castView(view, R.id.volver, "field 'volver'", TextView.class);
    view2131231069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Anterior();
      }
    });
    view = Utils.findRequiredView(source, R.id.terminos, "field 'terminos' and method 'onClickTerminos'");
    target.terminos = Utils.castView(view, R.id.terminos, "field 'terminos'", TextView.class);
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerminos();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds `target` already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding views after its layout is gone.
    target.mBtn_enviar = null;
    target.mBtn_anterior = null;
    target.mEt_name = null;
    target.mEt_email = null;
    target.mEt_PhoneNumber = null;
    target.mCb_terms = null;
    target.payVisa = null;
    target.volver = null;
    target.terminos = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the fragment.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;

    this.target = null;
  }
}
