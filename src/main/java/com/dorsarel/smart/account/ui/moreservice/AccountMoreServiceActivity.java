/*
 * Shows a grid of voice assistant services and opens the screen for the one tapped. initView fills
 * the adapter with two GridInfo items, attaches it and sizes the grid's columns to the screen
 * width. Each cell is a single TextView. bind stores the cell's position as a view tag, and the
 * one shared click listener reads that tag back to find the item and switches on its getLevel()
 * value to choose which activity to start.
 */
package com.dorsarel.smart.account.ui.moreservice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.DebouncedClickListener;
import display.DisplayHelper;
import app.bean.GridInfo;
import app.ui.base.BaseActivity;
import app.base.adapter.BaseRecyclerAdapter;

import com.dorsarel.smart.res.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountMoreServiceActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return LayoutIds.account_activity_more_service;
	}

	@Override
	public void initView() {
		initToolbar();
		setTitleText(StringIds.more_services);
		RecyclerView mRecyclerView = findViewById(ViewIds.mRecyclerView);
		BaseRecyclerAdapter<GridInfo> adapter = new ServiceAdapter(this);

		adapter.addItem(new GridInfo(DrawableRes.icon_alexa, getString(StringIds.alexa), 0));
		adapter.addItem(
			new GridInfo(DrawableRes.icon_google_assistant, getString(StringIds.google_assistant), 1));
		mRecyclerView.setAdapter(adapter);

		DisplayHelper helper = DisplayHelper.getInstance(getApplicationContext());
		// The column count is the screen width divided by this spacing, using integer division;
		// e.g. a 1080 px width and 270 px spacing give 4 columns, and the remainder is dropped.
		final int itemSpace = helper.toPx(90f);
		int screenWidth = helper.getScreenWidth();
		int columns = screenWidth / itemSpace;
		GridLayoutManager layoutManager = new GridLayoutManager(this, columns);

		mRecyclerView.setLayoutManager(layoutManager);
	}

	private class ServiceAdapter extends BaseRecyclerAdapter<GridInfo> {

		public ServiceAdapter(Context context) {
			super(context);
		}

		@Override
		protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
			return new ServiceViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((ServiceViewHolder) holder).bind(position);
		}

		@Override
		protected int getItemLayoutId(int viewType) {
			return LayoutIds.account_item_more_service;
		}

		/**
		 * One listener is shared by all cells, so the position must come from the view tag that
		 * bind sets.
		 */
		private DebouncedClickListener clickListener = new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				// The tag is rewritten on every bind, so it follows a recycled view to its current
				// position.
				int position = (int) view.getTag(ViewIds.liviPosition);
				int id = getItem(position).getLevel();
				// The activity to start depends on the tapped item's getLevel() value; any value
				// without a case does nothing.
				switch (id) {
					case 0:
						AccountMoreServiceActivity.this.startActivitySafely(AccountVoiceAlexaActivity.class);
						break;
					case 1:
						AccountMoreServiceActivity.this.startActivitySafely(AccountVoiceGoogleActivity.class);
						break;
					case 2:
						AccountMoreServiceActivity.this.startActivitySafely(AccountVoiceDuerOsActivity.class);
						break;
					case 3:
						AccountMoreServiceActivity.this.startActivitySafely(AccountVoiceAliGenieActivity.class);
						break;
					default:
						break;
				}
			}
		};

		private class ServiceViewHolder extends RecyclerView.ViewHolder {
			TextView label;

			public ServiceViewHolder(View itemView) {
				super(itemView);

				// The item layout's root view is cast directly, so that layout must be a TextView.
				label = (TextView) itemView;
				label.setOnClickListener(clickListener);
			}

			void bind(int position) {
				label.setTag(ViewIds.liviPosition, position);

				GridInfo info = getItem(position);
				label.setText(info.getLabel());
				// getRows() is passed as the top drawable resource id; 0 leaves the other three
				// sides empty.
				label.setCompoundDrawablesWithIntrinsicBounds(
					0, info.getRows(), 0, 0);
			}
		}
	}
}
