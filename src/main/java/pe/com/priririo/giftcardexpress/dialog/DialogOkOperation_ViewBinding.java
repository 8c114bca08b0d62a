/*
 * Connects a DialogOkOperation to its inflated layout. The constructor looks up each view id in
 * the source view and assigns it to the matching field, throwing if a view is missing or has the
 * wrong type. unbind sets those same fields back to null and may be called only once.
 */
package pe.com.priririo.giftcardexpress.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class DialogOkOperation_ViewBinding<T extends DialogOkOperation> implements Unbinder {
  protected T target;

  @UiThread
  public DialogOkOperation_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the exception message raised when the id is absent or the view
    // is not a TextView.
    target.num_order = Utils.findRequiredViewAsType(source, R.id.num_order, "field 'num_order'", TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner_tdc, "field 'owner'", TextView.class);
    target.number_tdc = Utils.findRequiredViewAsType(source, R.id.number_tdc, "field 'number_tdc'", TextView.class);
    target.date_time = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'date_time'", TextView.class);
    target.importe = Utils.findRequiredViewAsType(source, R.id.importe, "field 'importe'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.terminos = Utils.findRequiredViewAsType(source, R.id.terminos, "field 'terminos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.num_order = null;
    target.owner = null;
    target.number_tdc = null;
    target.date_time = null;
    target.importe = null;
    target.description = null;
    target.terminos = null;

    // Clearing target is what makes the next unbind call fail.
    this.target = null;
  }
}
