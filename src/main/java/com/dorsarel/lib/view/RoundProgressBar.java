package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.base.Styleables;

/**
 * Background ring with a progress arc over it. The arc starts at startAngle and sweeps clockwise
 * by progress / maxProgress of a full turn.
 */
public class RoundProgressBar extends View {

	/** 画笔对象*/
	private Paint paint;
	/** 圆环的颜色*/
	private int roundColor;
	/** 圆环进度的颜色*/
	private int progressColor;
	/** 圆环的宽度*/
	private float roundWidth;
	/** 圆环进度的宽度*/
	private float progressWidth;

	/** 进度圆环开始角度 -90°为Y轴正向(顶点方向) */
	private int startAngle;

	/** 最大进度*/
	private int maxProgress;
	/** 当前进度*/
	private int progress;
	
	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs, defStyle, 0);
		
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Defaults: 3dp strokes using the system display metrics, a transparent ring, an opaque black
	 * arc, a start at the top (-90), and a range of 0 to 100.
	 */
	private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		//圆环宽度
		roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, Resources.getSystem().getDisplayMetrics());
		roundColor = 0x00000000;
		progressWidth = roundWidth;
		progressColor = 0xFF000000;
		startAngle = -90;
		maxProgress = 100;
		progress = 0;

		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.LiviRoundProgressBar, defStyleAttr, defStyleRes);
			roundWidth = a.getDimension(Styleables.LiviRoundProgressBar_roundbar_roundWidth, roundWidth);
			roundColor = a.getColor(Styleables.LiviRoundProgressBar_roundbar_roundColor, roundColor);
			progressWidth = a.getDimension(Styleables.LiviRoundProgressBar_roundbar_progressWidth, progressWidth);
			progressColor = a.getColor(Styleables.LiviRoundProgressBar_roundbar_progressColor, progressColor);
			startAngle = a.getInt(Styleables.LiviRoundProgressBar_roundbar_startAngle, startAngle);
			maxProgress = a.getInt(Styleables.LiviRoundProgressBar_roundbar_maxProgress, maxProgress);
			progress = a.getInt(Styleables.LiviRoundProgressBar_roundbar_progress, progress);
			a.recycle();
		}

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Redraws through postInvalidate, so it can be called off the UI thread. The plain setters
	 * below only store values and show up on the next redraw.
	 */
	public void updateProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//画圆环背景
		int centerX = getWidth()/2;
		int centerY = getHeight()/2;
		// The radius is reduced by half the thicker stroke so neither stroke is clipped at the
		// view edge. For example, a 100 by 100 view with 3px strokes gives 50 - 1.5 = 48.5.
		float radius = Math.min(centerX, centerY) - Math.max(roundWidth, progressWidth) / 2;
		paint.setColor(roundColor); //设置圆环的颜色
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		canvas.drawCircle(centerX, centerY, radius, paint); //画出圆环

		//画圆弧 ，画圆环的进度
		paint.setColor(progressColor);  //设置进度的颜色
		paint.setStrokeWidth(progressWidth);
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);  //用于定义的圆弧的形状和大小的界限
		// Integer arithmetic truncates: progress 1 of 300 gives 360 / 300 = 1 degree. Non-positive
		// progress draws no arc, and progress above max is clamped to a full circle.
		float sweepAngle = (progress > 0) ? (360 * progress / maxProgress) : 0;
		if (sweepAngle > 360) {
			sweepAngle = 360;
		}
		//根据进度画圆弧
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public void setProgressWidth(float progressWidth) {
		this.progressWidth = progressWidth;
	}
	
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	public void setRountColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
}
