/*
 * Linear layout manager that measures every item so the RecyclerView wraps its full content rather
 * than a scrolling window, for use inside another scrolling container. onMeasure asks measureChild
 * for each position, reusing the childSizes array. It sums sizes along the orientation and takes
 * the first item's size across it, while EXACTLY specs keep the parent's size.
 */
package com.minevo.doudou.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {

	//该值用于存放测量的参数
	private int[] childSizes = new int[2];

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
	public FullyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	/**
	 * Index 0 gets the width plus left and right margins, and index 1 the height plus top and
	 * bottom margins. An out-of-range position or a thrown exception leaves both values untouched.
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
		if(getItemCount() <= 0 || position >= getItemCount()) return;
		try{
			View view = recycler.getViewForPosition(position);
			//在getViewForPosition后有效
			if (view != null) {
                RecyclerView.LayoutParams p =(RecyclerView.LayoutParams) view.getLayoutParams();
				int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),p.width);
				int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,getPaddingTop() + getPaddingBottom(),p.height);
				view.measure(childWidthSpec,childHeightSpec);
				measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
				measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
				recycler.recycleView(view);
			}

		}catch (Exception e){
		}
	}
	@Override
	public void onMeasure(RecyclerView.Recycler recycler,RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getItemCount(); i++) {
			measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),childSizes);
			// Horizontal example: three items 80, 120 and 60 px wide, the first 50 px tall, give
			// width 260 and height 50 unless a spec is EXACTLY.
			if (getOrientation() == RecyclerView.HORIZONTAL) {
				width = width + childSizes[0];
				if (i == 0) {
					height = childSizes[1];
				}
			} else {
				height = height + childSizes[1];
				if (i == 0) {
					width = childSizes[0];
				}
			}
		}
		setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
				heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
	}
}
