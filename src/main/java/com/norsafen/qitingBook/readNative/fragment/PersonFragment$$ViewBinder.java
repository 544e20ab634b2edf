/*
 * Binds the person screen's layout views into the matching fields of a PersonFragment and routes
 * clicks on ten of them to its onClick. bind looks up each id under source through the finder,
 * casts the view to the field's type and stores it. unbind clears the same twenty fields. bind has
 * to run after the layout is inflated, and unbind pairs with it when the view is torn down, as
 * ButterKnife.bind and ButterKnife.unbind do in the fragment.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.read.novel.view.CircleImageView;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;

/**
 * T is bounded by PersonFragment so the binder can write that class's package-private fields
 * directly and call its onClick.
 */
public class PersonFragment$$ViewBinder<T extends PersonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, and the finder searches under it. Every
   * lookup here is required: a missing id makes findRequiredView fail with the quoted description,
   * which names the field or method that needed the view. castView fails in the same way if the
   * view's class does not match the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each id that also carries a click handler, so that one lookup both fills
    // the field and receives the listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_person_title_right, "field 'ivPersonTitleRight' and method 'onClick'");
    target.ivPersonTitleRight = finder.castView(view, R.id.iv_person_title_right, "field 'ivPersonTitleRight'");
    // Each listener is ButterKnife's debouncing wrapper, and its doClick hands the clicked view to
    // target.onClick. All ten handlers share that single method, which tells the buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one expression, with no listener
    // attached.
    target.civPersonHeadImg = finder.castView(finder.findRequiredView(source, R.id.civ_person_head_img, "field 'civPersonHeadImg'"), R.id.civ_person_head_img, "field 'civPersonHeadImg'");
    target.tvPersonNickname = finder.castView(finder.findRequiredView(source, R.id.tv_person_nickname, "field 'tvPersonNickname'"), R.id.tv_person_nickname, "field 'tvPersonNickname'");
    target.tvPersonId = finder.castView(finder.findRequiredView(source, R.id.tv_person_id, "field 'tvPersonId'"), R.id.tv_person_id, "field 'tvPersonId'");
    target.ivPersonRmb = finder.castView(finder.findRequiredView(source, R.id.iv_person_rmb, "field 'ivPersonRmb'"), R.id.iv_person_rmb, "field 'ivPersonRmb'");
    target.tvBookRmbTxt = finder.castView(finder.findRequiredView(source, R.id.tv_book_rmb_txt, "field 'tvBookRmbTxt'"), R.id.tv_book_rmb_txt, "field 'tvBookRmbTxt'");
    target.tvPersonBookRmb = finder.castView(finder.findRequiredView(source, R.id.tv_person_book_rmb, "field 'tvPersonBookRmb'"), R.id.tv_person_book_rmb, "field 'tvPersonBookRmb'");
    view = finder.findRequiredView(source, R.id.tv_person_book_rmb_add, "field 'tvPersonBookRmbAdd' and method 'onClick'");
    target.tvPersonBookRmbAdd = finder.castView(view, R.id.tv_person_book_rmb_add, "field 'tvPersonBookRmbAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPersonBookRmb = finder.castView(finder.findRequiredView(source, R.id.rl_person_book_rmb, "field 'rlPersonBookRmb'"), R.id.rl_person_book_rmb, "field 'rlPersonBookRmb'");
    view = finder.findRequiredView(source, R.id.ll_person_vip, "field 'llPersonVip' and method 'onClick'");
    target.llPersonVip = finder.castView(view, R.id.ll_person_vip, "field 'llPersonVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_person_read, "field 'llPersonRead' and method 'onClick'");
    target.llPersonRead = finder.castView(view, R.id.ll_person_read, "field 'llPersonRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_consume_record, "field 'tvPersonConsumeRecord' and method 'onClick'");
    target.tvPersonConsumeRecord = finder.castView(view, R.id.tv_person_consume_record, "field 'tvPersonConsumeRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_bought_book, "field 'tvPersonBoughtBook' and method 'onClick'");
    target.tvPersonBoughtBook = finder.castView(view, R.id.tv_person_bought_book, "field 'tvPersonBoughtBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_recharge_record, "field 'tvPersonRechargeRecord' and method 'onClick'");
    target.tvPersonRechargeRecord = finder.castView(view, R.id.tv_person_recharge_record, "field 'tvPersonRechargeRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_buy_one, "field 'tvPersonBuyOne' and method 'onClick'");
    target.tvPersonBuyOne = finder.castView(view, R.id.tv_person_buy_one, "field 'tvPersonBuyOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_customer_service, "field 'tvPersonCustomerService' and method 'onClick'");
    target.tvPersonCustomerService = finder.castView(view, R.id.tv_person_customer_service, "field 'tvPersonCustomerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nsvPerson = finder.castView(finder.findRequiredView(source, R.id.nsv_person, "field 'nsvPerson'"), R.id.nsv_person, "field 'nsvPerson'");
    target.ivPersonVipImg = finder.castView(finder.findRequiredView(source, R.id.iv_person_vip_img, "field 'ivPersonVipImg'"), R.id.iv_person_vip_img, "field 'ivPersonVipImg'");
    target.tvVipEndDate = finder.castView(finder.findRequiredView(source, R.id.tv_vip_end_date, "field 'tvVipEndDate'"), R.id.tv_vip_end_date, "field 'tvVipEndDate'");
    // pbPersonLoading has the app's own ProgressBar type from readNative.weight, not the platform
    // widget, so castView must produce that class.
    target.pbPersonLoading = finder.castView(finder.findRequiredView(source, R.id.pb_person_loading, "field 'pbPersonLoading'"), R.id.pb_person_loading, "field 'pbPersonLoading'");
    // my_qiandao_ll only has a click handler and no field, so it is found but never stored. unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.my_qiandao_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all twenty fields set in bind, so the fragment keeps no view references after its view
   * is destroyed. Listeners set on the views are not removed here. Code that runs after this
   * point, such as a late network callback, sees null fields and must check for them.
   */
  @Override public void unbind(T target) {
    target.ivPersonTitleRight = null;
    target.civPersonHeadImg = null;
    target.tvPersonNickname = null;
    target.tvPersonId = null;
    target.ivPersonRmb = null;
    target.tvBookRmbTxt = null;
    target.tvPersonBookRmb = null;
    target.tvPersonBookRmbAdd = null;
    target.rlPersonBookRmb = null;
    target.llPersonVip = null;
    target.llPersonRead = null;
    target.tvPersonConsumeRecord = null;
    target.tvPersonBoughtBook = null;
    target.tvPersonRechargeRecord = null;
    target.tvPersonBuyOne = null;
    target.tvPersonCustomerService = null;
    target.nsvPerson = null;
    target.ivPersonVipImg = null;
    target.tvVipEndDate = null;
    target.pbPersonLoading = null;
  }
}
