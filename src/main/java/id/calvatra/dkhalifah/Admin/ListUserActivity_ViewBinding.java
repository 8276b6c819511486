/*
 * ButterKnife binding for ListUserActivity. The constructor finds six views by id in a source
 * view, by default the activity's decor view, and stores them in the activity's fields. A missing
 * view or a wrong type makes findRequiredViewAsType throw. unbind nulls the fields and can succeed
 * only once, because the second call throws.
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

public class ListUserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ListUserActivity target;

  @UiThread
  public ListUserActivity_ViewBinding(ListUserActivity target) {
    // Searches the decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListUserActivity_ViewBinding(ListUserActivity target, View source) {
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
    ListUserActivity target = this.target;
    // A null target means unbind already ran, so the second call fails.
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
