package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.draleren.shinebutton.ShineButton;
import com.scottyab.aescrypt.AESCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by the app. Several of them read or write the "Prefs" SharedPreferences
 * file, so key names must match across callers.
 */
public class AppUtils {
	
	/**
	 * Calculates the angle from north for the qibla (meeting point for all Muslims)
	 * @return the angle from the north direction (clockwise) for the qibla.
	 */
	static double calculateQiblaAngle(double origLong, double origLat) {
		double q = 0;
		// a is the colatitude of the origin, and b is the absolute longitude difference from
		// 39.83; both are in degrees.
		double a = 90.0D - origLat;
		double b = Math.abs(39.83D - origLong);
		double c = Math.toDegrees(Math.atan(Math.sin(Math.toRadians(b))
				/ (Math.cos(Math.toRadians(68.58D))
				/ Math.sin(Math.toRadians(68.58D))
				* Math.sin(Math.toRadians(a))
				- Math.cos(Math.toRadians(a))
				* Math.cos(Math.toRadians(b)))));

		// atan gives a value in (-90, 90), and both branches add 180 to a negative c so that q
		// falls in [0, 180). For example, c = -30 gives q = 150: east of Mecca the method returns
		// 210 (west of north), west of it 150.
		if (39.83D < origLong) {
			if (c < 0)
				q = c + 180;
			else
				q = c;
		} else {
			if (c < 0)
				q = 180 + c;
			else
				q = c;

		}
		return 39.83D < origLong ? 360 - q : q;
	}
	
	static int dpToPixels(Context context, int dpValue) {
		// This uses the physical horizontal dpi, not the density bucket. For example, xdpi 320 and
		// 10 dp give round(320 / 160 * 10) = 20 px.
		float xdpi = context.getResources().getDisplayMetrics().xdpi;
		return Math.round((xdpi / DisplayMetrics.DENSITY_DEFAULT) * dpValue);
	}
	
	/**
	 * Returns integer from SharedPreferences with enabled encryption
	 * @param context - current application context
	 * @param key - preferences key
	 * @return the decrypted value as Integer.
	 */
	public static int readSecureInt(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("Prefs",
				Context.MODE_PRIVATE);
		prefs.edit();
		// The cipher key string is manufacturer + model + key, and putSecureInt builds the same
		// string; the two must stay identical for stored values to read back.
		String temp = Build.MANUFACTURER + Build.MODEL + key;
		String value = "";
		try {
			value = AESCrypt.decrypt(temp, prefs.getString(key, ""));
		} catch (GeneralSecurityException e) {
		}
		// If decryption throws or nothing is stored, value stays "", and Integer.parseInt throws
		// NumberFormatException.
		return Integer.parseInt(value);
	}
	
	/**
	 * Creates returns the bitmap depicting text
	 * @param context - application context
	 * @param width - width of the text bitmap
	 * @param height - height of the text bitmap
	 * @param size - font size
	 * @param text - text to draw on bitmap
	 * @param path - path to font
	 * @param color - color in hex format
	 * @param shColor - shadow color in hex format
	 */
	public static Bitmap createTextBitmap(Context context, int width,
			int height, float size, String text, String path, String color, String shColor) {
		// create bitmap with needed size
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		// prepare paint
		Typeface font = Typeface.createFromAsset(context.getAssets(), path);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(font);
		paint.setStyle(Paint.Style.FILL);
		// Color.parseColor throws IllegalArgumentException for an unrecognised color string.
		paint.setColor(Color.parseColor(color));
		// The shadow has radius 1 and is offset 2 px right and 2 px down.
		paint.setShadowLayer(1, 2, 2, Color.parseColor(shColor));
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);

