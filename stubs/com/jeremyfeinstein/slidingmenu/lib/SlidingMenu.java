/*
 * Stand-in for the SlidingMenu library's SlidingMenu view, not the real library.
 * A FrameLayout that holds the content and up to two menu views (primary and secondary). Showing a
 * menu makes its view visible over the content; there is no animation. A horizontal drag opens the
 * menu on the side it is pulled from (when sliding is enabled and the touch mode allows it), and a
 * tap on the content beside an open menu closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout content;
	private final View scrim;
	private View menu;
	private View secondaryMenu;
	private View showing;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private final int behindOffset;
	private final int touchSlop;
	private final int edgeWidth;
	private float downX, downY;
	private boolean dragging;
	private final java.util.List<View> ignoredViews = new java.util.ArrayList<View>();

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
		edgeWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrim = new View(context);
		scrim.setBackgroundColor(Color.argb(96, 0, 0, 0));
		scrim.setVisibility(View.GONE);
		scrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Replaces the content shown when no menu is open. */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(int layoutResId) {
		setContent(LayoutInflater.from(getContext()).inflate(layoutResId, content, false));
	}

	/** LEFT or RIGHT: the side of the primary menu (the secondary one is always on the right). */
	public void setMode(int mode) {
		this.mode = mode;
		if (menu != null) {
			place(menu, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		}
	}

	public void setMenu(View view) {
		menu = replace(menu, view, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
	}

	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu = replace(secondaryMenu, view, Gravity.RIGHT);
	}

	public void setSecondaryMenu(int layoutResId) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** A drag that starts inside this view never opens a menu. */
	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		android.graphics.Rect rect = new android.graphics.Rect();
		for (View v : ignoredViews) {
			v.getHitRect(rect);
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
		}
		return false;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void showMenu() {
		show(menu != null ? menu : secondaryMenu);
	}

	public void showSecondaryMenu() {
		show(secondaryMenu != null ? secondaryMenu : menu);
	}

	public void showContent() {
		show(null);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return showing != null;
	}

	private View replace(View old, View view, int gravity) {
		if (old != null) {
			removeView(old);
			if (showing == old) {
				showing = null;
				scrim.setVisibility(View.GONE);
			}
		}
		if (view == null) {
			return null;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setVisibility(View.GONE);
		view.setClickable(true);
		addView(view);
		place(view, gravity);
		return view;
	}

	private void place(View view, int gravity) {
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		view.setLayoutParams(new LayoutParams(Math.max(width, 0), LayoutParams.MATCH_PARENT, gravity));
	}

	private void show(View target) {
		if (showing != null && showing != target) {
			showing.setVisibility(View.GONE);
		}
		showing = target;
		if (target != null) {
			target.setVisibility(View.VISIBLE);
			target.bringToFront();
		}
		scrim.setVisibility(target != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || isMenuShowing() || touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = touchModeAbove == TOUCHMODE_FULLSCREEN
					|| downX <= edgeWidth || downX >= getWidth() - edgeWidth;
			dragging = dragging && !isInIgnoredView(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > 2 * Math.abs(dy)) {
					dragging = false;
					// A leftward drag pulls in the right-hand menu, a rightward one the left-hand menu.
					View target = dx < 0 ? (secondaryMenu != null ? secondaryMenu : (mode == RIGHT ? menu : null))
							: (mode != RIGHT ? menu : null);
					if (target != null) {
						show(target);
						return true;
					}
				}
			}
			return false;
		default:
			dragging = false;
			return false;
		}
	}
}
