/*
 * Finds the favorites screen's views inside a root view, stores them in the fragment's fields and
 * sends save-button clicks to the fragment's onClick. unbind undoes all of this. The constructor
 * must run once the fragment's view exists. unbind works only once, because it clears the target
 * and throws on a second call.
 */
package pe.com.priririo.giftcardexpress.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

/**
 * Binds FavoritesFragment's list and save button, and routes the button's click to onClick.
 */
public class FavoritesFragment_ViewBinding<T extends FavoritesFragment> implements Unbinder {
  protected T target;

  /**
   * The button view is kept here so unbind can still remove its click listener after the
   * fragment's field has been set to null.
   */
  private View saveButtonView;

  @UiThread
  public FavoritesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.save_button, "field 'linearLayout_save' and method 'onClick'");
    target.linearLayout_save = Utils.castView(view, R.id.save_button, "field 'linearLayout_save'", LinearLayout.class);
    saveButtonView = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks, so a quick double tap on
    // save does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mRv_favorite_list = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'mRv_favorite_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayout_save = null;
    target.mRv_favorite_list = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    this.target = null;
  }
}
