/*
 * Binds the views of a WeiBaoModifyProjectActivity to its fields and routes clicks on eight of
 * them to the activity's onClick. The constructor looks up each view by id in the given root view,
 * casts it to the field's type and assigns it. Views that also take clicks are kept in private
 * fields so that unbind can reach them. After unbind, all seventeen view fields of the target are
 * null and the eight listeners are removed; a second unbind call throws.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.NoScrollListView;

public class WeiBaoModifyProjectActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private WeiBaoModifyProjectActivity target;

  /**
   * Clickable views, held so that unbind can detach their listeners after the target's own fields
   * have been nulled.
   */
  private View ivWeixiuView;
  private View ivBaoyangView;
  private View tvWeixiuView;
  private View tvBaoyangView;
  private View tvChooseCompanyView;
  private View submitView;
  private View ivBaojiaView;
  private View ivBaojiaNoView;

  /**
   * Each required-view lookup throws if the id is absent from source, and each cast throws if the
   * view is not of the field's type. A layout change that drops or retypes one of these ids
   * therefore fails here, when the binding is created. The description strings only appear in
   * those error messages.
   */
  public WeiBaoModifyProjectActivity_ViewBinding(final WeiBaoModifyProjectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.iv_weixiu, "field 'ivWeixiu' and method 'onClick'");
    target.ivWeixiu = Utils.castView(view, com.obvoto.careasy.R.id.iv_weixiu, "field 'ivWeixiu'", ImageView.class);
    ivWeixiuView = view;
    // All clicks go to the target's single onClick, which must tell the views apart by the View
    // passed in, for example by its id. DebouncingOnClickListener drops a click that arrives while
    // an earlier debounced click is still pending, so a rapid double tap invokes onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.iv_baoyang, "field 'ivBaoyang' and method 'onClick'");
    target.ivBaoyang = Utils.castView(view, com.obvoto.careasy.R.id.iv_baoyang, "field 'ivBaoyang'", ImageView.class);
    ivBaoyangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.tv_weixiu, "field 'tvWeixiu' and method 'onClick'");
    target.tvWeixiu = Utils.castView(view, com.obvoto.careasy.R.id.tv_weixiu, "field 'tvWeixiu'", TextView.class);
    tvWeixiuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only need a field, not a listener, are looked up and cast in one call.
    target.listviewWeixiu = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.listview_weixiu, "field 'listviewWeixiu'", NoScrollListView.class);
    target.llWeixiu = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.tv_baoyang, "field 'tvBaoyang' and method 'onClick'");
    target.tvBaoyang = Utils.castView(view, com.obvoto.careasy.R.id.tv_baoyang, "field 'tvBaoyang'", TextView.class);
    tvBaoyangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listviewBaoyang = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.listview_baoyang, "field 'listviewBaoyang'", NoScrollListView.class);
    target.llBaoyang = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.tv_choose_company, "field 'tvChooseCompany' and method 'onClick'");
    target.tvChooseCompany = Utils.castView(view, com.obvoto.careasy.R.id.tv_choose_company, "field 'tvChooseCompany'", TextView.class);
    tvChooseCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listviewCompany = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.listview_company, "field 'listviewCompany'", NoScrollListView.class);
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, com.obvoto.careasy.R.id.submit, "field 'submit'", BigButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_sn = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.tv_sn, "field 'tv_sn'", TextView.class);
    target.llFactory = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.ll_factory, "field 'llFactory'", LinearLayout.class);
    target.llProject = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.ll_project, "field 'llProject'", LinearLayout.class);
    target.llBaoJia = Utils.findRequiredViewAsType(source, com.obvoto.careasy.R.id.ll_baojia, "field 'llBaoJia'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.iv_baojia, "field 'ivBaojia' and method 'onClick'");
    target.ivBaojia = Utils.castView(view, com.obvoto.careasy.R.id.iv_baojia, "field 'ivBaojia'", ImageView.class);
    ivBaojiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.obvoto.careasy.R.id.iv_baojia_no, "field 'ivBaojiaNo' and method 'onClick'");
    target.ivBaojiaNo = Utils.castView(view, com.obvoto.careasy.R.id.iv_baojia_no, "field 'ivBaojiaNo'", ImageView.class);
    ivBaojiaNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeiBaoModifyProjectActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the activity holding no references to the views.
    target.ivWeixiu = null;
    target.ivBaoyang = null;
    target.tvWeixiu = null;
    target.listviewWeixiu = null;
    target.llWeixiu = null;
    target.tvBaoyang = null;
    target.listviewBaoyang = null;
    target.llBaoyang = null;
    target.tvChooseCompany = null;
    target.listviewCompany = null;
    target.submit = null;
    target.tv_sn = null;
    target.llFactory = null;
    target.llProject = null;
    target.llBaoJia = null;
    target.ivBaojia = null;
    target.ivBaojiaNo = null;

    // Listeners are removed because each anonymous listener captures target; otherwise a view that
    // outlives the binding would keep the activity reachable.
    ivWeixiuView.setOnClickListener(null);
    ivWeixiuView = null;
    ivBaoyangView.setOnClickListener(null);
    ivBaoyangView = null;
    tvWeixiuView.setOnClickListener(null);
    tvWeixiuView = null;
    tvBaoyangView.setOnClickListener(null);
    tvBaoyangView = null;
    tvChooseCompanyView.setOnClickListener(null);
    tvChooseCompanyView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ivBaojiaView.setOnClickListener(null);
    ivBaojiaView = null;
    ivBaojiaNoView.setOnClickListener(null);
    ivBaojiaNoView = null;
  }
}
