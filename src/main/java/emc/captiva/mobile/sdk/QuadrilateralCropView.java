package emc.captiva.mobile.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * View that draws a quadrilateral crop selection and lets the user move its corners.
 * 
 */

public class QuadrilateralCropView extends View {
	
	/**
	 * Default radius in dp. It is the floor for the touch radius in setParameters, but until
	 * setParameters runs both radii use it as raw pixels.
	 */
	static int DEFAULT_TOUCH_RADIUS_SIZE = 24;
	private Context _context;
	private Rect _bitmapRect;
    /**
     * Corner order is 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. The mask paths, the
     * clipping switch and the neighbour indices in onTouchEvent all rely on this order.
     */
    private Point[] _bounds;
    private Point _selected;
    
    private Paint _boundsPaint;
    private Paint _maskPaint;
    
    private boolean _cropShadeBackground;

    private Path _maskPath1 = new Path();
    private Path _maskPath2 = new Path();
    private Path _maskPath3 = new Path();
    private Path _maskPath4 = new Path();
    private Path _cropPath = new Path();
    
    private float _circleRadius = DEFAULT_TOUCH_RADIUS_SIZE;
	private float _touchRadius = DEFAULT_TOUCH_RADIUS_SIZE;	
	
	private int _selectedBoundsIndex;
    /**
     * Holds a candidate layout during a drag, so a move can be rejected without changing the
     * visible corners.
     */
    private Point[] _boundsToTestForConvex;


    /**
     * Default constructor as required for the In Layout Declaration
     * 
     * @param context The current context.
     * @param attrs The XML attribute set.
     */
    public QuadrilateralCropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        _context = context;
        
        // create a paint for the translucent mask
        _maskPaint = new Paint();
        // Alpha 128 of 255 lets the image show through the shaded area at about half strength.
        _maskPaint.setAlpha(128);
        _maskPaint.setStyle(Style.FILL_AND_STROKE);
        
