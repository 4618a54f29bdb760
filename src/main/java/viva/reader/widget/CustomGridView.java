/*
 * Grid view that keeps a reference to the adapter it is given and otherwise acts as a plain
 * GridView; its draw and drawableStateChanged overrides only call the superclass.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import viva.reader.R;

public class CustomGridView extends GridView {
	ListAdapter adapter;
	String tag = "CustomGridView";

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The RoundProgressBar styleable is obtained only to be recycled; no attribute value is
		// read from it.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		if (mTypedArray != null) {
			mTypedArray.recycle();
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
}
