/*
 * Shows the bundled doctor drawable through ImageLoader, clipped round.
 */
package com.altetor.contraction.util;

import android.content.Context;
import android.widget.ImageView;

import com.altetor.contraction.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 问诊入口的医生头像（圆形）
 */
public class AvatarLoader {

    public static void loadAvatar(Context context, ImageView imageView) {
        int size = DensityUtil.dpToPx(context, 48);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(size / 2))
                .build();
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_doctor, imageView, options);
    }
}
