// Stand-in for the engine's GL view: a plain View with no GL thread. Once it has a renderer and is resumed
// it runs a frame about every 16 ms on the main looper, and reports its size to the renderer.
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class GLSurfaceView extends View
{
	private static final long FRAME_MS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private android.opengl.GLSurfaceView.Renderer renderer;
	private boolean resumed;

	private final Runnable frame = new Runnable()
	{
		public void run()
		{
			if(!resumed || renderer == null)
				return;
			handler.postDelayed(this, FRAME_MS);
			renderer.onDrawFrame(null);
		}
	};

	public GLSurfaceView(Context context)
	{
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setRenderer(android.opengl.GLSurfaceView.Renderer renderer)
	{
		this.renderer = renderer;
		renderer.onSurfaceCreated(null, null);
	}

	public void setRenderMode(int mode)
	{
	}

	public void onResume()
	{
		if(resumed)
			return;
		resumed = true;
		handler.postDelayed(frame, FRAME_MS);
	}

	public void onPause()
	{
		resumed = false;
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(renderer != null)
			renderer.onSurfaceChanged(null, w, h);
	}
}
