package kotlinx.coroutines.flow;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;

import androidx.compose.ui.graphics.AndroidPaint_androidKt$WhenMappings;
import androidx.compose.ui.graphics.BlendModeColorFilter;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.WrapperVerificationHelperMethods;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

/**
 * When built from a Paint, upstream holds that Paint, extraBufferCapacity the last blend mode,
 * context the last color filter and onBufferOverflow the last shader.
 */
public final class SharingConfig {
    public Object context;
    public final Object upstream;
    public int extraBufferCapacity;
    public Object onBufferOverflow;

    public SharingConfig(int i, CoroutineContext coroutineContext, BufferOverflow bufferOverflow, Flow flow) {
        this.extraBufferCapacity = i;
        this.context = coroutineContext;
        this.onBufferOverflow = bufferOverflow;
        this.upstream = flow;
    }

    public int getStrokeCap_KaPHkGw() {
        Paint.Cap strokeCap = ((Paint) this.upstream).getStrokeCap();
        // A null cap maps to -1, so it falls through to 0 with any unmatched entry.
        int i = strokeCap == null ? -1 : AndroidPaint_androidKt$WhenMappings.$EnumSwitchMapping$1[strokeCap.ordinal()];
        return i == 2 ? 1 : (i == 3 ? 2 : 0);
    }

    public int getStrokeJoin_LxFBmk8() {
        Paint.Join strokeJoin = ((Paint) this.upstream).getStrokeJoin();
        int i = strokeJoin == null ? -1 : AndroidPaint_androidKt$WhenMappings.$EnumSwitchMapping$2[strokeJoin.ordinal()];
        return i == 2 ? 2 : (i == 3 ? 1 : 0);
    }

    public void setAlpha(float alpha) {
        ((Paint) this.upstream).setAlpha((int) (float) Math.rint(alpha * 255.0f));
    }

    public void setBlendMode_s9anfk8(int blendMode) {
        // Same mode as cached leaves the Paint untouched; the cache starts at 3, so setting 3 on a
        // fresh Paint does nothing.
        if (ColorKt.equals_impl0(this.extraBufferCapacity, blendMode)) {
            return;
        }
        this.extraBufferCapacity = blendMode;
        // API 29 and up take the blend mode directly; older releases get it as a PorterDuff
        // xfermode.
        if (Build.VERSION.SDK_INT >= 29) {
            WrapperVerificationHelperMethods.INSTANCE.setBlendMode_GB0RdKg((Paint) this.upstream, blendMode);
        } else {
            ((Paint) this.upstream).setXfermode(new PorterDuffXfermode(ColorKt.toPorterDuffMode_s9anfk8(blendMode)));
        }
    }

    public void setColor_8_81llA(long color) {
        ((Paint) this.upstream).setColor(ColorKt.toArgb_8_81llA(color));
    }

    public void setColorFilter(BlendModeColorFilter blendModeColorFilter) {
        // The wrapper is kept for reads; null clears the native filter.
        this.context = blendModeColorFilter;
        ColorFilter filter = blendModeColorFilter != null ? blendModeColorFilter.nativeColorFilter : null;
        ((Paint) this.upstream).setColorFilter(filter);
    }

    public void setFilterQuality_vDHp3xo(int i) {
        // Every quality except 0 turns bitmap filtering on.
        boolean z = !ColorKt.equals_impl0$2(i, 0);
        ((Paint) this.upstream).setFilterBitmap(z);
    }

    public void setShader(Shader shader) {
        this.onBufferOverflow = shader;
        ((Paint) this.upstream).setShader(shader);
    }

    public void setStrokeCap_BeK7IIE(int i) {
        Paint.Cap cap;
        if (ColorKt.equals_impl0$3(i, 2)) {
            cap = Paint.Cap.SQUARE;
        } else if (ColorKt.equals_impl0$3(i, 1)) {
            cap = Paint.Cap.ROUND;
        } else {
            // Any value other than 2 or 1 gives BUTT.
            ColorKt.equals_impl0$3(i, 0);
            cap = Paint.Cap.BUTT;
        }
        ((Paint) this.upstream).setStrokeCap(cap);
    }

    public void setStrokeJoin_Ww9F2mQ(int i) {
        Paint.Join join;
        if (ColorKt.equals_impl0$4(i, 0)) {
            join = Paint.Join.MITER;
        } else if (ColorKt.equals_impl0$4(i, 2)) {
            join = Paint.Join.BEVEL;
        } else {
            // Values outside 0, 1 and 2 fall back to MITER, as 0 does.
            join = ColorKt.equals_impl0$4(i, 1) ? Paint.Join.ROUND : Paint.Join.MITER;
        }
        ((Paint) this.upstream).setStrokeJoin(join);
    }

    public void setStrokeWidth(float f) {
        ((Paint) this.upstream).setStrokeWidth(f);
    }

    public void setStyle_k9PVt8s(int i) {
        Paint.Style style;
        // Only 1 selects STROKE; every other value fills.
        if (i == 1) {
            style = Paint.Style.STROKE;
        } else {
            style = Paint.Style.FILL;
        }
        ((Paint) this.upstream).setStyle(style);
    }

    public SharingConfig(Paint paint) {
        // The blend mode cache starts at 3; context and onBufferOverflow stay null until set.
        this.upstream = paint;
        this.extraBufferCapacity = 3;
    }
}
