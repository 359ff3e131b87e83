/*
 * One equal-width TextView tab is built per adapter page, and the selection stays in step both
 * ways. A tab click sets the pager's current item, and the pager's onPageSelected calls select,
 * which updates each tab's selected state and alpha, scrolls to the tab and redraws. onDraw then
 * paints a 3 dp bar under the tab at the stored index. setViewPager needs a pager that already has
 * its adapter, because the tabs are built from it once.
 */
package wd.mp3.musicplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of a ViewPager, titled from its adapter. The current page's tab is underlined
 * in the indicator colour; a tap on a tab turns the pager to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private int textColor = Color.WHITE;
	/**
	 * Index of the underlined tab. Only select writes it, and onDraw reads it.
	 */
	private int selected;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Old tabs are dropped, so a further call rebuilds the strip from the adapter's current
		// count.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// A final copy, so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(textColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row evenly. Since fillViewport stretches it to the
			// strip's width, 3 tabs on a 900 px strip get 300 px each.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1f));
		}
		// Marks the current page right away, because onPageSelected fires only on later changes.
		select(pager.getCurrentItem());
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(int color) {
		// Kept so that tabs built by a later setViewPager get this colour too.
		textColor = color;
		// The cast holds because setViewPager adds only TextViews.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(color);
		}
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
			// Tabs other than the current one are dimmed.
			tabsContainer.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
		}
		// getChildAt gives null for an index with no tab, for example before any tabs exist, and
		// the scroll is skipped then.
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft(), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			// 3 dp converted to pixels, e.g. 9 px at density 3.0.
			float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
					getResources().getDisplayMetrics());
			// The bar spans the selected tab's left to right edge along the strip's bottom.
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(),
					indicatorPaint);
		}
	}
}
