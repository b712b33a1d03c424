package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * States are 1 off and 2 on. currentState starts at 0, so the first setState(1) always applies the
 * off image.
 */
final class SwitchToggleView extends ImageView {

	final SwitchBarView owner; 
	boolean canToggle = true;			// 是否可以设置状态
    int lastState;
	private int currentState;				// 初始为1	
	
	private int offResId;	// 关闭
	private int onResId;	// 打开
	
	public SwitchToggleView(SwitchBarView barView, Context context, int offRes, int onRes) {
		super(context);
		owner = barView;
		this.offResId = offRes;
		this.onResId = onRes;
		
        // Set off state by default.
        setState(1);
	}

	/**
	 * The image changes only on a real change. canToggle is reset on every call, including updates
	 * from the state receiver; onTouchEvent keeps a pending request's flag across its own calls.
	 */
	public void setState(int state) {
		if (currentState != state) {
			currentState = state;
			switch (state) {
			case 2:
				setBackgroundResource(onResId);
				break;
			case 1:
				setBackgroundResource(offResId);
				break;
			}			
		}
		canToggle = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		boolean pending = !canToggle;
		
		switch (ev.getAction()) {
		// A press previews the opposite state, and lastState keeps the one to restore.
		case MotionEvent.ACTION_DOWN:
			lastState = currentState;
			setState(lastState == 2 ? 1 : 2);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// canToggle is false while a request is pending. In that case, and on a cancel or a
			// release outside the bounds, the touch only restores the recorded state.
			if (canToggle && ev.getAction() == MotionEvent.ACTION_UP
					&& new RectF(0, 0, getWidth(), getHeight()).contains(ev.getX(), ev.getY())) {
				setState(lastState == 2 ? 1 : 2);
				
				Intent intent = new Intent("com.evrotia.goscreenlock.theme.gosmstriangle.switch");
				Bundle bundle = new Bundle();
				bundle.putInt("switch_state", getId());
				intent.putExtras(bundle);
				getContext().sendBroadcast(intent);	
				canToggle = false;
				
				// Run a task to change the state in 3 seconds.
				postDelayed(new SwitchResetTask(this), 3000);
			} else {
				// Restore the state recorded.
				setState(lastState);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging outside the bounds previews the old state, and moving back inside previews
			// the new one.
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			if (!rect.contains(ev.getX(), ev.getY())) {
				// Restore the state recorded.
				setState(lastState);
			} else {
				setState(lastState == 2 ? 1 : 2);
			}
			break;
		}
		if (pending) {
			canToggle = false;
		}
		return true;
	}
	
}
