/*
 * Stand-in for the capture SDK's QuadrilateralCropActivity (the SDK jar is not available): shows
 * the current image with a four-corner selection (QuadrilateralCropView); "Crop" straightens the
 * selected area into the new current image, "Back" leaves the image as it is. Either way the
 * QuadrilateralCropCallback given to CaptureImage.showQuadrilateralCrop is told.
 */
package emc.captiva.mobile.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class QuadrilateralCropActivity extends Activity {

    private ImageView mImageView;
    private QuadrilateralCropView mCropView;
    /** Where the image lies in the view, and view pixels per image pixel. */
    private Rect mImageRect;
    private float mScale = 1f;
    private int mImageWidth;
    private int mImageHeight;
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quadrilateral_crop);
        mImageView = (ImageView) findViewById(R.id.ImageView);
        mCropView = (QuadrilateralCropView) findViewById(R.id.QuadrilateralCropView);
        if (getIntent().getExtras() != null) {
            mCropView.setParameters(getIntent().getExtras());
        }

        findViewById(R.id.CropBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCrop(false);
            }
        });
        findViewById(R.id.CropSubmitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCrop(cropToSelection());
            }
        });

        Map<String, Object> properties = CaptureImage.getImageProperties();
        mImageWidth = (Integer) properties.get(CaptureImage.IMAGE_PROPERTY_WIDTH);
        mImageHeight = (Integer) properties.get(CaptureImage.IMAGE_PROPERTY_HEIGHT);
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                showImage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishCrop(false);
    }

    /**
     * Fits the image into the view, centred, and starts the selection on the document's corners
     * (or on the whole image when none are found).
     */
    private void showImage() {
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return;
        }
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        mScale = (viewWidth > 0 && viewHeight > 0)
                ? Math.min((float) viewWidth / mImageWidth, (float) viewHeight / mImageHeight) : 1f;
        int shownWidth = Math.max(1, Math.round(mImageWidth * mScale));
        int shownHeight = Math.max(1, Math.round(mImageHeight * mScale));
        Bitmap bitmap = CaptureImage.getImageForDisplay(shownWidth, shownHeight, null);
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
        int left = Math.max(0, (viewWidth - shownWidth) / 2);
        int top = Math.max(0, (viewHeight - shownHeight) / 2);
        mImageRect = new Rect(left, top, left + shownWidth, top + shownHeight);
        mCropView.setBitmapRect(mImageRect);

        Point[] corners = CaptureImage.getQuadrilateralCropPoints();
        if (corners == null) {
            mCropView.setCropBounds(null);
        } else {
            Point[] viewCorners = new Point[4];
            for (int i = 0; i < 4; i++) {
                viewCorners[i] = new Point(left + Math.round(corners[i].x * mScale), top + Math.round(corners[i].y * mScale));
            }
            mCropView.setCropBounds(viewCorners);
        }
    }

    /**
     * @return whether the current image was cropped to the selection
     */
    private boolean cropToSelection() {
        Point[] bounds = mCropView.getCropBounds();
        if (bounds == null || mImageRect == null) {
            return false;
        }
        Point[] imagePoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            int x = Math.round((bounds[i].x - mImageRect.left) / mScale);
            int y = Math.round((bounds[i].y - mImageRect.top) / mScale);
            imagePoints[i] = new Point(Math.max(0, Math.min(mImageWidth - 1, x)), Math.max(0, Math.min(mImageHeight - 1, y)));
        }
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put(CaptureImage.FILTER_PARAM_PERPSECTIVE_POINTS, imagePoints);
        CaptureImage.applyFilters(new String[]{CaptureImage.FILTER_PERSPECTIVE}, parms);
        return CaptureImage.getLastError() == null;
    }

    private void finishCrop(boolean cropped) {
        if (mDone) {
            return;
        }
        mDone = true;
        finish();
        QuadrilateralCropCallback callback = CaptureImage.quadrilateralCropCallback;
        if (callback != null) {
            callback.cropComplete(cropped);
        }
    }
}
