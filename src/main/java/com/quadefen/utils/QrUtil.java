/*
 * Renders text as a black-and-white QR bitmap. QRCodeWriter produces a module matrix, which is
 * expanded into an ARGB pixel array. addLogo blends an optional logo into the centre of that array
 * before the bitmap is built. The result can also be written out as a PNG.
 */
package com.quadefen.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class QrUtil {

	/**
	 * 生成二维码图片：content 用 UTF-8、最高纠错级别编码成 widthPix x heightPix 的黑白图，
	 * logoBm 不为空时按比例缩放到宽度的 1/5 画在中间；filePath 不为空时另存为 PNG。
	 * 编码失败或保存失败返回 null。
	 */
	public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm,
			String filePath) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// Level H tolerates the most damaged modules, which leaves room for the logo covering
			// the centre.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Keeps a one-module quiet border around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,
					heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// Row-major layout: pixel (x, y) sits at y * widthPix + x, opaque black for a
					// set module and opaque white otherwise.
					pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			if (logoBm != null) {
				addLogo(pixels, widthPix, heightPix, logoBm);
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (filePath != null && filePath.length() > 0) {
				FileOutputStream out = new FileOutputStream(filePath);
				try {
					// The stream is closed in finally even if compress throws. An IOException then
					// makes the method return null instead of the bitmap.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 把 logo 按比例缩放到二维码宽度的 1/5，叠画（按透明度混合）在 pixels 正中 */
	private static void addLogo(int[] pixels, int width, int height, Bitmap logo) {
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		int[] logoPixels = new int[logoWidth * logoHeight];
		logo.getPixels(logoPixels, 0, logoWidth, 0, 0, logoWidth, logoHeight);
		// Example: in a 500×500 code, a 200×100 logo becomes 100×50 and sits at left 200, top 225.
		int w = width / 5;
		int h = logoHeight * w / logoWidth;
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Nearest-neighbour sampling. Example: with h = 50 and logoHeight = 100, target
				// row 25 reads source row 50.
				int src = logoPixels[(y * logoHeight / h) * logoWidth + x * logoWidth / w];
				int index = (top + y) * width + left + x;
				pixels[index] = blend(src, pixels[index]);
			}
		}
	}

	/** src 按其 alpha 盖在不透明的 dst 上 */
	private static int blend(int src, int dst) {
		// The unsigned shift keeps alpha in 0..255. a = 255 yields src, a = 0 yields dst, and each
		// channel is a weighted average. The result is always opaque.
		int a = src >>> 24;
		int r = (((src >> 16) & 0xff) * a + ((dst >> 16) & 0xff) * (255 - a)) / 255;
		int g = (((src >> 8) & 0xff) * a + ((dst >> 8) & 0xff) * (255 - a)) / 255;
		int b = ((src & 0xff) * a + (dst & 0xff) * (255 - a)) / 255;
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}
}
