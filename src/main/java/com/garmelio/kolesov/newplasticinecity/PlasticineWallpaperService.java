/*
 * Abstract WallpaperService that each GlEngine needs as its enclosing instance and view context.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.service.wallpaper.WallpaperService;

public abstract class PlasticineWallpaperService extends WallpaperService {
}
