/*
 * Connects the title and list fields of ShowFolderAcitivity to the views with their ids and clears
 * them on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails if a view is missing or has another type. unbind works once, and a
 * second call throws.
 */
package com.brivatix.qipdf.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.view.TitleView;

public class ShowFolderAcitivity_ViewBinding implements Unbinder {
  private ShowFolderAcitivity target;

  public ShowFolderAcitivity_ViewBinding(ShowFolderAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowFolderAcitivity_ViewBinding(ShowFolderAcitivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'titleView'", TitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.app_rv_show_folder_files, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShowFolderAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
  }
}
