package pe.com.priririo.giftcardexpress.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;

import pe.com.priririo.giftcardexpress.R;

/**
 * Small helpers the screens share: toasts, the progress dialog, the email check, image loading and
 * the Base64 encoding of pictures.
 */
public class Utils {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress dialog with the message and returns it, so the caller can dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.no_image).into(imageView);
    }

    public static void setBackGround(final Context context, String url, final FrameLayout frameLayout) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                frameLayout.setBackground(new BitmapDrawable(context.getResources(), resource));
            }
        });
    }

    /**
     * Encodes the picture in the file at this path as JPEG in Base64.
     */
    public static String encodeTobase64(String path) {
        return encodeTobase64(BitmapFactory.decodeFile(path));
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
