/*
 * Binds MainActivity's views and routes taps on eight of them to its handler methods. The
 * constructor looks up each view, casts it to the field's type and, for the clickable ones,
 * installs a DebouncingOnClickListener that calls the matching no-argument method on the activity.
 * Each clickable view is also kept in a private field, because unbind needs those references
 * later. unbind nulls every bound field, removes each stored listener and then drops the target.
 */
package pe.com.priririo.giftcardexpress.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.priririo.giftcardexpress.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * These fields hold the views that received click listeners, so unbind can detach the listeners
   * later.
   */
  private View view2131230762;

  private View view2131230878;

  private View view2131230856;

  private View view2131230935;

  private View view2131230893;

  private View view2131231031;

  private View view2131230806;

  private View view2131230907;

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.menuTab, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.appProfile = Utils.findRequiredViewAsType(source, R.id.app_profile, "field 'appProfile'", LinearLayout.class);
    target.notification_sec = Utils.findRequiredViewAsType(source, R.id.notification_sec, "field 'notification_sec'", LinearLayout.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    // Each clickable view is looked up once and then cast, because the same view serves both as a
    // field and as a click source. That is why the description string names both the field and the
    // method.
    View view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    view2131230762 = view;
    // The debouncing listener keeps a quick second tap from running the handler twice. The handler
    // takes no arguments, so the clicked view p0 is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "field 'lyHome' and method 'onClickHome'");
    target.lyHome = Utils.castView(view, R.id.home, "field 'lyHome'", LinearLayout.class);
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.favoritos, "field 'lyfavoritos' and method 'onClickFavoritos'");
    target.lyfavoritos = Utils.castView(view, R.id.favoritos, "field 'lyfavoritos'", LinearLayout.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavoritos();
      }
    });
    // The same pattern repeats for each item: look up the view, cast it into its field, keep it
    // for unbind and route its clicks to one activity method.
    view = Utils.findRequiredView(source, R.id.nav_historial, "field 'lyHistoria' and method 'onClickHistorial'");
    target.lyHistoria = Utils.castView(view, R.id.nav_historial, "field 'lyHistoria'", LinearLayout.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHistorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.invitar, "field 'lyInvitar' and method 'onClickShare'");
    target.lyInvitar = Utils.castView(view, R.id.invitar, "field 'lyInvitar'", LinearLayout.class);
    view2131230893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tarjetas, "field 'lyTarjetas' and method 'onClickPays'");
    target.lyTarjetas = Utils.castView(view, R.id.tarjetas, "field 'lyTarjetas'", LinearLayout.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPays();
      }
    });
    view = Utils.findRequiredView(source, R.id.contac, "field 'lyContac' and method 'onClickConctacs'");
    target.lyContac = Utils.castView(view, R.id.contac, "field 'lyContac'", LinearLayout.class);
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConctacs();
      }
    });
    // drawer and contenedor are only bound as fields and get no click handling.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_handler, "field 'drawer'", LinearLayout.class);
    target.contenedor = Utils.findRequiredViewAsType(source, R.id.mcontainer, "field 'contenedor'", FrameLayout.class);
    // A tap on this view calls onHideBarProfile.
    view = Utils.findRequiredView(source, R.id.linear_darkness, "field 'linearDarkness' and method 'onHideBarProfile'");
    target.linearDarkness = Utils.castView(view, R.id.linear_darkness, "field 'linearDarkness'", LinearLayout.class);
    view2131230907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideBarProfile();
      }
    });
    target.mNotificationBar = Utils.findRequiredViewAsType(source, R.id.notification_bar, "field 'mNotificationBar'", LinearLayout.class);
    target.mLv_notification = Utils.findRequiredViewAsType(source, R.id.notifications_list, "field 'mLv_notification'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.mViewPager = null;
    target.appProfile = null;
    target.notification_sec = null;
    target.user_name = null;
    target.avatar = null;
    target.lyHome = null;
    target.lyfavoritos = null;
    target.lyHistoria = null;
    target.lyInvitar = null;
    target.lyTarjetas = null;
    target.lyContac = null;
    target.drawer = null;
    target.contenedor = null;
    target.linearDarkness = null;
    target.mNotificationBar = null;
    target.mLv_notification = null;

    // Removing each listener releases the anonymous object that holds the activity, so the views
    // no longer keep it reachable through their listeners.
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230893.setOnClickListener(null);
    view2131230893 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230907.setOnClickListener(null);
    view2131230907 = null;

    // Done last, after the stored views have been released.
    this.target = null;
  }
}
