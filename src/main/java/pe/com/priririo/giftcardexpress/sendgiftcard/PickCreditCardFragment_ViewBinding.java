/*
 * Connects PickCreditCardFragment's annotated fields and click handlers to its inflated layout.
 * The constructor finds each view by id in source, casts it to the field's type and assigns it. It
 * also attaches debounced listeners that call onNext, onAddCreditCard and onCheckTerms. unbind
 * nulls every field and listener, and a second call throws.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devmarvel.creditcardentry.library.CreditCardForm;

import pe.com.priririo.giftcardexpress.R;

public class PickCreditCardFragment_ViewBinding<T extends PickCreditCardFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the pay button so unbind can remove its listener.
   */
  private View view2131230768;

  /**
   * Holds the add-card row so unbind can remove its listener.
   */
  private View view2131230750;

  /**
   * Holds the terms checkbox so unbind can remove its listener.
   */
  private View view2131230788;

  @UiThread
  public PickCreditCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtn_pay' and method 'onNext'");
    target.mBtn_pay = Utils.castView(view, R.id.btn_pay, "field 'mBtn_pay'", Button.class);
    view2131230768 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap runs onNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.mTv_amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mTv_amount'", TextView.class);
    target.cardList = Utils.findRequiredViewAsType(source, R.id.credicards, "field 'cardList'", ListView.class);
    target.mTv_GcName = Utils.findRequiredViewAsType(source, R.id.giftcardname, "field 'mTv_GcName'", TextView.class);
    target.mLinear_noPayMethod = Utils.findRequiredViewAsType(source, R.id.no_pay_method, "field 'mLinear_noPayMethod'", LinearLayout.class);
    target.mSv_guestMode = Utils.findRequiredViewAsType(source, R.id.guest_mode, "field 'mSv_guestMode'", ScrollView.class);
    target.mEt_nombre = Utils.findRequiredViewAsType(source, R.id.nombre, "field 'mEt_nombre'", EditText.class);
    target.creditCardForm = Utils.findRequiredViewAsType(source, R.id.credit_card_form, "field 'creditCardForm'", CreditCardForm.class);
    view = Utils.findRequiredView(source, R.id.add_card_button, "field 'mLl_addCreditCard' and method 'onAddCreditCard'");
    target.mLl_addCreditCard = Utils.castView(view, R.id.add_card_button, "field 'mLl_addCreditCard'", LinearLayout.class);
    view2131230750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_terms, "field 'mCb_terms' and method 'onCheckTerms'");
    target.mCb_terms = Utils.castView(view, R.id.check_terms, "field 'mCb_terms'", CheckBox.class);
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckTerms();
      }
    });
    target.giftcardview = Utils.findRequiredViewAsType(source, R.id.giftcardview, "field 'giftcardview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn_pay = null;
    target.mTv_amount = null;
    target.cardList = null;
    target.mTv_GcName = null;
    target.mLinear_noPayMethod = null;
    target.mSv_guestMode = null;
    target.mEt_nombre = null;
    target.creditCardForm = null;
    target.mLl_addCreditCard = null;
    target.mCb_terms = null;
    target.giftcardview = null;

    // Listeners are removed so the views no longer keep the fragment reachable.
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230750.setOnClickListener(null);
    view2131230750 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;

    this.target = null;
  }
}
