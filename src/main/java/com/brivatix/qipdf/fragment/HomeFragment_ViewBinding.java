/*
 * Connects HomeFragment to its inflated layout: the constructor fills the tool fields by id and
 * installs one shared debounced listener on each clickable tile, and unbind reverses both. The
 * tiles are kept in an array built in the same order as the id array, so unbind can clear every
 * listener it set. Any id missing from the layout throws while binding, and a second unbind throws
 * IllegalStateException.
 */
package com.brivatix.qipdf.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.HomeItemView;

/**
 * Binds HomeFragment's six tool fields and sends a tap on each of its sixteen tiles to
 * target.onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View[] clickViews;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.pdf_to_word = Utils.findRequiredViewAsType(source, R.id.app_v_pdf_to_word, "field 'pdf_to_word'", HomeItemView.class);
    target.pdf_to_excel = Utils.findRequiredViewAsType(source, R.id.app_v_pdf_to_excel, "field 'pdf_to_excel'", HomeItemView.class);
    target.pdf_to_ppt = Utils.findRequiredViewAsType(source, R.id.app_v_pdf_to_ppt, "field 'pdf_to_ppt'", HomeItemView.class);
    target.excel_to_pdf = Utils.findRequiredViewAsType(source, R.id.app_v_excel_to_pdf, "field 'excel_to_pdf'", HomeItemView.class);
    target.word_to_pdf = Utils.findRequiredViewAsType(source, R.id.app_v_word_to_pdf, "field 'word_to_pdf'", HomeItemView.class);
    target.ppt_to_pdf = Utils.findRequiredViewAsType(source, R.id.app_v_ppt_to_pdf, "field 'ppt_to_pdf'", HomeItemView.class);

    // The ids of the fragment's @OnClick, in its order.
    int[] ids = {
        R.id.app_v_pdf_to_word, R.id.app_v_pdf_to_excel, R.id.app_v_pdf_to_ppt, R.id.app_v_pdf_to_image,
        R.id.app_v_pdf_to_txt, R.id.app_v_pdf_to_html, R.id.app_v_excel_to_pdf, R.id.app_v_word_to_pdf,
        R.id.app_v_ppt_to_pdf, R.id.app_v_image_to_pdf, R.id.app_v_pdf_split, R.id.app_v_pdf_merge,
        R.id.app_v_pdf_compress, R.id.app_v_set_password, R.id.app_v_set_clenn_password, R.id.app_iv_get_vip
    };
    // One listener instance serves every tile; onClick tells the tiles apart by view id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Sized from the id array, so a new tile here needs only its id added above.
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Throws if a tile id is absent from the layout, naming the onClick method in the message.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws above.
    this.target = null;

    target.pdf_to_word = null;
    target.pdf_to_excel = null;
    target.pdf_to_ppt = null;
    target.excel_to_pdf = null;
    target.word_to_pdf = null;
    target.ppt_to_pdf = null;

    // Removing the listeners drops their reference to the fragment, which each one holds through
    // target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
