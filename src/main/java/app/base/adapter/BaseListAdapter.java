/*
 * Base for ListView-style adapters that keep their own item list and leave layout choice, holder
 * creation and binding to subclasses. getView inflates a row only when no recycled view is given,
 * stores the subclass's holder on the row under a tag id, and on reuse fetches that holder back
 * before calling bindViewHolder. The ViewController helpers are passed through to ViewHelper with
 * this adapter as the owner.
 */
package app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.ViewIds;
import app.base.page.PageLayout;
import app.base.view.ViewController;
import app.base.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements ViewController {
  protected Context context;
  
  private LayoutInflater inflater;
  
  /**
   * Created empty in the constructor and never replaced, so getItems hands callers the live list
   * and changes made through it show up in getCount.
   */
  private List<T> items;
  
  public BaseListAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = new ArrayList<T>();
  }
  
  /**
   * Does not call notifyDataSetChanged; callers that add while the list is on screen must notify
   * themselves. addItems behaves the same way.
   */
  public void addItem(T item) {
    this.items.add(item);
  }
  
  public void addItems(List<T> list) {
    this.items.addAll(list);
  }
  
  protected abstract void bindViewHolder(int position, Object holder);
  
  @Override
  public void bindClickByIds(View.OnClickListener listener, PageLayout layout, Object... ids) {
    ViewHelper.bindClickByIds(this, listener, layout, ids);
  }
  
  @Override
  public void bindClickViews(View.OnClickListener listener, View... views) {
    ViewHelper.bindClickViews(this, listener, views);
  }
  
  @Override
  public void bindEnableOnInput(boolean enabled, View view, TextView... inputs) {
    ViewHelper.bindEnableOnInput(this, enabled, view, inputs);
  }
  
  @Override
  public void bindEnableOnInputDefault(View view, TextView... inputs) {
    ViewHelper.bindEnableOnInputDefault(this, view, inputs);
  }
  
  public void clearItems(boolean notify) {
    this.items.clear();
    if (notify)
      notifyDataSetChanged(); 
  }
  
  protected abstract Object createViewHolder(int position, View view);
  
  @Override
  public int getCount() {
    return this.items.size();
  }
  
  @Override
  public T getItem(int position) {
    // Out-of-range positions give null instead of throwing: with three items, both -1 and 3 return
    // null.
    return (position < 0) ? null : ((position >= this.items.size()) ? null : this.items.get(position));
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  protected abstract int getItemLayoutId(int position);
  
  public List<T> getItems() {
    return this.items;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object holder;
    if (convertView == null) {
      // The layout id is asked for only on first inflation; a recycled row keeps the layout and
      // holder it was built with. attachToRoot is false because the list attaches the returned
      // view itself.
      convertView = this.inflater.inflate(getItemLayoutId(position), parent, false);
      holder = createViewHolder(position, convertView);
      convertView.setTag(ViewIds.liviViewHolderTag, holder);
    } else {
      holder = convertView.getTag(ViewIds.liviViewHolderTag);
    } 
    bindViewHolder(position, holder);
    return convertView;
  }
  
  @Override
  public boolean isRtl() {
    return ViewHelper.isRtl(this);
  }
  
  public void removeItem(T item) {
    this.items.remove(item);
  }
  
  /**
   * A null list just empties the adapter; unlike addItem, this always notifies.
   */
  public void setItems(List<T> list) {
    this.items.clear();
    if (list != null)
      this.items.addAll(list); 
    notifyDataSetChanged();
  }
  
  @Override
  public void setSelectedAll(boolean selected, View... views) {
    ViewHelper.setSelectedAll(this, selected, views);
  }
  
  @Override
  public void setVisibility(View view, int visibility) {
    ViewHelper.setVisibility(this, view, visibility);
  }
  
  @Override
  public void setVisible(View view, boolean visible) {
    ViewHelper.setVisible(this, view, visible);
  }
  
  @Override
  public void setVisibleOrGone(boolean visible, View view) {
    ViewHelper.setVisibleOrGone(this, visible, view);
  }
  
  @Override
  public void setVisibleOrGoneAll(boolean visible, View... views) {
    ViewHelper.setVisibleOrGoneAll(this, visible, views);
  }
}
