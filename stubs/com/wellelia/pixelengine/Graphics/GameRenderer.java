// Stand-in for the engine's GL renderer: no OpenGL; each frame it runs the engine's frame, which records
// the draw list. Texts are measured when they are allocated, so a text-load callback runs at once.
package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;

public class GameRenderer implements android.opengl.GLSurfaceView.Renderer
{
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		ObjectRegistry.engine.viewResized(width, height);
	}

	public void onDrawFrame(GL10 gl)
	{
		ObjectRegistry.engine.frame();
	}

	public void onPause()
	{
	}

	public void requestTextLoadCallback(GenericCallback callback)
	{
		if(callback != null)
			callback.doCallback();
	}
}
