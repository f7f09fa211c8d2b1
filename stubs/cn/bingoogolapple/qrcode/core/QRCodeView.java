// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode): the scanner view. Not rebuilt: it opens and releases
// the device camera and draws the scan box, but decodes nothing, so it never reports a scan result; a camera that
// cannot be opened (no device camera, or no CAMERA permission) is reported to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private Camera camera;
    private boolean showScanRect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable spot = this::startSpot;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startSpot() {
        if (camera != null) return;
        try {
            // as on a device, the camera does not open without the CAMERA permission
            if (getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null && delegate != null) delegate.onScanQRCodeOpenCameraError();
    }

    public void startSpotDelay(int delay) {
        postDelayed(spot, delay);
    }

    public void showScanRect() {
        showScanRect = true;
        invalidate();
    }

    public void stopCamera() {
        removeCallbacks(spot);
        if (camera != null) camera.release();
        camera = null;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showScanRect) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
