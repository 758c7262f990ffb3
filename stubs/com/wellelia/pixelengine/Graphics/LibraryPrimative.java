// Stand-in for the engine's texture library: a texture is its name and the size of assets/<name>.png.
package com.wellelia.pixelengine.Graphics;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import com.wellelia.pixelengine.ObjectRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class LibraryPrimative
{
	private final HashMap<String, PrimativeImage> mTextures = new HashMap<String, PrimativeImage>();
	/** "<name>.png" -> asset path, from the asset root and the folders just under it. */
	private HashMap<String, String> mAssetPaths;

	public PrimativeImage allocateTexture(String name)
	{
		PrimativeImage image = mTextures.get(name);
		if(image == null)
		{
			image = load(name);
			mTextures.put(name, image);
		}
		return image;
	}

	public PrimativeImage allocateTexture(String name, int width, int height)
	{
		PrimativeImage image = mTextures.get(name);
		if(image == null)
		{
			image = new PrimativeImage(name, width, height);
			mTextures.put(name, image);
		}
		return image;
	}

	private PrimativeImage load(String name)
	{
		AssetManager assets = ObjectRegistry.context.getAssets();
		String path = assetPaths(assets).get(name + ".png");
		if(path == null)
			throw new IllegalStateException("missing texture asset: " + name + ".png");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try(InputStream in = assets.open(path))
		{
			BitmapFactory.decodeStream(in, null, opts);
		}
		catch(IOException e)
		{
			throw new IllegalStateException("cannot read texture asset: " + path, e);
		}
		if(opts.outWidth <= 0 || opts.outHeight <= 0)
			throw new IllegalStateException("no size in texture asset: " + path);
		return new PrimativeImage(name, opts.outWidth, opts.outHeight);
	}

	private HashMap<String, String> assetPaths(AssetManager assets)
	{
		if(mAssetPaths != null)
			return mAssetPaths;
		HashMap<String, String> paths = new HashMap<String, String>();
		try
		{
			for(String entry : assets.list(""))
			{
				if(entry.endsWith(".png"))
				{
					// A root file wins over a folder file of the same name.
					paths.put(entry, entry);
					continue;
				}
				String[] inner = assets.list(entry);
				if(inner == null)
					continue;
				for(String file : inner)
					if(file.endsWith(".png") && !paths.containsKey(file))
						paths.put(file, entry + "/" + file);
			}
		}
		catch(IOException e)
		{
			throw new IllegalStateException("cannot list assets", e);
		}
		mAssetPaths = paths;
		return paths;
	}
}