		// draw text into bitmap canvas
		canvas.drawText(text, width / 2, (float) (height * 0.71), paint);
		return bitmap;
	}
	
	public static Bitmap cropTransparentBorders(Bitmap bitmap, boolean left, boolean top, boolean right, boolean bottom) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		int leftInd = 0;
		int rightInd = 0;
		int topInd = 0;
		int bottomInd = 0;

		if (left) {
			leftScan:
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
						leftInd = x;
						break leftScan;
					}
				}
			}
		}
		// Without a right scan, the right edge mirrors the left margin. For example, width 100 and
		// leftInd 10 give an edge of 90.
		rightInd = width - leftInd;

		if (right) {
			rightInd = 0;
			for (int x = width - 1; x >= 0; x--) {
				if (rightInd != 0) {
					break;
				}
				for (int y = 0; y < height; y++) {
					if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
						rightInd = x + 1;
						break;
					}
				}
			}
		}

		if (top) {
			topScan:
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
						topInd = y;
						break topScan;
					}
				}
			}
		}
		// Without a bottom scan, the bottom edge mirrors the top margin in the same way.
		bottomInd = height - topInd;

		if (bottom) {
			bottomInd = 0;
			for (int y = height - 1; y >= 0; y--) {
				if (bottomInd != 0) {
					break;
				}
				for (int x = 0; x < width; x++) {
					if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
						bottomInd = y + 1;
						break;
					}
				}
			}
		}
		
		// The crop size is rightInd - leftInd by bottomInd - topInd; a scanned right or bottom
		// edge lies just past the last opaque column or row. A fully transparent bitmap scanned on
		// the right or bottom leaves that index at 0, and createBitmap then rejects the
		// non-positive size.
		bitmap = Bitmap.createBitmap(bitmap, leftInd, topInd, rightInd -
				leftInd, bottomInd - topInd);
		return bitmap;
	}

	// Drawable to bitmap converter
	static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				// The drawable's own bitmap is returned, so the caller shares it with the
				// drawable.
				return bitmapDrawable.getBitmap();
			}
		}
		Bitmap bitmap = null;
		// Drawables with no intrinsic size, such as plain colors, are rendered into a 1x1 bitmap.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before drawing, because draw() paints into the drawable's bounds.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static String saveBitmapToCache(Context context, Bitmap bitmap) {
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		// loadImageFromDir reads this same file name, and each call overwrites it. The data is PNG
		// despite the .jpg name, and PNG ignores the quality argument.
		File imagePath = new File(directory, "img.jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This returns the directory, not the file; callers pass it back to loadImageFromDir.
		return directory.getAbsolutePath();
	}
	
	public static String averageColorHex(Bitmap source) {
		int redBucket = 0;
		int greenBucket = 0;
		int blueBucket = 0;
		int pixelCount = 0;
		for (int y = 0; y < source.getHeight(); y++) {
			for (int x = 0; x < source.getWidth(); x++) {
				int c = source.getPixel(x, y);
				// Only pixels whose red, green and blue are all non-zero are counted, and alpha is
				// ignored. If no pixel qualifies, the result is black.
				if (Color.red(c) !=0 && Color.green(c) != 0 && Color.blue(c) != 0) {
				pixelCount++;
				redBucket += Color.red(c);
				greenBucket += Color.green(c);
				blueBucket += Color.blue(c);
				}
			}
		}
		// For example, (200,100,50) and (100,50,30) average to (150,75,40), giving "#964b28". The
		// int sums stay in range up to about 8.4 million counted pixels.
		if (pixelCount == 0) pixelCount = 1;
		int averageRedHex = redBucket / pixelCount;
		int averageGreenHex = greenBucket / pixelCount;
		int averageBlueHex = blueBucket / pixelCount;
		
		return "#" + String.format("%02x%02x%02x", averageRedHex, averageGreenHex, averageBlueHex);
	}
	
	/* Translates string with western digits (123456789) to arabic (١٢٣٤٥٦٧٨٩) */
	public static String toArabicDigits(String number) {
        // Only U+0660..U+0669 are produced, and every other character, including non-digits, is
        // copied unchanged.
        char[] chars = number.toCharArray();
        String result = "";
        for (int i = 0; i < number.length(); i++) {
            switch (chars[i]) {
                case '0': result += '\u0660';
                    break;
                case '1': result += '\u0661';
                    break;
                case '2': result += '\u0662';
                    break;
                case '3': result += '\u0663';
                    break;
                case '4': result += '\u0664';
                    break;
                case '5': result += '\u0665';
                    break;
                case '6': result += '\u0666';
                    break;
                case '7': result += '\u0667';
                    break;
                case '8': result += '\u0668';
                    break;
                case '9': result += '\u0669';
                    break;
                default: result += chars[i];
            }
        }
        return result;
	}
	
	/* Translates string with arabic digits (١٢٣٤٥٦٧٨٩) to western (123456789) */
	public static String fromArabicDigits(String number) {
        // Only U+0660..U+0669 are converted, and every other character is copied unchanged.
        char[] chars = number.toCharArray();
        String result = "";
        for (int i = 0; i < number.length(); i++) {
            switch (chars[i]) {
                case '\u0660': result += '0';
                    break;
                case '\u0661': result += '1';
                    break;
                case '\u0662': result += '2';
                    break;
                case '\u0663': result += '3';
                    break;
                case '\u0664': result += '4';
                    break;
                case '\u0665': result += '5';
                    break;
                case '\u0666': result += '6';
                    break;
                case '\u0667': result += '7';
                    break;
                case '\u0668': result += '8';
                    break;
                case '\u0669': result += '9';
                    break;
                default: result += chars[i];
            }
        }
        return result;
	}
	
	/** Lets the button's shine spread over the activity's window when shine is true */
	public static void initShineButton(Activity activity, ShineButton button, boolean shine) {
		if (shine) button.init(activity);
	}
	
	/** Starts the rotation animation on the given view */
	public static void startRotation(Context context, View view) {
		Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rot);
		view.startAnimation(rotation);
	}
	
	public static void animateZoom(Context context, View view, boolean loop) {
		// Load zoom animations
		Animation zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
		Animation zoomOutAnimation = AnimationUtils.
				loadAnimation(context, R.anim.zoom_out);
		view.startAnimation(zoomInAnimation);
		// The loop flag decides whether ChainAnimationListener restarts zoom-in after zoom-out
		// ends.
		zoomInAnimation.setAnimationListener(new ChainAnimationListener(true, view, zoomOutAnimation));
		zoomOutAnimation.setAnimationListener(new ChainAnimationListener(loop, view,
				zoomInAnimation));
	}
	
	/** Shows a custom toast with the given message */
	@SuppressLint("InflateParams")
	public static void showCustomToast(Context context, String message, int duration) {
		SharedPreferences prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate custom view
		View layout = inflater.inflate(R.layout.textbox, null);
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		
		// Set font and other parameters
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/irsbold.ttf");
		text.setTypeface(font);
		text.setText(TextShaper.shape(message));
		// The text size in pixels is DisplayW * 0.3 / 8; for example, 1080 gives 40.5 px. The
		// default of 10 gives 0.375 px.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (prefs.
				getInt("DisplayW", 10) * 0.30000000000000004 / 8));
		text.setLineSpacing(0, 1.3f);
		
		// Set toast to custom view
		toast.setView(layout);
		toast.setGravity(Gravity.CLIP_VERTICAL, 0, 0);
		toast.setDuration(duration);			
		toast.show();
	}
	
	/**
	 * Returns true when ExpTime is at or after the current minute. It returns false when ExpTime
	 * is earlier or either string fails to parse.
	 */
	static boolean isExpired(Context context) {
		boolean isValid = false;
		SharedPreferences prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		Calendar calendar = Calendar.getInstance();
		String startTime = "";
		
		// Parse dates to check their chronological order
		if (prefs.getString("ExpTime", "") != "") {
			startTime = prefs.getString("ExpTime", "");
			// The fields are joined with dots to fit the "yyyy.MM.dd.HH.mm" pattern, so the
			// comparison has minute resolution.
			String currentTime = "" + calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) +
					"." + calendar.get(Calendar.DAY_OF_MONTH) + "." + calendar.get(Calendar.HOUR_OF_DAY) + 
					"." + calendar.get(Calendar.MINUTE);
			try {
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm");
			    Date expTime = sdf.parse(startTime);
			    Date curTime = sdf.parse(currentTime);
			    if (expTime.compareTo(curTime) > 0) {
			    	isValid = true;
			    } else if (expTime.compareTo(curTime) < 0) {
			    	isValid = false;
			    } else if(expTime.compareTo(curTime) == 0) {
			    	isValid = true;
			    }
			} catch (ParseException e) {
			    e.printStackTrace();
			}
		} 
		return isValid;
	}
	
	public static Bitmap createColorBitmap(String color) {
		// Draws a single 1x1 pixel filled with the parsed color.
		Rect r = new Rect(0, 0, 1, 1);
		Bitmap b = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint(); 
        p.setColor(Color.parseColor(color));
        c.drawRect(r, p);
		return b;
    }
	
	/**
	 * Expects the directory returned by saveBitmapToCache. It returns null when the file is
	 * missing or cannot be decoded.
	 */
	static Bitmap loadImageFromDir(String path) {
		Bitmap b = null;
		try {
			File f = new File(path, "img.jpg");
			FileInputStream in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		SharedPreferences prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		// The pattern waits 0 ms, vibrates 200 ms, pauses 100 ms, then vibrates 100 ms. A repeat
		// index of -1 plays it once.
		long[] pattern = {0, 200, 100, 100};
		// Vibration happens only when the "Vibrate" preference equals 1.
		if (prefs.getInt("Vibrate", 0) == 1) {
			vibrator.vibrate(pattern, -1);
		}
	}
	
	public static void startSlideAnimations(Context context, View viewToAnimate) {
		Animation zeroToRight = AnimationUtils.loadAnimation(context, R.anim.zero_to_right);
		Animation rightToZero = AnimationUtils.loadAnimation(context, R.anim.right_to_zero);
		Animation zeroToLeft = AnimationUtils.loadAnimation(context, R.anim.zero_to_left);
		Animation leftToZero = AnimationUtils.loadAnimation(context, R.anim.left_to_zero);
		viewToAnimate.startAnimation(zeroToRight);
		zeroToRight.setAnimationListener(new ChainAnimationListener(true, viewToAnimate, rightToZero));
		rightToZero.setAnimationListener(new ChainAnimationListener(true, viewToAnimate, zeroToLeft));
		zeroToLeft.setAnimationListener(new ChainAnimationListener(true, viewToAnimate, leftToZero));
		// The fourth listener is handed zeroToRight, which closes the cycle of four slides.
		leftToZero.setAnimationListener(new ChainAnimationListener(true, viewToAnimate, zeroToRight));
	}
	
	/** Puts integer in SharedPreferences with enabled encryption */
	public static void putSecureInt(Context context, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences("Prefs",
				Context.MODE_PRIVATE);
		String temp = Build.MANUFACTURER + Build.MODEL + key;
		String stringValue = "";
		try {
			// On a GeneralSecurityException an empty string is stored, and readSecureInt cannot
			// parse it.
			stringValue = AESCrypt.encrypt(temp, String.valueOf(value));
		} catch (GeneralSecurityException e) {
		}
		SharedPreferences.Editor prefsEdit = prefs.edit();
		prefsEdit.putString(key, stringValue);
		// commit() writes synchronously, so the value is on disk before this method returns.
		prefsEdit.commit();
	}
}
