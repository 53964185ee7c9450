package com.brarotia.Maliks_Muwatta_free;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Host fix: Robolectric lists an asset folder's nested files with their sub-path
 * ("1.Purity/1.Clean water.txt"); a device lists the sub-folder ("1.Purity"), as the app expects.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
		if (names == null) {
			return null;
		}
		TreeSet<String> firstSegments = new TreeSet<String>();
		for (String name : names) {
			firstSegments.add(name.split("/", 2)[0]);
		}
		return firstSegments.toArray(new String[0]);
	}
}
