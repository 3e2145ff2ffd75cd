/*
 * Connects SampleSheetActivity to its layout. The constructor looks up each view by id, checks its
 * type and stores it in the matching public field of the activity. It then attaches listeners to
 * the back and save buttons that forward clicks to onViewClicked. unbind reverses this by nulling
 * every field and detaching both listeners. A second unbind throws, because target is cleared on
 * the first call.
 */
package com.talneno.cy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talneno.cy.R;
import com.talneno.cy.widget.StatusLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SampleSheetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null marks the bindings as already released.
   */
  private SampleSheetActivity target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View backView;

  /**
   * Kept only so unbind can remove the save button's listener.
   */
  private View saveView;

  @UiThread
  public SampleSheetActivity_ViewBinding(SampleSheetActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SampleSheetActivity_ViewBinding(final SampleSheetActivity target, View source) {
    this.target = target;

    // Reused for the two clickable views below, which are fetched without a type check because
    // they only receive a listener.
    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class; the quoted text names the field in the error message. The lookups mirror the
    // activity's @BindView fields one for one.
    target.hl_status_hint = Utils.findRequiredViewAsType(source, R.id.hl_status_hint, "field 'hl_status_hint'", StatusLayout.class);
    target.ll_table = Utils.findRequiredViewAsType(source, R.id.ll_table, "field 'll_table'", LinearLayout.class);
    target.tv_sample_id = Utils.findRequiredViewAsType(source, R.id.tv_sample_id, "field 'tv_sample_id'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.iv_type1 = Utils.findRequiredViewAsType(source, R.id.iv_type1, "field 'iv_type1'", ImageView.class);
    target.iv_type2 = Utils.findRequiredViewAsType(source, R.id.iv_type2, "field 'iv_type2'", ImageView.class);
    target.iv_type3 = Utils.findRequiredViewAsType(source, R.id.iv_type3, "field 'iv_type3'", ImageView.class);
    target.tv_ent_name = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field 'tv_ent_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_lic_no = Utils.findRequiredViewAsType(source, R.id.tv_lic_no, "field 'tv_lic_no'", TextView.class);
    target.tv_fddb = Utils.findRequiredViewAsType(source, R.id.tv_fddb, "field 'tv_fddb'", TextView.class);
    target.tv_lxr = Utils.findRequiredViewAsType(source, R.id.tv_lxr, "field 'tv_lxr'", TextView.class);
    target.tv_uniscid = Utils.findRequiredViewAsType(source, R.id.tv_uniscid, "field 'tv_uniscid'", TextView.class);
    target.tv_ent_phone = Utils.findRequiredViewAsType(source, R.id.tv_ent_phone, "field 'tv_ent_phone'", TextView.class);
    target.tv_sample_name = Utils.findRequiredViewAsType(source, R.id.tv_sample_name, "field 'tv_sample_name'", TextView.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.iv_sample_type1 = Utils.findRequiredViewAsType(source, R.id.iv_sample_type1, "field 'iv_sample_type1'", ImageView.class);
    target.iv_sample_type2 = Utils.findRequiredViewAsType(source, R.id.iv_sample_type2, "field 'iv_sample_type2'", ImageView.class);
    target.iv_sample_type3 = Utils.findRequiredViewAsType(source, R.id.iv_sample_type3, "field 'iv_sample_type3'", ImageView.class);
    target.iv_sample_type4 = Utils.findRequiredViewAsType(source, R.id.iv_sample_type4, "field 'iv_sample_type4'", ImageView.class);
    target.iv_sample_type5 = Utils.findRequiredViewAsType(source, R.id.iv_sample_type5, "field 'iv_sample_type5'", ImageView.class);
    target.iv_sample_type6 = Utils.findRequiredViewAsType(source, R.id.iv_sample_type6, "field 'iv_sample_type6'", ImageView.class);
    target.tv_sample_other = Utils.findRequiredViewAsType(source, R.id.tv_sample_other, "field 'tv_sample_other'", TextView.class);
    target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tv_batch'", TextView.class);
    target.tv_check_organ_name = Utils.findRequiredViewAsType(source, R.id.tv_check_organ_name, "field 'tv_check_organ_name'", TextView.class);
    target.tv_check_organ_address = Utils.findRequiredViewAsType(source, R.id.tv_check_organ_address, "field 'tv_check_organ_address'", TextView.class);
    target.tv_check_organ_contact = Utils.findRequiredViewAsType(source, R.id.tv_check_organ_contact, "field 'tv_check_organ_contact'", TextView.class);
    target.tv_check_organ_tel = Utils.findRequiredViewAsType(source, R.id.tv_check_organ_tel, "field 'tv_check_organ_tel'", TextView.class);
    target.tv_check_organ_fax = Utils.findRequiredViewAsType(source, R.id.tv_check_organ_fax, "field 'tv_check_organ_fax'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_sign_name = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'tv_sign_name'", TextView.class);
    target.tv_sign_time = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tv_sign_time'", TextView.class);
    target.tv_checker_sign = Utils.findRequiredViewAsType(source, R.id.tv_checker_sign, "field 'tv_checker_sign'", TextView.class);
    target.tv_check_time = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tv_check_time'", TextView.class);
    // The description names onViewClicked because that handler is why this view must exist.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener suppresses a click that comes right after another, so a fast
    // double tap does not run onViewClicked twice, for example saving the image twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on so onViewClicked can branch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    saveView = view;
    // Same forwarding as the back button; one handler serves both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared first, which makes any later unbind fail the
    // null check.
    SampleSheetActivity target = this.target;
    // Rejects a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, so any later code that reaches these
    // fields, such as applySampleData, would hit null references.
    target.hl_status_hint = null;
    target.ll_table = null;
    target.tv_sample_id = null;
    target.tv_source = null;
    target.iv_type1 = null;
    target.iv_type2 = null;
    target.iv_type3 = null;
    target.tv_ent_name = null;
    target.tv_address = null;
    target.tv_lic_no = null;
    target.tv_fddb = null;
    target.tv_lxr = null;
    target.tv_uniscid = null;
    target.tv_ent_phone = null;
    target.tv_sample_name = null;
    target.tv_brand = null;
    target.tv_barcode = null;
    target.iv_sample_type1 = null;
    target.iv_sample_type2 = null;
    target.iv_sample_type3 = null;
    target.iv_sample_type4 = null;
    target.iv_sample_type5 = null;
    target.iv_sample_type6 = null;
    target.tv_sample_other = null;
    target.tv_batch = null;
    target.tv_check_organ_name = null;
    target.tv_check_organ_address = null;
    target.tv_check_organ_contact = null;
    target.tv_check_organ_tel = null;
    target.tv_check_organ_fax = null;
    target.tv_remark = null;
    target.tv_sign_name = null;
    target.tv_sign_time = null;
    target.tv_checker_sign = null;
    target.tv_check_time = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
