/*
 * Wires a CreditCardFragment's views from its inflated layout and later undoes that wiring. The
 * constructor looks up four required views by id and stores them in the target's fields. It also
 * keeps the add-card button so its debounced click listener, which calls onAddCreditCard, can be
 * detached again. unbind clears those fields, removes the listener and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class CreditCardFragment_ViewBinding<T extends CreditCardFragment> implements Unbinder {
  protected T target;

  private View view2131230750;

  @UiThread
  public CreditCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.add_card_button, "field 'mBtn_addCard' and method 'onAddCreditCard'");
    target.mBtn_addCard = Utils.castView(view, R.id.add_card_button, "field 'mBtn_addCard'", LinearLayout.class);
    // Kept only so unbind can remove the click listener from this same view.
    view2131230750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditCard();
      }
    });
    target.mLinear_noPayMethod = Utils.findRequiredViewAsType(source, R.id.no_pay_method, "field 'mLinear_noPayMethod'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once; calling it twice is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardList = null;
    target.mBtn_addCard = null;
    target.mLinear_noPayMethod = null;
    target.mSwipeRefreshLayout = null;

    view2131230750.setOnClickListener(null);
    view2131230750 = null;

    this.target = null;
  }
}
