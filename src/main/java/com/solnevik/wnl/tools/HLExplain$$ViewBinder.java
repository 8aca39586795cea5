/*
 * Wires an HLExplain screen to its layout and later undoes that wiring. bind looks up each
 * required view by id in source and stores it in the matching field of the target, casting where
 * the field is narrower than View. It also gives each of the ten menu items its own click
 * listener. The menu item views are recorded on an ExplainUnbinder, which bind returns; calling
 * its unbind once clears all the target's view fields and removes the menu listeners, and a second
 * call throws.
 */
package com.solnevik.wnl.tools;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.ui.widget.WScrollView;
import com.solnevik.wnl.R;
import com.solnevik.wnl.views.HLDetailedView;

/**
 * T is bounded by HLExplain so bind can write straight into its package-private view fields; the
 * binder keeps no fields of its own, so one instance can bind many targets.
 */
public class HLExplain$$ViewBinder<T extends com.solnevik.wnl.tools.HLExplain> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first because the menu steps below record their views into it as they
    // go.
    ExplainUnbinder<T> unbinder = createUnbinder(target);
    target.mDetailedYIView = finder.castView(finder.findRequiredView(source, R.id.details_content_yi, "field 'mDetailedYIView'"), R.id.details_content_yi, "field 'mDetailedYIView'");
    target.mDetailedJIView = finder.castView(finder.findRequiredView(source, R.id.details_content_ji, "field 'mDetailedJIView'"), R.id.details_content_ji, "field 'mDetailedJIView'");
    target.mDetailedPengView = finder.castView(finder.findRequiredView(source, R.id.details_content_pengji, "field 'mDetailedPengView'"), R.id.details_content_pengji, "field 'mDetailedPengView'");
    target.mDetailedJiShengView = finder.castView(finder.findRequiredView(source, R.id.details_content_jishen, "field 'mDetailedJiShengView'"), R.id.details_content_jishen, "field 'mDetailedJiShengView'");
    target.mDetailedXiongView = finder.castView(finder.findRequiredView(source, R.id.details_content_xiong, "field 'mDetailedXiongView'"), R.id.details_content_xiong, "field 'mDetailedXiongView'");
    target.mDetailedChongView = finder.castView(finder.findRequiredView(source, R.id.details_content_chongsha, "field 'mDetailedChongView'"), R.id.details_content_chongsha, "field 'mDetailedChongView'");
    target.mDetailedZhiShen = finder.castView(finder.findRequiredView(source, R.id.details_content_layout_zhishen, "field 'mDetailedZhiShen'"), R.id.details_content_layout_zhishen, "field 'mDetailedZhiShen'");
    target.mDetailedTaiShen = finder.castView(finder.findRequiredView(source, R.id.details_content_taishen, "field 'mDetailedTaiShen'"), R.id.details_content_taishen, "field 'mDetailedTaiShen'");
    target.mDetailedJianChu = finder.castView(finder.findRequiredView(source, R.id.details_content_jianchu, "field 'mDetailedJianChu'"), R.id.details_content_jianchu, "field 'mDetailedJianChu'");
    target.mDetailed28Star = finder.castView(finder.findRequiredView(source, R.id.details_content_28star, "field 'mDetailed28Star'"), R.id.details_content_28star, "field 'mDetailed28Star'");
    target.mDetailedWuView = finder.castView(finder.findRequiredView(source, R.id.details_content_wuxing, "field 'mDetailedWuView'"), R.id.details_content_wuxing, "field 'mDetailedWuView'");
    // The section containers are plain View fields, so no cast is needed.
    target.mLayoutYiJi = finder.findRequiredView(source, R.id.layout_yiji, "field 'mLayoutYiJi'");
    target.mLayoutYi = finder.findRequiredView(source, R.id.layout_yi, "field 'mLayoutYi'");
    target.mLayoutJi = finder.findRequiredView(source, R.id.layout_ji, "field 'mLayoutJi'");
    target.mLayoutChongSha = finder.findRequiredView(source, R.id.layout_chongsha, "field 'mLayoutChongSha'");
    target.mLayoutZhiShen = finder.findRequiredView(source, R.id.layout_zhishen, "field 'mLayoutZhiShen'");
    target.mLayoutPeng = finder.findRequiredView(source, R.id.layout_peng, "field 'mLayoutPeng'");
    target.mLayoutWuXing = finder.findRequiredView(source, R.id.layout_wuxing, "field 'mLayoutWuXing'");
    target.mLayoutJishen = finder.findRequiredView(source, R.id.layout_jishen, "field 'mLayoutJishen'");
    target.mLayoutTaiShen = finder.findRequiredView(source, R.id.layout_taiShen, "field 'mLayoutTaiShen'");
    target.mLayoutXiong = finder.findRequiredView(source, R.id.layout_xiong, "field 'mLayoutXiong'");
    target.mLayoutJianChu = finder.findRequiredView(source, R.id.layout_jianchu, "field 'mLayoutJianChu'");
    target.mLayout_28Star = finder.findRequiredView(source, R.id.layout_28star, "field 'mLayout_28Star'");
    View view;
    // Each menu item is looked up, stored on the target, kept on the unbinder for later cleanup,
    // and given a listener built from this binder and the target; the ten blocks differ only in
    // id, field and listener class.
    view = finder.findRequiredView(source, R.id.menu_jiyi, "field 'menuYiji' and method 'menuItemOnClick'");
    target.menuYiji = view;
    unbinder.yiMenuView = view;
    view.setOnClickListener(new YiJiMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_chongsa, "field 'menuChong' and method 'menuItemOnClick'");
    target.menuChong = view;
    unbinder.chongMenuView = view;
    view.setOnClickListener(new ChongShaMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_zhishen, "field 'menuZhiShen' and method 'menuItemOnClick'");
    target.menuZhiShen = view;
    unbinder.zhiShenMenuView = view;
    view.setOnClickListener(new ZhiShenMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_pengzu, "field 'menuPeng' and method 'menuItemOnClick'");
    target.menuPeng = view;
    unbinder.pengMenuView = view;
    view.setOnClickListener(new PengZuMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_wuxing, "field 'menuWuXing' and method 'menuItemOnClick'");
    target.menuWuXing = view;
    unbinder.wuXingMenuView = view;
    view.setOnClickListener(new WuXingMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_jishen, "field 'menuJiShen' and method 'menuItemOnClick'");
    target.menuJiShen = view;
    unbinder.jiShenMenuView = view;
    view.setOnClickListener(new JiShenMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_xiongshen, "field 'menuXiong' and method 'menuItemOnClick'");
    target.menuXiong = view;
    unbinder.xiongMenuView = view;
    view.setOnClickListener(new XiongShenMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_taishen, "field 'menuTaiShen' and method 'menuItemOnClick'");
    target.menuTaiShen = view;
    unbinder.taiShenMenuView = view;
    view.setOnClickListener(new TaiShenMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_jianchu, "field 'menuJianChu' and method 'menuItemOnClick'");
    target.menuJianChu = view;
    unbinder.jianChuMenuView = view;
    view.setOnClickListener(new JianChuMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_28star, "field 'menu28Star' and method 'menuItemOnClick'");
    target.menu28Star = view;
    unbinder.star28MenuView = view;
    view.setOnClickListener(new Star28MenuClickListener(this, target));
    // The scroll view and the menu container come last; they are cast to their field types but get
    // no listeners here.
    target.mScrollview = finder.castView(finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'"), R.id.scrollview, "field 'mScrollview'");
    target.mMenu = finder.castView(finder.findRequiredView(source, R.id.menu, "field 'mMenu'"), R.id.menu, "field 'mMenu'");
    // The returned unbinder is the only handle that can clear these bindings and detach the menu
    // listeners.
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own ExplainUnbinder subclass and extend
   * clearViews.
   */
  protected ExplainUnbinder<T> createUnbinder(T target) {
    return new ExplainUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus a reference to each menu item view so listeners can be
   * detached from the very views bind set them on.
   */
  protected static class ExplainUnbinder<T extends com.solnevik.wnl.tools.HLExplain> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private T target;

    /**
     * Filled by bind only; clearViews dereferences every one of these menu view fields, so unbind
     * needs a bind that ran to completion.
     */
    View yiMenuView;

    View chongMenuView;

    View zhiShenMenuView;

    View pengMenuView;

    View wuXingMenuView;

    View jiShenMenuView;

    View xiongMenuView;

    View taiShenMenuView;

    View jianChuMenuView;

    View star28MenuView;

    protected ExplainUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails loudly here instead of dereferencing a null target in clearViews.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Cleared last, after clearViews has used it, so the guard above trips on any later call.
      target = null;
    }

    /**
     * Nulls every field bind set on the target so the activity no longer holds its views; the
     * order follows bind.
     */
    protected void clearViews(T target) {
      target.mDetailedYIView = null;
      target.mDetailedJIView = null;
      target.mDetailedPengView = null;
      target.mDetailedJiShengView = null;
      target.mDetailedXiongView = null;
      target.mDetailedChongView = null;
      target.mDetailedZhiShen = null;
      target.mDetailedTaiShen = null;
      target.mDetailedJianChu = null;
      target.mDetailed28Star = null;
      target.mDetailedWuView = null;
      target.mLayoutYiJi = null;
      target.mLayoutYi = null;
      target.mLayoutJi = null;
      target.mLayoutChongSha = null;
      target.mLayoutZhiShen = null;
      target.mLayoutPeng = null;
      target.mLayoutWuXing = null;
      target.mLayoutJishen = null;
      target.mLayoutTaiShen = null;
      target.mLayoutXiong = null;
      target.mLayoutJianChu = null;
      target.mLayout_28Star = null;
      // These listeners were built with the target, so removing them also drops the views'
      // references to it.
      yiMenuView.setOnClickListener(null);
      target.menuYiji = null;
      chongMenuView.setOnClickListener(null);
      target.menuChong = null;
      zhiShenMenuView.setOnClickListener(null);
      target.menuZhiShen = null;
      pengMenuView.setOnClickListener(null);
      target.menuPeng = null;
      wuXingMenuView.setOnClickListener(null);
      target.menuWuXing = null;
      jiShenMenuView.setOnClickListener(null);
      target.menuJiShen = null;
      xiongMenuView.setOnClickListener(null);
      target.menuXiong = null;
      taiShenMenuView.setOnClickListener(null);
      target.menuTaiShen = null;
      jianChuMenuView.setOnClickListener(null);
      target.menuJianChu = null;
      star28MenuView.setOnClickListener(null);
      target.menu28Star = null;
      target.mScrollview = null;
      target.mMenu = null;
    }
  }
}
