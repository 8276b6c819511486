/*
 * Connects ListPoinActivity's annotated view fields to the views with matching ids under a root
 * view, and clears them again on unbind. Each lookup throws an exception naming the field if the
 * id is missing or the view has a different type, so a layout change shows up as soon as binding
 * runs.
 */
package id.calvatra.dkhalifah.Admin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.calvatra.dkhalifah.R;

public class ListPoinActivity_ViewBinding implements Unbinder {
  private ListPoinActivity target;

  @UiThread
  public ListPoinActivity_ViewBinding(ListPoinActivity target) {
    // The window's decor view is used as the root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListPoinActivity_ViewBinding(ListPoinActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.swr = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swr'", SwipeRefreshLayout.class);
    target.txtJumlah = Utils.findRequiredViewAsType(source, R.id.txt_jumlah, "field 'txtJumlah'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.progressBar = null;
    target.llLayout = null;
    target.swr = null;
    target.txtJumlah = null;
    target.searchView = null;
  }
}
