/*
 * Connects ProfileFragment's fields to the views found under a layout root and routes taps on the
 * logout text and the edit button to onClickLogOut and onEdit. Each lookup is required, so a
 * missing id or a view of the wrong type throws while the binding is being built. unbind reverses
 * every step and can run only once.
 */
package pe.com.priririo.giftcardexpress.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131230920;

  private View view2131230842;

  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTv_username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTv_username'", TextView.class);
    target.mTv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTv_name'", TextView.class);
    target.mTv_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'mTv_email'", TextView.class);
    target.mTv_telefono = Utils.findRequiredViewAsType(source, R.id.telefono, "field 'mTv_telefono'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'mTv_logout' and method 'onClickLogOut'");
    target.mTv_logout = Utils.castView(view, R.id.logout, "field 'mTv_logout'", TextView.class);
    view2131230920 = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so logout does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogOut();
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.editar, "field 'mBtn_edit' and method 'onEdit'");
    target.mBtn_edit = Utils.castView(view, R.id.editar, "field 'mBtn_edit'", Button.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv_username = null;
    target.mTv_name = null;
    target.mTv_email = null;
    target.mTv_telefono = null;
    target.mTv_logout = null;
    target.mAvatar = null;
    target.mBtn_edit = null;

    // Removing the listeners stops these views from holding on to the fragment.
    view2131230920.setOnClickListener(null);
    view2131230920 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;

    this.target = null;
  }
}
