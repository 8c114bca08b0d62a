/*
 * Finds the fragment's list, empty-state text and search box in the inflated layout and assigns
 * them to its fields, failing if any is missing or of the wrong type. unbind clears those fields
 * and drops the target, so calling it a second time throws.
 */
package pe.com.priririo.giftcardexpress.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class GeneralMainFragment_ViewBinding<T extends GeneralMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GeneralMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found or
    // cast.
    target.mTiendaList = Utils.findRequiredViewAsType(source, R.id.tiendalist, "field 'mTiendaList'", RecyclerView.class);
    target.noStores = Utils.findRequiredViewAsType(source, R.id.nostores, "field 'noStores'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTiendaList = null;
    target.noStores = null;
    target.mSearchView = null;

    this.target = null;
  }
}
