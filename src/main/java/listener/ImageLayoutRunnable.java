package listener;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.telvivo.maker.activity.CollageActivity;

public class ImageLayoutRunnable implements Runnable {
	public final CollageActivity.ImageLoadTask holder;
	public final Bitmap bitmap;

	public ImageLayoutRunnable(CollageActivity.ImageLoadTask holder, Bitmap bitmap) {
		this.holder = holder;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			// Without a bitmap the current layout is left untouched.
			if(bitmap == null)return;
			int width = holder.imageView.getWidth();
			int height = holder.imageView.getHeight();
			FrameLayout.LayoutParams params;
			// A bitmap smaller than the view on both axes gets MATCH_PARENT. Otherwise the
			// view takes the bitmap's pixel size, e.g. 4000x3000.
			if(bitmap.getWidth() < width && bitmap.getHeight() < height){
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			}else {
				params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
			}
			holder.imageView.setLayoutParams(params);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
