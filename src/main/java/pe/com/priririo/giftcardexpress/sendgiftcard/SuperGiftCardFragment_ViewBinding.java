/*
 * Connects the fragment's layout views to its annotated fields and sends pay button clicks to its
 * onClick method; unbind undoes both. The constructor looks up each id in the inflated view, and
 * unbind clears the fields and removes the click listener.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class SuperGiftCardFragment_ViewBinding<T extends SuperGiftCardFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the pay button only so that unbind can remove its click listener.
   */
  private View view2131230768;

  @UiThread
  public SuperGiftCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtn_pay' and method 'onClick'");
    target.mBtn_pay = Utils.castView(view, R.id.btn_pay, "field 'mBtn_pay'", Button.class);
    view2131230768 = view;
    // The debouncing listener drops clicks that come too close together, which keeps one tap from
    // running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEt_amount = Utils.findRequiredViewAsType(source, R.id.set_amount, "field 'mEt_amount'", EditText.class);
    target.mTv_LocalName = Utils.findRequiredViewAsType(source, R.id.localName, "field 'mTv_LocalName'", TextView.class);
    target.mTv_MinAmount = Utils.findRequiredViewAsType(source, R.id.min_amount, "field 'mTv_MinAmount'", TextView.class);
    target.mTv_MaxAmount = Utils.findRequiredViewAsType(source, R.id.max_amount, "field 'mTv_MaxAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn_pay = null;
    target.mEt_amount = null;
    target.mTv_LocalName = null;
    target.mTv_MinAmount = null;
    target.mTv_MaxAmount = null;

    view2131230768.setOnClickListener(null);
    view2131230768 = null;

    this.target = null;
  }
}
