/*
 * Binds the shop store fragment's layout views to its fields by resource id and routes taps on the
 * store button to onClickTiendas. The constructor finds each view in the inflated source and casts
 * it to the field's type. It fails fast if an id is missing or the view has another class. The
 * binding keeps the target and the store button so unbind can null every field and detach the
 * listener. After that, the binding counts as cleared, so unbind may run only once per binding.
 */
package pe.com.priririo.giftcardexpress.shopStore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.widgets.CustomEditText;
import pe.com.priririo.giftcardexpress.widgets.CustomTextView;

/**
 * T lets one binding serve ShopStoreFragment or a subclass; target stays set until unbind, and a
 * null target is how unbind detects it already ran.
 */
public class ShopStoreFragment_ViewBinding<T extends ShopStoreFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener that the constructor attaches.
   */
  private View storeButtonView;

  /**
   * Must run on the UI thread after the fragment's view is inflated, because every lookup searches
   * source by id.
   */
  @UiThread
  public ShopStoreFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text is what ButterKnife puts in its exception message when store_button is
    // absent, naming both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.store_button, "field 'mButtonStore' and method 'onClickTiendas'");
    target.mButtonStore = Utils.castView(view, R.id.store_button, "field 'mButtonStore'", Button.class);
    storeButtonView = view;
    // The debouncing listener guards against a rapid double tap calling onClickTiendas twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTiendas();
      }
    });
    // Each lookup finds and casts in one step, so a missing id or a view of the wrong class throws
    // here at bind time rather than later as a null or a failed cast inside the fragment.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo_addidas, "field 'mLogo'", ImageView.class);
    target.mIvGc1 = Utils.findRequiredViewAsType(source, R.id.g1, "field 'mIvGc1'", ImageView.class);
    target.mIvGc2 = Utils.findRequiredViewAsType(source, R.id.g2, "field 'mIvGc2'", ImageView.class);
    target.mIvGc3 = Utils.findRequiredViewAsType(source, R.id.g3, "field 'mIvGc3'", ImageView.class);
    target.mIvGc4 = Utils.findRequiredViewAsType(source, R.id.g4, "field 'mIvGc4'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mTextGc1 = Utils.findRequiredViewAsType(source, R.id.textgc1, "field 'mTextGc1'", TextView.class);
    target.mTextGc2 = Utils.findRequiredViewAsType(source, R.id.textgc2, "field 'mTextGc2'", TextView.class);
    target.mTextGc3 = Utils.findRequiredViewAsType(source, R.id.textgc3, "field 'mTextGc3'", TextView.class);
    target.mTextGc4 = Utils.findRequiredViewAsType(source, R.id.textgc4, "field 'mTextGc4'", TextView.class);
    target.mTvStorePicked = Utils.findRequiredViewAsType(source, R.id.store_picked, "field 'mTvStorePicked'", TextView.class);
    target.mTv_web = Utils.findRequiredViewAsType(source, R.id.web, "field 'mTv_web'", TextView.class);
    target.mLvLocalList = Utils.findRequiredViewAsType(source, R.id.local_list, "field 'mLvLocalList'", ListView.class);
    target.contGv1 = Utils.findRequiredViewAsType(source, R.id.container_gc1, "field 'contGv1'", FrameLayout.class);
    target.contGv2 = Utils.findRequiredViewAsType(source, R.id.container_gc2, "field 'contGv2'", FrameLayout.class);
    target.contGv3 = Utils.findRequiredViewAsType(source, R.id.container_gc3, "field 'contGv3'", FrameLayout.class);
    target.contGv4 = Utils.findRequiredViewAsType(source, R.id.container_gc4, "field 'contGv4'", FrameLayout.class);
    target.superGiftCard = Utils.findRequiredViewAsType(source, R.id.container_super, "field 'superGiftCard'", LinearLayout.class);
    // The plus and minus controls are bound as custom text views, and no listeners are set on them
    // here.
    target.btnPlus = Utils.findRequiredViewAsType(source, R.id.icPlus, "field 'btnPlus'", CustomTextView.class);
    target.btnMinus = Utils.findRequiredViewAsType(source, R.id.icMinus, "field 'btnMinus'", CustomTextView.class);
    target.txtAmountSuper = Utils.findRequiredViewAsType(source, R.id.txtAmountSuper, "field 'txtAmountSuper'", CustomEditText.class);
    target.mTv_MinAmount = Utils.findRequiredViewAsType(source, R.id.min_amount, "field 'mTv_MinAmount'", CustomTextView.class);
    target.mTv_MaxAmount = Utils.findRequiredViewAsType(source, R.id.max_amount, "field 'mTv_MaxAmount'", CustomTextView.class);
    target.btnSuperBuy = Utils.findRequiredViewAsType(source, R.id.btnSuperBuy, "field 'btnSuperBuy'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Copying target to a local and checking it makes a second unbind throw instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the views, so the view tree can be
    // collected even while the fragment object lives on.
    target.mButtonStore = null;
    target.mLogo = null;
    target.mIvGc1 = null;
    target.mIvGc2 = null;
    target.mIvGc3 = null;
    target.mIvGc4 = null;
    target.mDescription = null;
    target.mTextGc1 = null;
    target.mTextGc2 = null;
    target.mTextGc3 = null;
    target.mTextGc4 = null;
    target.mTvStorePicked = null;
    target.mTv_web = null;
    target.mLvLocalList = null;
    target.contGv1 = null;
    target.contGv2 = null;
    target.contGv3 = null;
    target.contGv4 = null;
    target.superGiftCard = null;
    target.btnPlus = null;
    target.btnMinus = null;
    target.txtAmountSuper = null;
    target.mTv_MinAmount = null;
    target.mTv_MaxAmount = null;
    target.btnSuperBuy = null;

    // The anonymous listener captured target, so detaching it cuts the button's path back to the
    // fragment.
    storeButtonView.setOnClickListener(null);
    storeButtonView = null;

    // Cleared last so the null check at the top catches any later unbind call.
    this.target = null;
  }
}
