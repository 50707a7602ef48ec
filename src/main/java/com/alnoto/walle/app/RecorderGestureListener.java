package com.alnoto.walle.app;

import android.content.ComponentName;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import net.phone.ring.musicaudio.R;

final class RecorderGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SoundRecorder recorder;
	
	// view to drag
	private View dragView;
	private int dragHeight;
	private int dragWidth;
	private int[] dragLocation = new int[2];
	private boolean dragTriggered;
	private float lastX = 0;
	private float lastY = 0;
	private float density;
	
	RecorderGestureListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	private void initDragView() {
		if (dragView == null) {
			dragView = recorder.findViewById(R.id.recorder_drag);
			dragHeight = dragView.getMeasuredHeight();
			dragWidth = dragView.getMeasuredWidth();
			dragView.getLocationInWindow(dragLocation);
			density = recorder.getResources().getDisplayMetrics().density;
		}
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		initDragView();
		// reset drag state of new finger pushed
		if (lastX != e1.getX() || lastY != e1.getY()) {
			dragTriggered = false;
			lastX = e1.getX();
			lastY = e1.getY();
		}
		
		// check whether trying to drag down the editor
		// start drag from the drag view
		if(!recorder.isRecording && !dragTriggered && distanceY > 0
				&& e1.getY() > dragLocation[1] - 30 * density) {
			dragTriggered = true;
			// return result to edit activity instead of start new instance on drag down
			if (new ComponentName(recorder.getApplicationContext(), RingEditActivity.class).equals(recorder.getCallingActivity())) {
				// delete unsaved file
				recorder.recordedFile.delete();
			} else {
				Intent intent = new Intent(recorder.getApplicationContext(), RingEditActivity.class);
				recorder.startActivity(intent);
			}
			// remove activity from stack
			recorder.finish();
			recorder.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		} else {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		return true;
	}

	public boolean onSingleTapUp(MotionEvent ev) {
		initDragView();
		int x = (int)ev.getX();
		int y = (int)ev.getY();

		// check whether trying to start editor manually
		if(x >= dragLocation[0] && x <= dragLocation[0] + dragWidth &&
				y >= dragLocation[1] && y <= dragLocation[1] + dragHeight
				&& !recorder.isRecording) {
			dragView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
			if (new ComponentName(recorder.getApplicationContext(), RingEditActivity.class).equals(recorder.getCallingActivity())) {
				// return result on drag up
				recorder.finish();
			} else {
				// start new editor activity on drag up
				Intent intent = new Intent(recorder.getApplicationContext(), RingEditActivity.class);
				recorder.startActivity(intent);
				recorder.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			}
			// prevent scroll trigger on fast scroll
			dragTriggered = true;
			return true;
		} else {
			return super.onSingleTapUp(ev);
		}
	}

}
