/*
 * Bottom-sheet dialog that shows a list backed by a SelectableAdapter, with an optional bold title
 * and a confirm button. initView() looks up the views, creates the adapter through createAdapter()
 * and hides the title and button. The setters that use listView, adapter or the title need
 * initView() to have run first, because those fields are null until then. Item taps are gated by
 * itemClickReady, which onStart() sets 300 ms later through a main-thread handler and onStop()
 * clears together with any pending task. The ViewController methods delegate to ViewHelper with
 * this dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dialog.BottomDialog;
import app.base.page.PageLayout;
import app.base.view.ViewController;
import app.base.view.ViewHelper;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.ViewIds;

import java.util.Arrays;
import java.util.List;

/**
 * Reusable bottom-sheet dialog that hosts a selectable list plus an optional confirm button.
 */
public class BottomListDialog<T> extends BottomDialog implements ViewController {
  private ListView listView;
  private SelectableAdapter<T> adapter;
  private TextView titleView;
  private TextView confirmButton;
  private View divider;

  /**
   * Bound to the main looper so enableClicksTask runs on the UI thread, the same thread that reads
   * itemClickReady.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * False until enableClicksTask runs after onStart(), and cleared again in onStop().
   */
  private boolean itemClickReady;
  private Runnable enableClicksTask = new Runnable() {
    @Override
    public void run() {
      itemClickReady = true;
    }
  };

  public BottomListDialog(Context context) {
    super(context, Styles.LiviCustomButtonDialog, LayoutIds.livi_base_dialog_bottom_list);
  }

  public BottomListDialog(Context context, int layoutResId) {
    super(context, Styles.LiviCustomButtonDialog, layoutResId);
  }

  /**
   * Replaces any earlier item listener; listView must already exist, so this has to be called
   * after initView().
   */
  public BottomListDialog<T> setItemClickListener(final ItemClickListener<T> listener) {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap in the first 300 ms after the dialog starts is dropped entirely and does not
        // dismiss the dialog.
        if (!itemClickReady) {
          return;
        }
        // The dialog closes before the callback runs, and it still closes when no listener was
        // given.
        dismiss();
        if (listener == null) {
          return;
        }
        T item = adapter.getItem(position);
        listener.onItemClick(position, item);
      }
    });
    return this;
  }

  /**
   * The adapter stores the item and finds its index with indexOf; for an item not in the list the
   * index is -1 and the list does not scroll.
   */
  public BottomListDialog<T> setSelectedItem(T item) {
    adapter.setSelectedItem(item);
    int position = adapter.getSelectedPosition();
    if (position >= 0) {
      listView.setSelection(position);
    }
    return this;
  }

  /**
   * Makes the divider and button visible; a null label keeps the layout's text. Clicks are
   * debounced, close the dialog, and then call the listener if one was given.
   */
  public BottomListDialog<T> setConfirmButton(final String label, final View.OnClickListener listener) {
    setVisibleOrGoneAll(true, divider, confirmButton);
    if (label != null) {
      confirmButton.setText(label);
    }
    confirmButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        dismiss();
        if (listener != null) {
          listener.onClick(v);
        }
      }
    });
    return this;
  }

  public BottomListDialog<T> setData(List<T> items) {
    adapter.setItems(items);
    return this;
  }

  public BottomListDialog<T> setData(T... items) {
    // Arrays.asList gives a fixed-size list backed by the given array.
    adapter.setItems(Arrays.asList(items));
    return this;
  }

  @Override
  public void bindClickByIds(View.OnClickListener listener, PageLayout finder, Object... ids) {
    ViewHelper.bindClickByIds(this, listener, finder, ids);
  }

  @Override
  public void bindClickViews(View.OnClickListener listener, View... views) {
    ViewHelper.bindClickViews(this, listener, views);
  }

  @Override
  public void setVisibility(View view, int visibility) {
    ViewHelper.setVisibility(this, view, visibility);
  }

  @Override
  public void setVisible(View view, boolean enabled) {
    ViewHelper.setVisible(this, view, enabled);
  }

  @Override
  public void bindEnableOnInputDefault(View view, TextView... views) {
    ViewHelper.bindEnableOnInputDefault(this, view, views);
  }

  @Override
  public void bindEnableOnInput(boolean selected, View view, TextView... views) {
    ViewHelper.bindEnableOnInput(this, selected, view, views);
  }

  @Override
  public void setSelectedAll(boolean selected, View... views) {
    ViewHelper.setSelectedAll(this, selected, views);
  }

  /**
   * Subclasses can return another SelectableAdapter; initView() calls this once and installs the
   * result on the list.
   */
  protected SelectableAdapter<T> createAdapter(Context context) {
    return new ItemListAdapter<>(context);
  }

  @Override
  public void setVisibleOrGone(boolean visible, View view) {
    ViewHelper.setVisibleOrGone(this, visible, view);
  }

  @Override
  public void setVisibleOrGoneAll(boolean visible, View... views) {
    ViewHelper.setVisibleOrGoneAll(this, visible, views);
  }

  @Override
  public boolean isRtl() {
    return ViewHelper.isRtl(this);
  }

  /**
   * Shows the title, which hideButtons() hid during initView(), and draws it in fake bold.
   */
  public BottomListDialog<T> setTitleText(CharSequence title) {
    setVisibleOrGone(true, titleView);
    titleView.setText(title);
    titleView.getPaint().setFakeBoldText(true);
    return this;
  }

  /**
   * Picks the item at the position, then scrolls to the index that indexOf finds for it; if the
   * same value sits at 1 and 4, selecting 4 scrolls to 1.
   */
  public BottomListDialog<T> selectPosition(int position) {
    adapter.selectPosition(position);
    int pos = adapter.getSelectedPosition();
    if (pos >= 0) {
      listView.setSelection(pos);
    }
    return this;
  }

  public BottomListDialog<T> setTitleRes(int titleRes) {
    setVisibleOrGone(true, titleView);
    titleView.setText(titleRes);
    titleView.getPaint().setFakeBoldText(true);
    return this;
  }

  public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
  }

  @Override
  public void initView() {
    titleView = findViewById(ViewIds.tvTitle);
    listView = findViewById(ViewIds.mListView);
    adapter = createAdapter(context);
    listView.setAdapter(adapter);

    confirmButton = findViewById(ViewIds.btn1);
    divider = findViewById(ViewIds.line);
    // Title, confirm button and divider all start hidden; setTitleText, setTitleRes and
    // setConfirmButton show them again.
    hideButtons();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Item clicks are ignored until shortly after the dialog appears
    handler.postDelayed(enableClicksTask, 300);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the flag and every pending message makes the next onStart() wait the full 300 ms
    // again.
    itemClickReady = false;
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Only returns the list view found in initView(); it is null before that.
   */
  public ListView init() {
    return this.listView;
  }

  public void hideButtons() {
    setVisibleOrGoneAll(false, titleView, confirmButton, divider);
  }
}
