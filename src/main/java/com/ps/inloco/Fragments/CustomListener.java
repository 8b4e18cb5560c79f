/*
 * Keeps one lazily created shared instance holding a boolean state and one click listener.
 * changeState stores the new state and calls the listener's onClick only when a listener is set;
 * with none, the state stays as it was.
 */
package com.ps.inloco.Fragments;

public class CustomListener {

	private static CustomListener mInstance;

	private onTitleClickListener mListener;

	private boolean mState;

	private CustomListener(){

	}

	public static CustomListener getInstance(){
		if(mInstance == null)
			mInstance = new CustomListener();

		return mInstance;
	}

	public void setListener(onTitleClickListener listener){
		mListener = listener;
	}

	public void changeState(boolean newState){
		if(mListener != null){
			mState = newState;
			notifyStateChange();
		}
	}

	public boolean getState(){
		return mState;
	}
	
	private void notifyStateChange(){
		mListener.onClick();
	}

	public interface onTitleClickListener {
		public void onClick();
	}


}
