/*
 * Connects an EditProfile screen to its layout. It finds the avatar, six text fields and the save
 * button by id and stores them in the target's fields. Avatar clicks go to pickPhoto and save
 * clicks go to saveUserInfo. unbind reverses all of this and can run only once per binding.
 */
package pe.com.priririo.giftcardexpress.editprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class EditProfile_ViewBinding<T extends EditProfile> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View avatarView;

  private View saveView;

  @UiThread
  public EditProfile_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source layout, and uses the description
    // string in that error.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mIv_avatar' and method 'pickPhoto'");
    target.mIv_avatar = Utils.castView(view, R.id.avatar, "field 'mIv_avatar'", ImageView.class);
    avatarView = view;
    // A debouncing listener drops rapid repeat taps, so a double tap calls pickPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    target.mEt_firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mEt_firstName'", EditText.class);
    target.mEt_lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mEt_lastName'", EditText.class);
    target.mEt_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEt_email'", EditText.class);
    target.mEt_cellphone = Utils.findRequiredViewAsType(source, R.id.cellphone, "field 'mEt_cellphone'", EditText.class);
    target.mEt_password = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEt_password'", EditText.class);
    target.mEt_cPassword = Utils.findRequiredViewAsType(source, R.id.c_password, "field 'mEt_cPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mBtn_save' and method 'saveUserInfo'");
    target.mBtn_save = Utils.castView(view, R.id.save, "field 'mBtn_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUserInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIv_avatar = null;
    target.mEt_firstName = null;
    target.mEt_lastName = null;
    target.mEt_email = null;
    target.mEt_cellphone = null;
    target.mEt_password = null;
    target.mEt_cPassword = null;
    target.mBtn_save = null;

    // Removing the listeners stops the views from calling into a target whose fields are now null.
    avatarView.setOnClickListener(null);
    avatarView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
