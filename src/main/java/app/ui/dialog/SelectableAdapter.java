/*
 * Keeps one selected item for a list adapter and redraws on change; getSelectedPosition() uses
 * indexOf, giving -1 when nothing is selected or the item is absent.
 */
package app.ui.dialog;

import android.content.Context;

import app.base.adapter.BaseListAdapter;

public abstract class SelectableAdapter<T> extends BaseListAdapter<T> {
  protected T selectedItem;

  public SelectableAdapter(Context context) {
    super(context);
  }

  public void setSelectedItem(T item) {
    selectedItem = item;
    notifyDataSetChanged();
  }

  public void selectPosition(int position) {
    selectedItem = getItem(position);
    notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedItem == null ? -1 : getItems().indexOf(selectedItem);
  }
}