        // create a paint for the outline of the bounds
        _boundsPaint = new Paint();
        _boundsPaint.setStrokeWidth(4);
        _boundsPaint.setColor(Color.BLUE);
        _boundsPaint.setAntiAlias(true);
        _boundsPaint.setStyle(Style.STROKE);
    }
       
    /**
     * Get the rectangle of the actual image.  
     * If it's an empty or null object then set it to use the entire view.
     * 
     * @return The rectangle.
     */
    Rect getBitmapRect() {
		// Before layout getWidth() and getHeight() are 0, which gives an empty rect. That rect is
		// checked again on every call until the view has a real size.
		if((_bitmapRect == null) || _bitmapRect.isEmpty()) {
			_bitmapRect = new Rect(0,0,getWidth(),getHeight());
		}
		return _bitmapRect;
	}
    
    /**
     * Get the crop bounds as x,y coordinates in the view's space.
     * 
     * @return Selection bounds.
     */
    Point[] getCropBounds() {	   
    	return _bounds;
	}

    /**
     * Intersects the two rectangles and returns the intersection.
     * 
     * @param bitmapRectangle - Rectangle to be intersected
     * @return The intersection of the two rectangles.
     */
    Rect getValidRectInView(Rect bitmapRectangle) {
		// Clips the bitmap rect to the view. For example, (-10,20,1100,900) in a 1080x1920 view
		// gives (0,20,1080,900). With no overlap, right < left or bottom < top, so isEmpty() is
		// true and getBitmapRect falls back to the whole view.
		Rect viewRect = new Rect(0,0,getWidth(),getHeight());
		int intersectLeft = Math.max(bitmapRectangle.left, viewRect.left);
		int intersectRight = Math.min(bitmapRectangle.right, viewRect.right);
		int intersectTop = Math.max(bitmapRectangle.top, viewRect.top);
		int intersectBottom = Math.min(bitmapRectangle.bottom, viewRect.bottom);
		return new Rect(intersectLeft, intersectTop, intersectRight, intersectBottom);
		
	}

    /**
     * Check the corners to make sure that it is convex otherwise corners have
     * flipped sides.
     * @param boundsToTestForConvex - The bounds points array.
     * @return Convex or not.
     */
    public boolean isConvex(Point[] boundsToTestForConvex) {  
            // At each corner i+1, the z part of the cross product of its two edges must have the
            // same sign all the way round. Only the first four points are read, so the array must
            // hold at least four.
            boolean sign = false;  
            for (int i = 0; i < 4; i++) {  
                    double dx1 = boundsToTestForConvex[(i + 2) % 4].x - boundsToTestForConvex[(i + 1) % 4].x;  
                    double dy1 = boundsToTestForConvex[(i + 2) % 4].y - boundsToTestForConvex[(i + 1) % 4].y;  
                    double dx2 = boundsToTestForConvex[i].x - boundsToTestForConvex[(i + 1) % 4].x;  
                    double dy2 = boundsToTestForConvex[i].y - boundsToTestForConvex[(i + 1) % 4].y;
                    // A zero product, where three corners are collinear, counts as "not positive".
                    // It passes only when every corner's product is also zero or negative.
                    double zcrossproduct = dx1 * dy2 - dy1 * dx2;    
                    if (i == 0)  
                            sign = zcrossproduct > 0;  
                    else if (sign != (zcrossproduct > 0))  
                            return false;  
            }  
            return true;
    } 

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // initialize the bounding rectangle to the size of the bitmap rectangle
        
        if(_bounds == null) {
        	// The corners are created here rather than in the constructor because the view size,
        	// and with it the default bitmap rect, is known only after layout.
        	_bounds = new Point[4];
        	_bounds[0] = new Point(getBitmapRect().left, getBitmapRect().top);
        	_bounds[1] = new Point(getBitmapRect().right, getBitmapRect().top);
        	_bounds[2] = new Point(getBitmapRect().right, getBitmapRect().bottom);
        	_bounds[3] = new Point(getBitmapRect().left, getBitmapRect().bottom);
        }
        
        // Four shaded pieces: left of corners 0 and 3, above the 0-1 edge, right of corners 1 and
        // 2, and below the 3-2 edge. They meet only when the corner order above holds.
        if(_cropShadeBackground) {
	        // draw four translucent regions around the bounds as a mask,
	        // starting with the left and the top
	        _maskPath1.reset();
	        _maskPath1.moveTo(getBitmapRect().left, getBitmapRect().top);
	        _maskPath1.lineTo(_bounds[0].x, getBitmapRect().top);
	        _maskPath1.lineTo(_bounds[0].x, _bounds[0].y);
	        _maskPath1.lineTo(_bounds[3].x, _bounds[3].y);
	        _maskPath1.lineTo(_bounds[3].x, getBitmapRect().bottom);
	        _maskPath1.lineTo(getBitmapRect().left, getBitmapRect().bottom);
	        _maskPath1.lineTo(getBitmapRect().left, getBitmapRect().top);
	        _maskPath1.close();
	        canvas.drawPath(_maskPath1, _maskPaint);
	        
	        _maskPath2.reset();
	        _maskPath2.moveTo(_bounds[0].x, getBitmapRect().top);
	        _maskPath2.lineTo(_bounds[1].x, getBitmapRect().top);
	        _maskPath2.lineTo(_bounds[1].x, _bounds[1].y);
	        _maskPath2.lineTo(_bounds[0].x, _bounds[0].y);
	        _maskPath2.lineTo(_bounds[0].x, getBitmapRect().top);
	        _maskPath2.close();
	        canvas.drawPath(_maskPath2, _maskPaint);
	        
	        /** Now the right.  */
	        _maskPath3.reset();
	        _maskPath3.moveTo(_bounds[1].x, getBitmapRect().top);
	        _maskPath3.lineTo(getBitmapRect().right, getBitmapRect().top);
	        _maskPath3.lineTo(getBitmapRect().right, getBitmapRect().bottom);
	        _maskPath3.lineTo(_bounds[2].x, getBitmapRect().bottom);
	        _maskPath3.lineTo(_bounds[2].x, _bounds[2].y);
	        _maskPath3.lineTo(_bounds[1].x, _bounds[1].y);
	        _maskPath3.lineTo(_bounds[1].x, getBitmapRect().top);
	        _maskPath3.close();
	        canvas.drawPath(_maskPath3, _maskPaint);
	        
	        /** And the bottom.  */
	        _maskPath4.reset();
	        _maskPath4.moveTo(_bounds[3].x, _bounds[3].y);
	        _maskPath4.lineTo(_bounds[2].x, _bounds[2].y);
	        _maskPath4.lineTo(_bounds[2].x, getBitmapRect().bottom);
	        _maskPath4.lineTo(_bounds[3].x, getBitmapRect().bottom);
	        _maskPath4.lineTo(_bounds[3].x, _bounds[3].y);
	        _maskPath4.close();
	        canvas.drawPath(_maskPath4, _maskPaint);
        }
        /** And now connect the point to point*/  
        _cropPath.reset();
        _cropPath.moveTo(_bounds[0].x, _bounds[0].y);
        _cropPath.lineTo(_bounds[1].x, _bounds[1].y);
        _cropPath.lineTo(_bounds[2].x, _bounds[2].y);
        _cropPath.lineTo(_bounds[3].x, _bounds[3].y);
        _cropPath.lineTo(_bounds[0].x, _bounds[0].y);
        _cropPath.close();
        
        canvas.drawPath(_cropPath, _boundsPaint);

        // A radius of 0 hides the corner handles, but the touch area still uses _touchRadius.
        if(_circleRadius > 0f) {
	        for(Point b : _bounds) {
	            canvas.drawCircle(b.x, b.y, _circleRadius, _boundsPaint);
	        }
        }
    }
       

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what keeps the following MOVE and UP events coming to
        // this view.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _selected = null;
                for (int i=0; i< _bounds.length; i++) {
                    // The hit area is a square of side 2 * _touchRadius around each corner. When
                    // squares overlap, the lowest index wins because of the break.
                    if (Math.abs(_bounds[i].x - event.getX()) <= _touchRadius && 
                    (Math.abs(_bounds[i].y - event.getY()) <= _touchRadius)) {
                        // Copy the bounds so a move can be tested before it is applied.
                        _boundsToTestForConvex = new Point[_bounds.length];
                        // New Point objects are made, so editing the copy never moves the drawn
                        // corners.
                        for(int j=0; j < _bounds.length; j++)
                        	_boundsToTestForConvex[j] = new Point(_bounds[j]);
                        _selectedBoundsIndex = i;
                        // _selected is the same object as _bounds[i], so writing its x and y moves
                        // the drawn corner.
                        _selected = _bounds[i];
                        invalidate();
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            	if (_selected != null) {
                	// The touch is first clamped to the bitmap rect, then to the other corners, so
                	// a corner can never leave the image.
                	Rect validBitmapRectInView = getBitmapRect();
                    int X = (int) event.getX();
                    int Y = (int) event.getY();

                    int bitmapX1 = validBitmapRectInView.left;
                    int bitmapY1 = validBitmapRectInView.top;
                    int bitmapX2 = validBitmapRectInView.right;
                    int bitmapY2 = validBitmapRectInView.bottom;
                    
                      
                    // keep the point inside the bitmap rectangle.
                    if (X < bitmapX1) X = bitmapX1;
                    if (Y < bitmapY1) Y = bitmapY1;
                    
                    if (X > bitmapX2) X = bitmapX2;
                    if (Y > bitmapY2) Y = bitmapY2;
                    
                    // Inner limits taken from the other corners. For example, a top-left corner
                    // cannot pass the smaller x of corners 1 and 2.
                    int maxLeft = Math.max(_boundsToTestForConvex[0].x, _boundsToTestForConvex[3].x);
                    int maxTop = Math.max(_boundsToTestForConvex[0].y, _boundsToTestForConvex[1].y);
                    int minRight = Math.min(_boundsToTestForConvex[1].x, _boundsToTestForConvex[2].x);
                    int minBottom = Math.min(_boundsToTestForConvex[2].y, _boundsToTestForConvex[3].y);
                    
                    // clip the movement point by the opposite sides.
                    switch(_selectedBoundsIndex) {
                    	case 0:
                    		if(X > minRight) X = minRight;
                    		if(Y > minBottom) Y = minBottom;
                    		break;
                    	case 1:
                    		if(X < maxLeft) X = maxLeft;
                    		if(Y > minBottom) Y = minBottom;
                    		break;
                    	case 2:
                    		if(X < maxLeft) X = maxLeft;
                    		if(Y < maxTop) Y = maxTop;
                    		break;
                    	case 3:
                    		if(X > minRight) X = minRight;
                    		if(Y < maxTop) Y = maxTop;
                    		break;
                    }                                        
                    
                    // The candidate goes into the copy first, so the convexity and distance tests
                    // see the layout as it would be after the move.
                    _boundsToTestForConvex[_selectedBoundsIndex].x = X;
                    _boundsToTestForConvex[_selectedBoundsIndex].y = Y;
                    
                    // Distance to the next corner. (i+3)%4 below is the previous corner, written
                    // that way to avoid a negative index when i is 0.
                    float newDistance = (float) Math.sqrt(Math.pow((_boundsToTestForConvex[_selectedBoundsIndex].x-_boundsToTestForConvex[(_selectedBoundsIndex+1)%4].x), 2) + Math.pow((_boundsToTestForConvex[_selectedBoundsIndex].y-_boundsToTestForConvex[(_selectedBoundsIndex+1)%4].y), 2));
                    
                    float leftDist = (float) Math.sqrt(Math.pow((_boundsToTestForConvex[_selectedBoundsIndex].x-_boundsToTestForConvex[(_selectedBoundsIndex+3)%4].x), 2) + Math.pow((_boundsToTestForConvex[_selectedBoundsIndex].y-_boundsToTestForConvex[(_selectedBoundsIndex+3)%4].y), 2));
                    // With a touch radius of 24 px this is 48, so the corner must stay more than
                    // 48 px from both neighbours.
                    int selectionHalfWidth = 2 * Math.round(_touchRadius); 
                    // If any test fails, the visible corner stays at its last accepted position.
                    if(isConvex(_boundsToTestForConvex) && (newDistance > selectionHalfWidth) && (leftDist > selectionHalfWidth)) {
                    	_selected.x = X;
                        _selected.y = Y;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                _selected = null;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Reset the points to a rectangle of the bitmap.
     */
    void resetSelection() {
    	// initialize the bounding rectangle to the size of the bitmap rectangle
        if(_bounds == null) {
        	_bounds = new Point[4];
        }
    	// Fresh Point objects replace the old ones, so anyone holding the old array elements no
    	// longer sees updates.
    	_bounds[0] = new Point(getBitmapRect().left, getBitmapRect().top);
    	_bounds[1] = new Point(getBitmapRect().right, getBitmapRect().top);
    	_bounds[2] = new Point(getBitmapRect().right, getBitmapRect().bottom);
    	_bounds[3] = new Point(getBitmapRect().left, getBitmapRect().bottom);
    	
        invalidate();
    }
    
    /**
     * Set the bitmap rectangle to the given rectangle.
     * 
     * @param bitmapRect The actual bitmap rectangle
     */
    void setBitmapRect(Rect bitmapRect) {
		// Any non-empty rect is stored as its intersection with the view, so corners clamped to it
		// stay on screen.
		if((bitmapRect != null) && !bitmapRect.isEmpty()) {
			_bitmapRect = getValidRectInView(bitmapRect);
		} else {
			_bitmapRect = new Rect(0,0,getWidth(),getHeight());
		}
	}
    
    /**
     * Set the crop bounds specified as x,y coordinates in the view's (bitmap) space.
     * If the array is null then reset to the bitmap rectangle.
     * 
     * @param bounds The bounds (the length should be 4)
     */
    void setCropBounds(Point[] bounds) {
    	if(bounds == null)
    		resetSelection();
    	else {
    		// The caller's array is kept as it is, not copied, so later changes to it show on the
    		// next draw. onDraw reads indices 0 to 3, so it must hold four points.
    		_bounds = bounds;
    		invalidate();
    	}
	}

    /**
     * Sets the crop parameters from the Bundle.
     * 
     * @param parameters the parameters
     */
    void setParameters(Bundle parameters) {
    	
    	// Each key is the CaptureImage constant with the package name put in front. A missing int
    	// key gives 0, and a missing boolean gives false.
    	String cropColor = parameters.getString("emc.captiva.mobile.sdk."+CaptureImage.CROP_COLOR);
    	int cropLineWidth = parameters.getInt("emc.captiva.mobile.sdk."+CaptureImage.CROP_LINE_WIDTH);
    	int cropCircleRadius = parameters.getInt("emc.captiva.mobile.sdk."+CaptureImage.CROP_CIRCLE_RADIUS);
    	_cropShadeBackground = parameters.getBoolean("emc.captiva.mobile.sdk."+CaptureImage.CROP_SHADE_BACKGROUND);
    	// This is the value of Color.BLUE. It stays in place when the colour string is absent or
    	// cannot be parsed, because any exception from parseColor is swallowed.
    	int cropColorInt = -16776961; //Color.BLUE;
    	try {
    		cropColorInt = Color.parseColor(cropColor);
    	} catch(Exception e) {}
    	
		Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();    	
		display.getMetrics(metrics);
    	// The touch radius is never below 24 dp, even when the handles are drawn smaller or
    	// hidden. For example, 24 dp at density 2.0 gives 48 px.
    	int adjustedRadius = Math.max(cropCircleRadius, DEFAULT_TOUCH_RADIUS_SIZE);
		_touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adjustedRadius, metrics);
		_circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cropCircleRadius, metrics);
		// The line width is applied as raw pixels, not dp. A width of 0 draws a one-pixel
		// hairline.
		_boundsPaint.setStrokeWidth(cropLineWidth);
    	_boundsPaint.setColor(cropColorInt);        
	}
    
}
