package com.obdeLor.phone8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The frosted backgrounds behind the 3D-touch menu, the search drag view and the wallpaper: a
 * box blur of the picture, done on a copy scaled down by SCALE.
 */
public class BackgroundUtils {
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	/**
	 * Three box-blur passes each way, which comes close to a Gaussian. The drawable stretches the
	 * small result back over the view it is set on.
	 */
	public static BitmapDrawable blur(Bitmap source, Context context) {
		int width = Math.max(1, source.getWidth() / SCALE);
		int height = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] buffer = new int[pixels.length];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, width, height, 1, width);
			boxBlur(buffer, pixels, height, width, width, 1);
		}
		Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(context.getResources(), result);
	}

	/**
	 * Averages each pixel with RADIUS neighbours on both sides along lines of length pixels;
	 * step is the distance between neighbours, lineStep between lines. Edges repeat the end
	 * pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		int size = RADIUS * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int c = in[start + clamp(i, length) * step];
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int add = in[start + clamp(i + RADIUS + 1, length) * step];
				int drop = in[start + clamp(i - RADIUS, length) * step];
				a += (add >>> 24) - (drop >>> 24);
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
