/*
 * A ViewPager whose swipe paging can be switched off at run time and whose touches can go first to
 * an optional gesture listener. With paging off, both touch handlers pass only ACTION_UP and
 * ACTION_CANCEL on to ViewPager and report every other event as unhandled.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	private boolean	pagingEnabled	= true;

	private GestureDetector gestureDetector;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pagingEnabled)
			return super.onInterceptTouchEvent(ev);
		// Never allow swiping to switch between pages
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Forwarding the end of a gesture lets ViewPager close out a drag it may already be
			// tracking, such as one begun before paging was turned off.
			if (super.onInterceptTouchEvent(ev))
				return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(pagingEnabled){
			// When the detector consumes an event, ViewPager never sees it.
			if(gestureDetector != null)
				if(gestureDetector.onTouchEvent(ev))
					return true;
			
			return super.onTouchEvent(ev);
		}

		// Never allow swiping to switch between pages
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (super.onTouchEvent(ev))
				return true;
		}
		return false;
	}

	/**
	 * 设置GestureDetector，支持对手势操作的监听
	 * 
	 * @param onGestureListener
	 */
	public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener) {
		this.gestureDetector = new GestureDetector(getContext(),
				onGestureListener);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}
}
