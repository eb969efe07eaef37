/*
 * Builds the home screen. It shows a three-image banner gallery that advances every five seconds
 * and three dot indicators that follow the selected banner. It also sizes several entry images
 * through ImageHandler and starts a server availability check on each view creation. The TimerTask
 * runs on the timer thread: it computes the next position from the gallery and posts message 2 to
 * a static Handler, which applies the selection on its own looper thread, and that selection
 * change drives the dot listener. The gallery, index and handler are static and shared by all
 * instances, and onDestroy stops the timer and drops pending messages.
 */
package com.gc.gc_android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.adapter.GalleryImageAdapter;
import com.gc.gc_android.async.CheckServerAvailableAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.Timer;
import java.util.TimerTask;

public class ShouYeFragment extends GC_Fragment implements View.OnClickListener {
	/**
	 * Number of banner images and dots, used to fold gallery positions onto the dots.
	 */
	private static final int IMAGE_COUNT = 3;
	/**
	 * Static so the static handler can reach it. findViews replaces it on every view creation, so
	 * the handler always drives the most recently created view.
	 */
	private static Gallery mGallery;
	private ImageView[] mImageViewIds;
	/**
	 * Next position to select. The timer thread writes it and the handler reads it.
	 */
	private static int index = 0;
	/**
	 * Value recorded in MainActivity.preFragmentIndex when this screen opens item 11.
	 */
	private int fragmentIndex = 1;
	/** 轮播定时器，Fragment 销毁时取消 */
	private Timer timer;

	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 2 is the only message code handled here, and onDestroy removes pending messages by
			// the same code.
			case 2:
				mGallery.setSelection(index);
				break;
			}
		}
	};
	private TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 2;
			// Advances one past the current selection, for example 4 to 5. The dot listener
			// reduces positions with modulo, so growing positions still map onto three dots.
			index = mGallery.getSelectedItemPosition();
			index++;
			handler.sendMessage(message);
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.shouye_fragment, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		WindowManager wm = getActivity().getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);

		findViews(viewLayout);

		// Marks the first dot as current before any selection event arrives.
		mImageViewIds[0].setImageDrawable(getActivity().getBaseContext()
				.getResources().getDrawable(R.drawable.yuandian0));
		GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter(
				viewLayout.getContext(), imageHandler, new int[] {
						R.drawable.ad01, R.drawable.banner01,
						R.drawable.banner02 }, SystemSet.Gallery_Shouye_Height);
		mGallery.setAdapter(galleryImageAdapter);
		if (timer == null) {// 视图重建时沿用同一定时器，task 只能排一次
			timer = new Timer();
			// The first slide change comes after 5 seconds and then every 5 seconds. A TimerTask
			// instance can be scheduled only once, so a second schedule of task would throw
			// IllegalStateException.
			timer.schedule(task, 5000, 5000);
		}
		mGallery.setOnItemSelectedListener(onItemSelectedListener);
		mGallery.setOnItemClickListener(onItemClickListener);

		ImageView zyryjxjyIv = (ImageView) viewLayout
				.findViewById(R.id.shouye_zyryjxjy_image);
		imageHandler.handleDetailImage(viewLayout.getContext(), zyryjxjyIv,
				R.drawable.shouye_zyryjxjy, 0.45F,
				true, 0.23F, false);
		// Only this entry image receives clicks. The images sized below are display only.
		zyryjxjyIv.setOnClickListener(this);

		imageHandler.handleDetailImage(viewLayout, R.id.shouye_xljy_image,
				R.drawable.shouye_xljy, 0.45F, true,
				0.11F, false);
		imageHandler.handleDetailImage(viewLayout, R.id.shouye_kqpx_image,
				R.drawable.shouye_kqpx, 0.45F, true,
				0.11F, false);
		imageHandler.handleDetailImage(viewLayout, R.id.shouye_ctwh_image,
				R.drawable.shouye_ctwh, 0.2F, true,
				0.11F, false);
		imageHandler.handleDetailImage(viewLayout, R.id.shouye_zczj_image,
				R.drawable.shouye_zczj, 0.2F, true,
				0.11F, false);
		imageHandler.handleDetailImage(viewLayout, R.id.shouye_cgzs_image,
				R.drawable.shouye_cgzs, 0.45F, true,
				0.11F, false);

		// Runs again every time the view is recreated.
		CheckServerAvailableAsync checkServerAvailableAsync = new CheckServerAvailableAsync(getActivity());
		checkServerAvailableAsync.execute();

		return viewLayout;
	}

	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Folds any gallery position onto a dot index, for example position 7 gives dot 1.
			int currentPosition = position % IMAGE_COUNT;
			mImageViewIds[currentPosition].setImageDrawable(getActivity()
					.getBaseContext().getResources()
					.getDrawable(R.drawable.yuandian0));
			// Resets the neighbours of the current dot to the inactive drawable. Dot 1 resets dots
			// 0 and 2, dot 0 resets dot 1 and, below, dot 2, and dot 2 resets only dot 1.
			if (currentPosition > 0) {
				mImageViewIds[currentPosition - 1].setImageDrawable(getActivity()
						.getBaseContext().getResources()
						.getDrawable(R.drawable.yuandian1));
			}
			if (currentPosition < 2) {
				mImageViewIds[currentPosition + 1].setImageDrawable(getActivity()
						.getBaseContext().getResources()
						.getDrawable(R.drawable.yuandian1));
			}
			// With three dots, the other neighbour of dot 0 wraps around to dot 2.
			if (currentPosition == 0) {
				mImageViewIds[2].setImageDrawable(getActivity().getBaseContext()
						.getResources().getDrawable(R.drawable.yuandian1));
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
		}
	};

	public void onClick(View v) {
		if(v.getId() == R.id.shouye_zyryjxjy_image){
			MainActivity ma = (MainActivity) getActivity();
			// Switches MainActivity to choice item 11 and records 1, this fragment's index, as the
			// previous fragment.
			ma.setChioceItem(11);
			ma.preFragmentIndex = this.fragmentIndex;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// timer is non-null only if onCreateView has run at least once. cancel() stops all future
		// runs of task.
		timer.cancel();
		handler.removeMessages(2);// 已排队的换图消息也丢掉
	}

	private void findViews(View v) {
		mGallery = (Gallery) v.findViewById(R.id.shouye_gallery);
		mImageViewIds = new ImageView[] {
				(ImageView) v.findViewById(R.id.shouye_dot_1),
				(ImageView) v.findViewById(R.id.shouye_dot_2),
				(ImageView) v.findViewById(R.id.shouye_dot_3) };

	}

}
