/*
 * Base for RecyclerView adapters that hold their own item list and inflate item views by view
 * type. onCreateViewHolder asks the subclass for a layout id per viewType, inflates it under the
 * parent without attaching, and lets the subclass wrap the view in a holder. Binding is left to
 * onBindViewHolder, which subclasses must supply because this class does not implement it.
 * ViewController helpers are forwarded to ViewHelper with this adapter as the owner.
 */
package app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.page.PageLayout;
import app.base.view.ViewController;
import app.base.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements ViewController {
  protected Context context;
  
  private LayoutInflater inflater;
  
  private List<T> items;
  
  public BaseRecyclerAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = new ArrayList<T>();
  }
  
  public void addItem(T item) {
    this.items.add(item);
  }
  
  /**
   * Appends each argument in order without notifying; calling it with no arguments changes
   * nothing.
   */
  public void addItems(T... newItems) {
    for (T t : newItems)
      this.items.add(t); 
  }
  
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
  
  /**
   * Shorthand for clearItems(true), so observers are told the data changed.
   */
  public void clear() {
    clearItems(true);
  }
  
  public void clearItems(boolean notify) {
    this.items.clear();
    if (notify)
      notifyDataSetChanged(); 
  }
  
  protected abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);
  
  public T getItem(int position) {
    // Returns null for positions outside 0..size-1 rather than throwing.
    return (position < 0) ? null : ((position >= this.items.size()) ? null : this.items.get(position));
  }
  
  @Override
  public int getItemCount() {
    return this.items.size();
  }
  
  /**
   * Uses the position as the id, so an item's id shifts when items are inserted or removed before
   * it.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  protected abstract int getItemLayoutId(int viewType);
  
  public List<T> getItems() {
    return this.items;
  }
  
  @Override
  public boolean isRtl() {
    return ViewHelper.isRtl(this);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder(this.inflater.inflate(getItemLayoutId(viewType), parent, false), viewType);
  }
  
  /**
   * Replaces the contents in place, keeping the same list object that getItems returned earlier;
   * null leaves the adapter empty, and observers are always notified.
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
